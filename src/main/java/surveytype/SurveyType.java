package surveytype;

/**
 * Where the onboarding pager was opened from: the first start, the menu or the invite tile on the
 * survey list. The page-event and thank-you choices switch on these ordinals (0, 1, 2).
 */
public enum SurveyType {
    ONBOARDING,
    MENU,
    TILE
}
