package app.sensing;

/**
 * Posts a CorridorFetchTask for the stored id with action code 4.
 */
public final class StartTask implements Runnable {
    public final LocationCollector controller;
    public final long id;
    public StartTask(final LocationCollector controller, final long id) {
        this.controller = controller;
        this.id = id;
    }

    @Override
    public final void run() {
        this.controller.new CorridorFetchTask(this.id, 4).execute(new Void[0]);
    }
}
