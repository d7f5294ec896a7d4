package faqscreen;

import android.app.Activity;
import android.content.Intent;

import app.faq.FaqItem;
import app.menu.ActivityContext;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.content.ContentActivity;

import resources.ResourceWrapper;

import source.ContentSource;

/**
 * The FAQ screen's presenter. contentSource reads the FAQ file, resources gives the intro texts,
 * context holds the screen's activity.
 */
public final class FaqPresenter implements FaqQuestionHandler {
    public final FaqView view;
    public final ActivityContext context;
    public final ResourceWrapper resources;
    public final Object contentSource;

    public FaqPresenter(FaqView view, ActivityContext context, ResourceWrapper resources, ContentSource contentSource) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.context = context;
        this.resources = resources;
        this.contentSource = contentSource;
    }

    /** Opens the answer, under its question as heading, on a content page. */
    @Override
    public final void onQuestionClicked(FaqItem.FaqQuestion question) {
        Activity activity = context.activity;
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra("CONTENT_EXTRA", "## " + question.text + "\n\n" + question.answer);
        activity.startActivity(intent);
    }
}
