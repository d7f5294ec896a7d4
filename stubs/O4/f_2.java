// Stand-in for kotlinx.coroutines.flow.Flow under a made-up name, whose collect is a(collector,
// continuation).
package O4;

import kotlinx.coroutines.flow.FlowCollector;

public interface f_2 {
    Object a(FlowCollector collector, v4.c_2 continuation);
}
