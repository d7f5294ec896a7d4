// Stand-in for kotlinx.coroutines.flow.FlowCollector under a made-up name, as the owner type of an
// aborted collection.
package O4;

import kotlinx.coroutines.flow.FlowCollector;

public interface o_2<T> extends FlowCollector<T> {
}
