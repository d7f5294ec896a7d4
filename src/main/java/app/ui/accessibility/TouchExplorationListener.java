/*
 * Listens for changes in touch exploration. For a dropdown input that is not editable, it hides
 * the input's container from accessibility services or shows it again. It reaches the input
 * through the host's target, which must be an InputHolder. Equality and hash depend on the host
 * alone, so two listeners built on the same host count as one, for example when one is removed
 * from an AccessibilityManager.
 */
package app.ui.accessibility;

import app.presentation.listeners.BackgroundLocationPermissionHandler;

import textfield.EditTextUtils;
import textfield.InputHolder;

import views.ViewStateCache;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

/**
 * Implementation of {@link AccessibilityManager.TouchExplorationStateChangeListener}
 * that updates the accessibility importance of the input's container when touch exploration changes.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final BackgroundLocationPermissionHandler host;

    public TouchExplorationListener(BackgroundLocationPermissionHandler host) {
        this.host = host;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof TouchExplorationListener)) return false;

        TouchExplorationListener other = (TouchExplorationListener) object;
        return this.host.equals(other.host);
    }

    @Override
    public final int hashCode() {
        return this.host.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        InputHolder holder = (InputHolder) host.target;
        AutoCompleteTextView autoCompleteTextView = holder.dropdown;

        // Nothing changes when the dropdown is null or when EditTextUtils.isEditable returns true for
        // it.
        if (autoCompleteTextView != null && !EditTextUtils.isEditable(autoCompleteTextView)) {
            // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES. When touch exploration turns on (z is
            // true), the value becomes 2, IMPORTANT_FOR_ACCESSIBILITY_NO, so services skip the
            // container while exploring.
            int importantForAccessibility = 1;

            if (z) {
                importantForAccessibility = 2;
            }

            WeakHashMap<View, ViewPropertyAnimatorCompat> states = ViewStateCache.states;
            holder.container.setImportantForAccessibility(importantForAccessibility);
        }
    }
}
