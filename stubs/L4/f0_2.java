// Stand-in for kotlinx.coroutines.JobImpl (internal) under a made-up name: an active job that is
// a child of the given parent (none when null), as made by Job(parent).
package L4;

import kotlinx.coroutines.Job;

public class f0_2 extends i0_2 {
    public f0_2(Job parent) {
        super(true);
        initParentJob(parent);
    }

    /** Like Job(): cancelling completes the job at once, as no body is left to finish. */
    @Override
    public boolean getOnCancelComplete$kotlinx_coroutines_core() {
        return true;
    }
}
