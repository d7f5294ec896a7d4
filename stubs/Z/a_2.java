// Stand-in for androidx.customview.view.AbsSavedState under a made-up name.
package Z;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

public abstract class a_2 extends AbsSavedState {
    protected a_2(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
