// Stand-in for the datatransport SynchronizationGuard (not used by the app) under a made-up name:
// runs a critical block while holding the store's lock.
package synchronization;

public final class LockGuard {
    private LockGuard() {
    }

    public static synchronized <T> T runCriticalSection(CriticalBlock<T> block) {
        return block.execute();
    }

    public interface CriticalBlock<T> {
        T execute();
    }
}
