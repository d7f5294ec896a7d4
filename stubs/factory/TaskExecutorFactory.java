// Stand-in for a WorkManager configuration part under a made-up name (role lost in the decompiled
// code); di.WorkConfiguration keeps it.
package factory;

public final class TaskExecutorFactory {
}
