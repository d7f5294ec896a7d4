/*
 * Runs the onboarding flow as a ViewPager of step pages, driven through the OnboardingView methods
 * by the injected presenter. showWelcome and the set* methods first inflate fresh step views into
 * the nullable view fields and may replace some of them. They then call showSteps, which builds an
 * ordered step-to-view map, shows one star per page, hands the map to pagerAdapter and runs
 * PermissionStepHandler for the shown page. Permission requests go through launchers whose results
 * return to the presenter, which also reads back privacyAccepted, researchInviteChecked and the
 * step at the pager's position.
 */
package nl.welmerix.nipobase.presentation.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import extensions.isVisible
import dagger.android.AndroidInjection
import extensions.hide
import nl.welmerix.nipobase.R
import nl.welmerix.nipobase.databinding.ActivityOnboardingBinding
import nl.welmerix.nipobase.databinding.ViewOnboardingActivityBinding
import nl.welmerix.nipobase.databinding.ViewOnboardingLocationBinding
import nl.welmerix.nipobase.databinding.ViewOnboardingPrivacyBinding
import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding
import nl.welmerix.nipobase.generic.views.CheckMarkButton
import app.permission.ActionClickListener
import onboarding.CheckedChangeListener
import onboarding.ExitDialogClickListener
import onboarding.InviteOptionClickListener
import onboarding.InviteToggleClickListener
import onboarding.OnboardingPresenter
import onboarding.OnboardingStep
import onboarding.OnboardingView
import onboarding.PermissionStepHandler
import onboarding.PrivacyPolicyAction
import pager.OnboardingPagerAdapter
import surveytype.SurveyType
import analytics.AnalyticsTracker as Tracker
import util.PageChangeListener
import util.setClickablePart
import viewbinding.viewBinding
import javax.inject.Inject

internal class OnboardingActivity : AppCompatActivity(R.layout.activity_onboarding), OnboardingView {

    /**
     * The companion is named IntentFactory and extends the nested open class Companion, so
     * createIntent can be called on OnboardingActivity directly as well as through the two fields.
     */
    companion object IntentFactory : Companion() {

        // Other screens reach the factory under these names.
        @JvmField
        val intentFactory: IntentFactory = this

        @JvmField
        val Companion: OnboardingActivity.Companion = this

        /**
         * Throws ClassCastException when the view is not a CheckMarkButton.
         */
        @JvmStatic
        fun resetCheckMark(view: View) {
            (view as CheckMarkButton).showCheckMark()
        }
    }

    open class Companion {

        /**
         * The survey type, which may be null, goes under the "ONBOARDING_ORIGIN" key that
         * getSurveyType reads back.
         */
        fun createIntent(context: Activity, surveyType: SurveyType?): Intent {
            return Intent(context, OnboardingActivity::class.java)
                .putExtra("ONBOARDING_ORIGIN", surveyType)
        }

    }

    /**
     * Launchers must be registered before the activity starts, hence field initializers. The
     * callback reads presenter only when a result arrives, after onCreate has injected it. Only
     * fine location counts: {FINE=false, COARSE=true} gives false.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results: Map<String, Boolean> ->
        presenter.onLocationPermissionResult(results[Manifest.permission.ACCESS_FINE_LOCATION] == true)
    }

    private val activityPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        presenter.onActivityPermissionResult(isGranted)
    }

    val binding by viewBinding<ActivityOnboardingBinding>()

    @JvmField
    val pagerAdapter = OnboardingPagerAdapter()

    @Inject
    lateinit var presenter: OnboardingPresenter

    @Inject
    lateinit var tracker: Tracker

    /**
     * These page views stay null until inflateStepViews runs, and showSteps dereferences them with
     * !!, so every step it is given needs its view inflated first.
     */
    private var welcomeView: View? = null

    private var nipointsView: View? = null

    private var privacyLayout: View? = null

    private var researchExplanationView: View? = null

    private var researchInviteView: View? = null

    private var locationView: View? = null

    private var activityView: View? = null

    /**
     * Reset to false each time inflateStepViews builds a new privacy page.
     */
    @JvmField
    var privacyAccepted: Boolean = false

    @JvmField
    var researchInviteChecked: Boolean = false

    /**
     * Returns null when the extra is missing or holds something other than a SurveyType.
     */
    override fun getSurveyType(): SurveyType? {
        val type = intent.extras?.get("ONBOARDING_ORIGIN")
        if (type is SurveyType) {
            return type
        }
        return null
    }

    /**
     * The accept button starts checked and researchInviteChecked starts true, so
     * isResearchAccepted matches the mark shown. inflateStepViews runs first, so the invite view
     * built here is the one shown.
     */
    override fun setAcceptEnabled(checkMarks: Boolean) {
        inflateStepViews()
        inflateResearchInviteView(layoutInflater)
        ViewOnboardingResearchInviteBinding.inflate(layoutInflater).run {
            firstCheckMarkButton.showCheckMark()

            researchInviteChecked = true

            setHeaderText(true, null)
            firstCheckMarkButton.setOnClickListener(InviteOptionClickListener(this@OnboardingActivity, this, 1))
            secondCheckMarkButton.setOnClickListener(ExitDialogClickListener(this@OnboardingActivity, this))
            setClickablePart(
                textView,
                "privacybeleid",
                getString(R.string.research_invite_privacy_text),
                ContextCompat.getColor(this@OnboardingActivity, R.color.colorTextLink)
            ) {
                PrivacyPolicyAction(this@OnboardingActivity).invoke()
            }

            researchInviteView = root
        }

        // Only visibility changes here; showSteps then shows one star per page.
        resetIndicators(
            binding.imageView3,
            binding.imageView4,
            binding.imageView5,
            binding.imageView6
        )
        showSteps(
            listOfNotNull(
                OnboardingStep.RESEARCH_EXPLANATION,
                OnboardingStep.RESEARCH_INVITE,
                if (checkMarks) {
                    OnboardingStep.ACTIVITY
                } else {
                    null
                }
            )
        )
    }

    /**
     * Same build as setAcceptEnabled, but the second button starts marked and
     * researchInviteChecked is false. The new invite page has no privacy link, and its second
     * button toggles instead of opening the exit dialog. With checkMarks false there are two pages
     * and two stars.
     */
    override fun setLoading(checkMarks: Boolean) {
        inflateStepViews()
        inflateResearchInviteView(layoutInflater)
        ViewOnboardingResearchInviteBinding.inflate(layoutInflater).run {
            secondCheckMarkButton.showCheckMark()

            researchInviteChecked = false

            setHeaderText(true, null)
            firstCheckMarkButton.setOnClickListener(InviteOptionClickListener(this@OnboardingActivity, this, 1))
            secondCheckMarkButton.setOnClickListener(InviteToggleClickListener(this@OnboardingActivity, this, 1))

            researchInviteView = root
        }

        resetIndicators(
            binding.imageView4,
            binding.imageView5,
            binding.imageView6
        )
        showSteps(
            listOfNotNull(
                OnboardingStep.RESEARCH_EXPLANATION,
                OnboardingStep.RESEARCH_INVITE,
                if (checkMarks) {
                    OnboardingStep.ACTIVITY
                } else {
                    null
                }
            )
        )
    }

    override fun setProgressVisible(checkMarks: Boolean) {
        inflateStepViews()
        inflateResearchInviteView(layoutInflater)
        ViewOnboardingResearchInviteBinding.inflate(layoutInflater).run {
            secondCheckMarkButton.showCheckMark()

            researchInviteChecked = false

            setHeaderText(true, null)
            firstCheckMarkButton.setOnClickListener(InviteOptionClickListener(this@OnboardingActivity, this, 1))
            secondCheckMarkButton.setOnClickListener(InviteToggleClickListener(this@OnboardingActivity, this, 1))

            researchInviteView = root
        }
        // Location is re-inflated here because this variant also shows the LOCATION page, giving
        // three or four pages.
        ViewOnboardingLocationBinding.inflate(layoutInflater).apply {
            locationView = root
        }

        resetIndicators(
            binding.imageView4,
            binding.imageView5,
            binding.imageView6
        )
        showSteps(
            listOfNotNull(
                OnboardingStep.RESEARCH_EXPLANATION,
                OnboardingStep.RESEARCH_INVITE,
                OnboardingStep.LOCATION,
                if (checkMarks) {
                    OnboardingStep.ACTIVITY
                } else {
                    null
                }
            )
        )
    }

    /**
     * Like setAcceptEnabled with the LOCATION page added. The header text is left as it was, and
     * the invite text gets no privacy link. The selectIndicator call is repeated by showSteps.
     */
    override fun setSwitchChecked(boolean: Boolean) {
        inflateStepViews()
        inflateResearchInviteView(layoutInflater)
        ViewOnboardingResearchInviteBinding.inflate(layoutInflater).run {
            firstCheckMarkButton.showCheckMark()

            researchInviteChecked = true

            firstCheckMarkButton.setOnClickListener(InviteOptionClickListener(this@OnboardingActivity, this, 1))
            secondCheckMarkButton.setOnClickListener(ExitDialogClickListener(this@OnboardingActivity, this))

            researchInviteView = root
        }
        ViewOnboardingLocationBinding.inflate(layoutInflater).apply {
            locationView = root
        }

        selectIndicator(0)
        resetIndicators(
            binding.imageView4,
            binding.imageView5,
            binding.imageView6
        )
        showSteps(
            listOfNotNull(
                OnboardingStep.RESEARCH_EXPLANATION,
                OnboardingStep.RESEARCH_INVITE,
                OnboardingStep.LOCATION,
                if (boolean) {
                    OnboardingStep.ACTIVITY
                } else {
                    null
                }
            )
        )
    }

    /**
     * INVISIBLE keeps the button's space in the layout. A null buttonTextId keeps the current
     * label.
     */
    override fun setPageLayout(showMarks: Boolean, enableButton: Boolean, buttonTextId: Int?) {
        binding.button2.apply {
            visibility = if (showMarks) View.VISIBLE else View.INVISIBLE
            isEnabled = enableButton
            buttonTextId?.let { setText(it) }
        }
    }

    /**
     * Moves one page on. The page listener set in onCreate then sets up the new step.
     */
    override fun openNextScreen() {
        binding.viewPager.run { setCurrentItem(currentItem + 1) }
    }

    /**
     * The text colour follows the enabled state, so a disabled button reads as subdued. A null
     * textId keeps the current text.
     */
    override fun setHeaderText(enableButton: Boolean, textId: Int?) {
        binding.button.apply {
            isVisible = true
            isEnabled = enableButton
            if (!enableButton) {
                setTextColor(ContextCompat.getColor(context, R.color.colorTextSubdued))
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.colorText))
            }
            textId?.let { setText(it) }
        }
    }

    /**
     * Returns privacyAccepted, the privacy box's state, rather than the system permission state.
     */
    override fun isLocationPermissionGranted(): Boolean {
        return privacyAccepted
    }

    /**
     * ACTIVITY_RECOGNITION exists only from API 29, hence the lint suppression. The grant result
     * goes to presenter.onActivityPermissionResult.
     */
    @SuppressLint("InlinedApi")
    override fun showPermissionRationale() {
        activityPermissionLauncher.launch(Manifest.permission.ACTIVITY_RECOGNITION)
    }

    /**
     * The result arrives in presenter.onLocationPermissionResult. Fine location is asked together
     * with coarse, as Android 12 and later require.
     */
    override fun showLocationRationale() {
        locationPermissionLauncher.launch(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
    }

    /**
     * The full flow: all seven steps, so all seven stars show.
     */
    override fun showWelcome() {
        inflateStepViews()
        showSteps(
            listOf(
                OnboardingStep.WELCOME,
                OnboardingStep.NIPOINTS,
                OnboardingStep.PRIVACY,
                OnboardingStep.RESEARCH_EXPLANATION,
                OnboardingStep.RESEARCH_INVITE,
                OnboardingStep.LOCATION,
                OnboardingStep.ACTIVITY
            )
        )
    }

    override fun isResearchAccepted(): Boolean {
        return researchInviteChecked
    }

    /**
     * Pager positions match the insertion order of the LinkedHashMap built in showSteps. With
     * pages [RESEARCH_EXPLANATION, RESEARCH_INVITE, ACTIVITY] and currentItem 2, this returns
     * ACTIVITY. A position past the map's size throws.
     */
    override fun getCurrentStep(): OnboardingStep {
        return pagerAdapter.pages.keys.elementAt(binding.viewPager.currentItem)
    }

    /**
     * Builds a fresh view for every step and overwrites any earlier ones. Views are inflated
     * without a parent, so the pager adapter attaches them.
     */
    private fun inflateStepViews() {
        with(LayoutInflater.from(this)) {
            welcomeView = inflate(R.layout.view_onboarding_welcome, null, false)
            nipointsView = inflate(R.layout.view_onboarding_extra_nipoints, null, false)

            ViewOnboardingPrivacyBinding.inflate(this).run {
                setClickablePart(
                    textView,
                    "privacy- en cookiebeleid",
                    getString(R.string.menu_privacy_statement),
                    ContextCompat.getColor(this@OnboardingActivity, R.color.colorTextLink)
                ) {
                    PrivacyPolicyAction(this@OnboardingActivity).invoke()
                }
                checkBox.setOnCheckedChangeListener(CheckedChangeListener(this@OnboardingActivity))
                // The new box starts unchecked.
                privacyAccepted = false
                privacyLayout = root
            }

            // Fills researchExplanationView; the invite page itself is built just below.
            inflateResearchInviteView(this)

            ViewOnboardingResearchInviteBinding.inflate(this).run {
                firstCheckMarkButton.setOnClickListener(InviteOptionClickListener(this@OnboardingActivity, this, 1))
                secondCheckMarkButton.setOnClickListener(InviteToggleClickListener(this@OnboardingActivity, this, 1))
                setClickablePart(
                    textView,
                    "privacybeleid",
                    getString(R.string.research_invite_privacy_text),
                    ContextCompat.getColor(this@OnboardingActivity, R.color.colorTextLink)
                ) {
                    PrivacyPolicyAction(this@OnboardingActivity).invoke()
                }
                researchInviteView = root
            }

            ViewOnboardingLocationBinding.inflate(this).apply {
                locationView = root
            }

            ViewOnboardingActivityBinding.inflate(this).apply {
                activityView = root
            }
        }
    }

    /**
     * Inflates the research explanation layout with the given inflater and stores it in
     * researchExplanationView.
     */
    private fun inflateResearchInviteView(inflater: LayoutInflater) {
        researchExplanationView =
            inflater.inflate(
                R.layout.view_research_explanation,
                null,
                false
            )
    }

    /**
     * Fills only the star at index selected and empties the rest. A value outside 0 to 6 leaves
     * all seven empty.
     */
    fun selectIndicator(selected: Int) {
        with(binding) {
            setIndicatorImage(imageView1, selected == 0)
            setIndicatorImage(imageView2, selected == 1)
            setIndicatorImage(imageView3, selected == 2)
            setIndicatorImage(imageView4, selected == 3)
            setIndicatorImage(imageView5, selected == 4)
            setIndicatorImage(imageView6, selected == 5)
            setIndicatorImage(imageView7, selected == 6)
        }
    }

    /**
     * Page order comes from the fixed if-sequence below, not from the order of steps. Duplicates
     * in steps yield one page, and steps not listed here are ignored.
     */
    private fun showSteps(steps: List<OnboardingStep>) {
        selectIndicator(0)

        val pages: MutableMap<OnboardingStep, View> = LinkedHashMap()

        if (steps.contains(OnboardingStep.WELCOME)) pages[OnboardingStep.WELCOME] = welcomeView!!
        if (steps.contains(OnboardingStep.NIPOINTS)) pages[OnboardingStep.NIPOINTS] = nipointsView!!
        if (steps.contains(OnboardingStep.PRIVACY)) pages[OnboardingStep.PRIVACY] = privacyLayout!!
        if (steps.contains(OnboardingStep.RESEARCH_EXPLANATION)) pages[OnboardingStep.RESEARCH_EXPLANATION] =
            researchExplanationView!!

        if (steps.contains(OnboardingStep.RESEARCH_INVITE)) pages[OnboardingStep.RESEARCH_INVITE] =
            researchInviteView!!

        if (steps.contains(OnboardingStep.LOCATION)) pages[OnboardingStep.LOCATION] = locationView!!
        if (steps.contains(OnboardingStep.ACTIVITY)) pages[OnboardingStep.ACTIVITY] = activityView!!

        // The listener is set again on each call and replaces the earlier one.
        binding.button.setOnClickListener {
            presenter.onButtonClicked()
        }

        // One star per page.
        with(binding) {
            // A star shows only when its index is below the page count. Three pages show
            // imageView1 to imageView3 and hide the other four.
            listOf(imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7)
                .forEachIndexed { index, star -> star.isVisible = index < pages.size }
        }
        // The adapter needs the new map before notifyDataSetChanged, or the pager would redraw
        // from the old pages.
        pagerAdapter.pages = pages
        pagerAdapter.notifyDataSetChanged()
        // The pager reports only page changes, so the shown page gets its step setup here.
        PermissionStepHandler(this).invoke(binding.viewPager.currentItem)
    }

    private fun setIndicatorImage(image: ImageView, isSelected: Boolean) {
        image.setImageResource(if (isSelected) R.drawable.ic_star_filled else R.drawable.ic_star_unfilled)
    }

    /**
     * The visibility set here is overwritten by the star loop in showSteps.
     */
    private fun resetIndicators(vararg imageViews: ImageView) {
        imageViews.forEach { it.hide() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so presenter and tracker are set before any
        // lifecycle code can read them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding.viewPager.run {
            adapter = pagerAdapter
            // Each page change fills the star at that position (page 2 fills imageView3) and sets
            // up that step.
            addOnPageChangeListener(PageChangeListener(PermissionStepHandler(this@OnboardingActivity)))
        }
        binding.button2.setOnClickListener(ActionClickListener(3, binding))
    }

    override fun onStart() {
        super.onStart()
        // The presenter is told on every start, not only the first.
        presenter.onStart()
    }
}
