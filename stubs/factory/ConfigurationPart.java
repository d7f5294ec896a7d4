// Stand-in for the other WorkManager configuration part App passes (role lost in the decompiled
// code, as for TaskExecutorFactory); di.WorkConfiguration keeps it.
package factory;

public final class ConfigurationPart {
}
