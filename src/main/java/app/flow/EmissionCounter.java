package app.flow;

import coroutines.ScopeCoroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;

/**
 * Folds over the emitting context and counts elements that match the collector's context.
 * Returns {@code Integer.MIN_VALUE} when an element differs, and throws when the emitting
 * Job is not a child of the collector's Job.
 */
public final class EmissionCounter extends Lambda implements Function2 {
    public final CheckedCollector<?> collector;

    public EmissionCounter(CheckedCollector<?> collector) {
        super(2);
        this.collector = collector;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The running count is the fold accumulator; o1 is the current context element.
        int count = ((Number) o).intValue();
        CoroutineContext.Element element = (CoroutineContext.Element) o1;
        CoroutineContext.Key key = element.getKey();
        CoroutineContext.Element collectorElement = collector.collectContext.get(key);
        // The Job is not compared by identity: the emitter's Job must sit under the collector's
        // Job.
        if (key == Job.Key) {
            Job collectorJob = (Job) collectorElement;
            Job emitterJob = (Job) element;
            // walk up through scope coroutines until the collector's Job is reached
            while (true) {
                if (emitterJob == null) {
                    // Reaching the root without meeting the collector's Job leaves null, which
                    // fails below unless the collector has no Job either.
                    emitterJob = null;
                    break;
                }
                // Stops at the collector's Job or at the first Job that is not a ScopeCoroutine.
                if (emitterJob == collectorJob || !(emitterJob instanceof ScopeCoroutine)) {
                    break;
                }
                emitterJob = ((ScopeCoroutine) emitterJob).getParent();
            }
            if (emitterJob != collectorJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                        + emitterJob + ", expected child of " + collectorJob
                        + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                        .toString());
            }
            // A missing collector Job adds nothing, so a collector and an emitter that both lack a
            // Job still match.
            return collectorJob != null ? count + 1 : count;
        }
        if (element != collectorElement) {
            // MIN_VALUE keeps the total negative for any later matches, e.g. MIN_VALUE plus 3 is
            // still negative.
            count = Integer.MIN_VALUE;
        } else {
            count++;
        }
        return count;
    }
}
