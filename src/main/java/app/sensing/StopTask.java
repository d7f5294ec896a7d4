package app.sensing;

public final class StopTask implements Runnable {
    public final LocationCollector controller;
    public StopTask(final LocationCollector controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final LocationCollector controller = this.controller;
        // Reads the collector's state id when the task runs, then posts action code 2.
        controller.new ActionTask(controller.state.id, 2).execute(new Void[0]);
    }
}
