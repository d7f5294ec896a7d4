package app.invite;

import java.util.concurrent.Callable;

/** The advertising id as a Callable, for reading it on a background scheduler. */
public final class InviteSource implements Callable<String> {
    public final InviteService service;

    public InviteSource(InviteService service) {
        this.service = service;
    }

    @Override
    public final String call() throws Exception {
        return service.getAdvertisingId();
    }
}
