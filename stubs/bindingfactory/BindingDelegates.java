// Stand-in for the view-binding delegate factory under a made-up name (see
// app.binding.ViewBindingDelegates).
package bindingfactory;

import android.app.Activity;
import androidx.viewbinding.ViewBinding;
import bindingdelegate.ActivityBindingProperty;

public final class BindingDelegates {
    private BindingDelegates() {
    }

    public static ActivityBindingProperty viewBinding(Activity activity, Class<? extends ViewBinding> bindingClass) {
        return new ActivityBindingProperty(activity, bindingClass);
    }
}
