// Stand-in for the view-binding delegate factory (ViewBindingPropertyDelegate's viewBinding(Class))
// under a made-up name.
package app.binding;

import android.app.Activity;
import androidx.viewbinding.ViewBinding;

public final class ViewBindingDelegates {
    private ViewBindingDelegates() {
    }

    public static ViewBindingProperty viewBinding(Activity activity, Class<? extends ViewBinding> bindingClass) {
        return new ViewBindingProperty(activity, bindingClass);
    }
}
