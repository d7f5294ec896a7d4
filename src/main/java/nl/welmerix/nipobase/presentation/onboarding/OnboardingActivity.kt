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
import androidx.core.view.isVisible
import dagger.android.AndroidInjection
import extensions.hide
import nl.welmerix.nipobase.R
import nl.welmerix.nipobase.databinding.ActivityOnboardingBinding
import nl.welmerix.nipobase.databinding.ViewOnboardingActivityBinding
import nl.welmerix.nipobase.databinding.ViewOnboardingLocationBinding
import nl.welmerix.nipobase.databinding.ViewOnboardingPrivacyBinding
import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding
import nl.welmerix.nipobase.generic.views.CheckMarkButton
import onboarding.OnboardingPresenter
import onboarding.OnboardingStep
import onboarding.OnboardingView
import pager.OnboardingPagerAdapter
import survey.SurveyType
import tracking.Tracker
import util.PageChangeListener
import util.setClickablePart
import viewbinding.viewBinding
import javax.inject.Inject

internal class OnboardingActivity : AppCompatActivity(R.layout.activity_onboarding), OnboardingView {

    companion object IntentFactory {

        /**
         * The extra key must match the one read in getSurveyType.
         */
        fun createIntent(context: Activity, surveyType: SurveyType?): Intent {
            return Intent(context, OnboardingActivity::class.java)
                .putExtra("ONBOARDING_ORIGIN", surveyType)
        }

    }

    /**
     * Both launchers are registered as property initializers, because the Activity Result API
     * needs registration before the activity is started.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        presenter.onLocationPermissionResult(isGranted)
    }

    private val activityPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        presenter.onActivityPermissionResult(isGranted)
    }

    private val binding by viewBinding<ActivityOnboardingBinding>()

    private val pagerAdapter = OnboardingPagerAdapter()

    @Inject
    lateinit var presenter: OnboardingPresenter

    @Inject
    lateinit var tracker: Tracker

    private var welcomeView: View? = null

    private var nipointsView: View? = null

    private var privacyLayout: ConstraintLayout? = null

    private var researchExplanationView: View? = null

    private var researchInviteView: ScrollView? = null

    private var locationView: ScrollView? = null

    private var activityView: ScrollView? = null

    private var locationShown: Boolean = false

    private var researchInviteChecked: Boolean = false

    override fun getSurveyType(): SurveyType? {
        // A missing extra, or one that is not a SurveyType, yields null.
        val type = intent.extras?.get("ONBOARDING_ORIGIN")
        if (type is SurveyType) {
            return type
        }
        return null
    }

    /**
     * The accept button starts checked and researchInviteChecked starts true, so
     * isResearchAccepted matches the mark shown. inflateStepViews below leaves that flag
     * unchanged.
     */
    override fun setAcceptEnabled(checkMarks: Boolean) {
        inflateResearchInviteView(layoutInflater)
        ViewOnboardingResearchInviteBinding.inflate(layoutInflater).run {
            researchAcceptButton.showCheckMark()

            researchInviteChecked = true

            setHeaderText(true, null)
            researchAcceptButton.setOnClickListener {
                researchInviteChecked = true
                resetCheckMark(it)
            }
            researchDeclineButton.setOnClickListener {
                researchInviteChecked = false
                resetCheckMark(it)
            }
            setClickablePart(
                researchPrivacyText,
                "privacybeleid",
                getString(R.string.research_invite_privacy_text),
                ContextCompat.getColor(this@OnboardingActivity, R.color.colorTextLink)
            ) {
                presenter.onPrivacyPolicyClicked()
            }

            researchInviteView = root
        }

        // Only visibility changes here. selectIndicator later swaps images but never shows these
        // stars again.
        resetIndicators(
            binding.danceTwoStar,
            binding.danceThreeStar,
            binding.danceFourStar,
            binding.danceFiveStar
        )
        inflateStepViews()
        // ACTIVITY is added only when checkMarks is true. Page order comes from showSteps, not
        // from this list.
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
     * Same flow as setAcceptEnabled, but decline starts checked and researchInviteChecked starts
     * false.
     */
    override fun setLoading(checkMarks: Boolean) {
        inflateResearchInviteView(layoutInflater)
        ViewOnboardingResearchInviteBinding.inflate(layoutInflater).run {
            researchDeclineButton.showCheckMark()

            researchInviteChecked = false

            setHeaderText(true, null)
            researchAcceptButton.setOnClickListener {
                researchInviteChecked = true
                resetCheckMark(it)
            }
            researchDeclineButton.setOnClickListener {
                researchInviteChecked = false
                resetCheckMark(it)
            }

            researchInviteView = root
        }

        resetIndicators(
            binding.danceThreeStar,
            binding.danceFourStar,
            binding.danceFiveStar
        )
        inflateStepViews()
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
     * Like setLoading, with a LOCATION page between the invite and activity pages.
     */
    override fun setProgressVisible(checkMarks: Boolean) {
        inflateResearchInviteView(layoutInflater)
        ViewOnboardingResearchInviteBinding.inflate(layoutInflater).run {
            researchDeclineButton.showCheckMark()

            researchInviteChecked = false

            setHeaderText(true, null)
            researchAcceptButton.setOnClickListener {
                researchInviteChecked = true
                resetCheckMark(it)
            }
            researchDeclineButton.setOnClickListener {
                researchInviteChecked = false
                resetCheckMark(it)
            }

            researchInviteView = root
        }
        ViewOnboardingLocationBinding.inflate(layoutInflater).apply {
            locationView = root
        }

        resetIndicators(
            binding.danceThreeStar,
            binding.danceFourStar,
            binding.danceFiveStar
        )
        inflateStepViews()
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
     * Like setAcceptEnabled, with a LOCATION page. The boolean decides whether ACTIVITY is
     * included.
     */
    override fun setSwitchChecked(boolean: Boolean) {
        inflateResearchInviteView(layoutInflater)
        ViewOnboardingResearchInviteBinding.inflate(layoutInflater).run {
            researchAcceptButton.showCheckMark()

            researchInviteChecked = true

            researchAcceptButton.setOnClickListener {
                researchInviteChecked = true
                resetCheckMark(it)
            }
            researchDeclineButton.setOnClickListener {
                researchInviteChecked = false
                resetCheckMark(it)
            }

            researchInviteView = root
        }
        ViewOnboardingLocationBinding.inflate(layoutInflater).apply {
            locationView = root
        }

        selectIndicator(0)
        resetIndicators(
            binding.danceThreeStar,
            binding.danceFourStar,
            binding.danceFiveStar
        )
        inflateStepViews()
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

    override fun setPageLayout(showMarks: Boolean, enableButton: Boolean, buttonTextId: Int?) {
        binding.button.apply {
            // INVISIBLE keeps the button's space in the layout. A null buttonTextId keeps the
            // current text.
            visibility = if (showMarks) View.VISIBLE else View.INVISIBLE
            isEnabled = enableButton
            buttonTextId?.let { setText(it) }
        }
    }

    override fun openNextScreen() {
        // ViewPager clamps an index past the last page, so on the last page this stays put.
        binding.viewpager.run { setCurrentItem(currentItem + 1) }
    }

    /**
     * The header also acts as the advance button. A disabled view does not fire its click
     * listener, so disabling it blocks advancing. A null textId keeps the current text.
     */
    override fun setHeaderText(enableButton: Boolean, textId: Int?) {
        binding.header.apply {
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
     * Returns locationShown rather than querying the system permission state.
     */
    override fun isLocationPermissionGranted(): Boolean {
        return locationShown
    }

    /**
     * The lint suppression is for ACTIVITY_RECOGNITION, a newer API constant. The result goes to
     * presenter.onActivityPermissionResult.
     */
    @SuppressLint("InlinedApi")
    override fun showPermissionRationale() {
        activityPermissionLauncher.launch(Manifest.permission.ACTIVITY_RECOGNITION)
    }

    /**
     * The result arrives in presenter.onLocationPermissionResult.
     */
    override fun showWelcome() {
        locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Full flow with all seven steps.
     */
    override fun showLocationRationale() {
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
     * Every step view is rebuilt on each call, replacing any earlier ones, and listeners are
     * attached again.
     */
    private fun inflateStepViews() {
        with(LayoutInflater.from(this)) {
            welcomeView = inflate(R.layout.view_onboarding_welcome, null, false)
            nipointsView = inflate(R.layout.view_onboarding_nipoints, null, false)

            ViewOnboardingPrivacyBinding.inflate(this).run {
                setClickablePart(
                    privacyPolicyHeader,
                    "privacy- en cookiebeleid",
                    getString(R.string.menu_privacy_statement),
                    ContextCompat.getColor(this@OnboardingActivity, R.color.colorTextLink)
                ) {
                    presenter.onPrivacyPolicyClicked()
                }
                // An unchecked privacy box disables the header, so the user cannot advance past
                // this page until it is checked.
                privacyCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    setHeaderText(isChecked, null)
                }
                privacyLayout = root
            }

            // This sets researchExplanationView; the invite page itself is built just below.
            inflateResearchInviteView(this)

            ViewOnboardingResearchInviteBinding.inflate(this).run {
                researchAcceptButton.setOnClickListener {
                    researchInviteChecked = true
                    resetCheckMark(it)
                }
                researchDeclineButton.setOnClickListener {
                    researchInviteChecked = false
                    resetCheckMark(it)
                }
                setClickablePart(
                    researchPrivacyText,
                    "privacybeleid",
                    getString(R.string.research_invite_privacy_text),
                    ContextCompat.getColor(this@OnboardingActivity, R.color.colorTextLink)
                ) {
                    presenter.onPrivacyPolicyClicked()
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

    private fun inflateResearchInviteView(inflater: LayoutInflater) {
        researchExplanationView =
            inflater.inflate(
                R.layout.view_onboarding_research_invitation,
                null,
                false
            )
    }

    /**
     * Only positions 0 to 6 have a star. For a position such as 7, every star shows unfilled.
     */
    private fun selectIndicator(selected: Int) {
        with(binding) {
            setIndicatorImage(danceOnStar, selected == 0)
            setIndicatorImage(danceOneStar, selected == 1)
            setIndicatorImage(danceTwoStar, selected == 2)
            setIndicatorImage(danceThreeStar, selected == 3)
            setIndicatorImage(danceFourStar, selected == 4)
            setIndicatorImage(danceFiveStar, selected == 5)
            setIndicatorImage(danceSixStar, selected == 6)
        }
    }

    /**
     * Every requested step needs its view inflated first, or the !! below throws. That is why each
     * caller runs inflateStepViews before this.
     */
    private fun showSteps(steps: List<OnboardingStep>) {
        selectIndicator(0)

        // Insertion order gives the pager order: welcome, nipoints, privacy, explanation, invite,
        // location, activity. This holds whatever order the list uses.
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

        // Reassigned on every call, so there is only ever one header listener.
        binding.header.setOnClickListener {
            presenter.onButtonClicked()
        }

        pagerAdapter.pages = pages
        // Without this, the pager keeps showing the previous page set.
        pagerAdapter.notifyDataSetChanged()
    }

    private fun setIndicatorImage(image: ImageView, isSelected: Boolean) {
        image.setImageResource(if (isSelected) R.drawable.ic_star_filled else R.drawable.ic_star_unfilled)
    }

    private fun resetIndicators(vararg imageViews: ImageView) {
        imageViews.forEach { it.hide() }
    }

    private fun resetCheckMark(view: View) {
        (view as CheckMarkButton).showCheckMark()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects before super.onCreate, so presenter and tracker are set before any restore code
        // can use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding.viewpager.run {
            adapter = pagerAdapter
            // Each page change fills the star at that position. For example, page 2 fills
            // danceTwoStar.
            addOnPageChangeListener(PageChangeListener { selectIndicator(it) })
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, and the presenter decides which page set gets built.
        presenter.onStart()
    }
}
