// Stand-in for a view-binding property delegate under a made-up name (see
// app.binding.ViewBindingProperty).
package delegate;

import android.app.Activity;
import androidx.viewbinding.ViewBinding;

public class ViewBindingProperty extends app.binding.ViewBindingProperty {
    public ViewBindingProperty(Activity activity, Class<? extends ViewBinding> bindingClass) {
        super(activity, bindingClass);
    }
}
