// Stand-in for a view-binding property delegate under a made-up name (see
// app.binding.ViewBindingProperty).
package bindingdelegate;

import android.app.Activity;
import androidx.viewbinding.ViewBinding;

public class ActivityBindingProperty extends app.binding.ViewBindingProperty {
    public ActivityBindingProperty(Activity activity, Class<? extends ViewBinding> bindingClass) {
        super(activity, bindingClass);
    }
}
