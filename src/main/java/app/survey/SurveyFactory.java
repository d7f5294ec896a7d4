/*
 * Zero-argument function that returns a new SurveyWebChromeClient on each invoke.
 */
package app.survey;

import kotlin.jvm.functions.Function0;

import webview.SurveyWebChromeClient;

import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

public final class SurveyFactory implements Function0 {
    @Override
    public final Object invoke() {
        SurveyActivity.Companion companion = SurveyActivity.Companion;
        return new SurveyWebChromeClient();
    }
}
