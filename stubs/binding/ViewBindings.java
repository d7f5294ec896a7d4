// Stand-in for the view-binding delegate factory under a made-up name (see
// app.binding.ViewBindingDelegates); App also passes an instance to its WorkManager configuration.
package binding;

import android.app.Activity;
import androidx.viewbinding.ViewBinding;
import delegate.ViewBindingProperty;

public final class ViewBindings {
    public static ViewBindingProperty viewBinding(Activity activity, Class<? extends ViewBinding> bindingClass) {
        return new ViewBindingProperty(activity, bindingClass);
    }
}
