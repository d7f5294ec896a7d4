// Stand-in for the datatransport EventStore clean-up (not used by the app) under a made-up name.
package storage;

public interface EventStoreCleaner {
    /** Removes the stored events that are too old; returns how many. */
    Integer cleanUp();
}
