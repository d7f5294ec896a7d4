// Stand-in for kotlinx.coroutines.flow.StateFlowImpl/SharedFlowImpl (internal) under a made-up
// name: the shared flow that owns a table of collector slots.
package O4;

import app.flow.Slot;
import app.flow.SlotTable;

public abstract class t_2 extends SlotTable<Slot<?>> {
}
