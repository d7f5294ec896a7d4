// Stand-in for a Firebase analytics listener taking a Bundle (not served) under a made-up name.
package X2;

import android.os.Bundle;

public interface a_2 {
    void a(Bundle bundle);
}
