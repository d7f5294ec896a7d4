/*
 * Onboarding pages in order. Other code branches on their ordinals, so reordering the constants
 * changes behavior.
 */
package onboarding;

public enum OnboardingStep {

  WELCOME,
  NIPOINTS,
  PRIVACY,
  RESEARCH_EXPLANATION,
  RESEARCH_INVITE,
  LOCATION,
  ACTIVITY
}
