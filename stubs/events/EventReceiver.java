// Stand-in for a Firebase analytics listener taking a Bundle (not served).
package events;

import android.os.Bundle;

public interface EventReceiver {
    void onEvent(Bundle bundle);
}
