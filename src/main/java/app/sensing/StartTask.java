package app.sensing;

/**
 * Posts an ActionTask for the stored id with action code 4.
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
        this.controller.new ActionTask(this.id, 4).execute(new Void[0]);
    }
}
