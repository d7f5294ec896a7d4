/*
 * Inflates every listed layout through its generated view binding class under the app theme. Each
 * inflation failure is collected, and all of them are reported together in one assertion error.
 * Each class name is the list entry with "Binding" appended, in the databinding package.
 */
package nl.welmerix.nipobase;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric provides the resources and theme that inflation needs.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Class-name stems. An entry without a generated class makes Class.forName throw, which stops
     * the test at once instead of adding to the failures.
     */
    private static final String[] BINDINGS = {
        "ActivityAccountInfo", "ActivityConditions", "ActivityContent", "ActivityDisclaimer", "ActivityFaq",
        "ActivityLocationPermission", "ActivityLogin", "ActivityMain", "ActivityMenu", "ActivityOnboarding",
        "ActivitySurvey", "ActivityThankYou", "ActivityWheelOfFortune", "ViewCardEmpty", "ViewCardInvite",
        "ViewCardScreening", "ViewCardSurvey", "ViewCheckMarkButton", "ViewFaqGroup", "ViewFaqQuestion",
        "ViewFaqText", "ViewLoading", "ViewNoInternet", "ViewOnboardingActivity", "ViewOnboardingExtraNipoints",
        "ViewOnboardingGdpr", "ViewOnboardingLocation", "ViewOnboardingPrivacy", "ViewOnboardingResearchInvite",
        "ViewOnboardingWelcome", "ViewResearchExplanation", "ViewSurveyErrorCard", "ViewTextInput", "ViewWheelOfFortune",
    };

    /** Every layout inflates through its binding class, which finds each view it requires. */
    @Test
    public void everyLayoutBindsItsViews() throws Exception {
        // Layouts are inflated under R.style.AppTheme, so the theme attributes they reference
        // resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        for (String name : BINDINGS) {
            Class<?> binding = Class.forName("nl.welmerix.nipobase.databinding." + name + "Binding");
            // A fresh parent per layout supplies layout parameters; with attachToParent false, the
            // view is not added to it.
            ViewGroup parent = new FrameLayout(context);
            try {
                Object result;
                try {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    result = inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    result = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
                assertNotNull(((ViewBinding) result).getRoot());
            } catch (InvocationTargetException e) {
                // invoke wraps the layout's exception; the chain is followed to its root cause so
                // the message is short.
                Throwable cause = e.getCause();
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // Failures are gathered first, so one run lists every broken layout, one per line.
        if (!failures.isEmpty()) {
            throw new AssertionError(String.join("\n", failures));
        }
    }
}
