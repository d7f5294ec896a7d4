package extensions

import android.view.View

/** Removes the view from the layout. */
fun View.hide() {
    visibility = View.GONE
}

/** VISIBLE when true, GONE when false. */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
