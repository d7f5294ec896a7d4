package app.sensing;

public final class StopTask implements Runnable {
    public final LocationCollector controller;
    public StopTask(final LocationCollector controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final LocationCollector controller = this.controller;
        // Reads the trip's start time when the task runs, then posts action code 2.
        controller.new CorridorFetchTask(controller.trip.startTime, 2).execute(new Void[0]);
    }
}
