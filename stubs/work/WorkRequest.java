// Stand-in for androidx.work.WorkRequest under a made-up name; request is the real request.
package work;

import java.util.LinkedHashSet;
import java.util.Set;

public class WorkRequest {
    public final androidx.work.WorkRequest request;

    protected WorkRequest(androidx.work.WorkRequest request) {
        this.request = request;
    }

    /** Stand-in for WorkRequest.Builder: workSpec and tags are filled in, then build(). */
    public abstract static class Builder {
        public final model.WorkSpec workSpec = new model.WorkSpec();
        public final Set<String> tags = new LinkedHashSet<>();

        public abstract WorkRequest build();
    }
}
