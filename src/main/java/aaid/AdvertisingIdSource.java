package aaid;

import java.util.concurrent.Callable;

/** The advertising id as a Callable, for reading it on a background scheduler. */
public final class AdvertisingIdSource implements Callable<String> {
    public final AdvertisingIdReader service;

    public AdvertisingIdSource(AdvertisingIdReader service) {
        this.service = service;
    }

    @Override
    public final String call() throws Exception {
        return service.getAdvertisingId();
    }
}
