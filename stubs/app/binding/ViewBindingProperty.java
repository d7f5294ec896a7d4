// Stand-in for a view-binding property delegate (the reflection flavour of the
// ViewBindingPropertyDelegate library) under a made-up name: on first access it binds the
// activity's content view with the binding class's static bind(View) and keeps the binding.
package app.binding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import java.lang.reflect.InvocationTargetException;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public class ViewBindingProperty implements ReadOnlyProperty<Object, ViewBinding> {
    public final Activity activity;
    public final Class<? extends ViewBinding> bindingClass;
    private ViewBinding binding;

    public ViewBindingProperty(Activity activity, Class<? extends ViewBinding> bindingClass) {
        this.activity = activity;
        this.bindingClass = bindingClass;
    }

    @Override
    public ViewBinding getValue(Object thisRef, KProperty<?> property) {
        if (binding == null) {
            View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            try {
                binding = (ViewBinding) bindingClass.getMethod("bind", View.class).invoke(null, content);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Cannot bind " + bindingClass.getSimpleName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No bind(View) in " + bindingClass.getName(), e);
            }
        }
        return binding;
    }
}
