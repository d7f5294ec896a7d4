package thankyou;

/**
 * The thank-you page shown after the research invite, by entry point and choice. ThankYou's
 * button handler reads the ordinals in pairs: 0-1 onboarding, 2-3 tile (reminder), 4-5 menu.
 */
public enum ThankYouPage {
    ACCEPTED_FROM_ONBOARDING,
    DECLINED_FROM_ONBOARDING,
    ACCEPTED_FROM_TILE,
    DECLINED_FROM_TILE,
    ACCEPTED_FROM_MENU,
    DECLINED_FROM_MENU
}
