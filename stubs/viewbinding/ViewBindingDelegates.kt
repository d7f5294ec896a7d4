// Stand-in for the Kotlin view-binding delegate (ViewBindingPropertyDelegate's viewBinding<T>())
// under a made-up name; see app.binding.ViewBindingProperty.
package viewbinding

import android.app.Activity
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

@Suppress("UNCHECKED_CAST")
inline fun <reified T : ViewBinding> Activity.viewBinding(): ReadOnlyProperty<Activity, T> {
    val property = app.binding.ViewBindingProperty(this, T::class.java)
    return ReadOnlyProperty { thisRef, kProperty -> property.getValue(thisRef, kProperty) as T }
}
