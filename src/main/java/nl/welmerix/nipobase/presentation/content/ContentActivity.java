/*
 * Screen that shows text content through ContentPresenter. onStart runs on each start and chooses
 * its source from the intent. If a filename extra is present, the file is read through the
 * presenter's content source. Otherwise the raw string in CONTENT_EXTRA is shown, which may be
 * null. The presenter must be injected in onCreate first.
 */
package nl.welmerix.nipobase.presentation.content;

import jvm.PropertyReference;
import jvm.Reflection;

import kotlin.jvm.internal.Intrinsics;

import source.ContentSource;

import app.menu.NavigationClickListener;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ViewBindingDelegates;

import dagger.android.AndroidInjection;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityContentBinding;

import functiontypes.ValueSupplier;

import contentscreen.ContentPresenter;

import app.binding.ViewBindingProperty;

import contentscreen.ContentView;

public final class ContentActivity extends AppCompatActivity implements ContentView {

    public ContentPresenter presenter;

    public final ViewBindingProperty ui = ViewBindingDelegates.viewBinding(this, ActivityContentBinding.class);
    public static final ValueSupplier<Object>[] uiDelegates;

    /**
     * Holds no members.
     */
    public static final Companion Companion = new ContentActivity.Companion();
    /**
     * Intent extra naming a file to read. It takes precedence over CONTENT_EXTRA.
     */
    private static final String CONTENT_FILENAME_EXTRA = "CONTENT_FILENAME_EXTRA";
    /**
     * Intent extra carrying the content text itself.
     */
    private static final String CONTENT_EXTRA = "CONTENT_EXTRA";

    public ContentActivity() {
        super(R.layout.activity_content);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // The binding is read through the delegate, keyed by the property reference in
        // uiDelegates[0].
        ActivityContentBinding b = (ActivityContentBinding) ui.getValue(this, uiDelegates[0 /*ui*/]);
        b.imageView.setOnClickListener(new NavigationClickListener(this, 2));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // When the filename extra exists but holds null, nothing is shown and CONTENT_EXTRA is not
        // consulted.
        if (getIntent().hasExtra(CONTENT_FILENAME_EXTRA)) {
            String fileName = getIntent().getStringExtra(CONTENT_FILENAME_EXTRA);
            if (fileName != null) {
                ContentPresenter presenter = this.presenter;
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                // The file's text is read synchronously on the main thread and then passed to the
                // presenter.
                presenter.showContent(((ContentSource) presenter.contentSource).read(fileName));
            }
        } else {
            ContentPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
            // getStringExtra returns null when the extra is absent, and that null goes to
            // showContent unchanged.
            presenter.showContent(getIntent().getStringExtra(CONTENT_EXTRA));
        }
    }

    static {
        // The property reference is built once at class load and used as the key for the binding
        // delegate.
        PropertyReference reference = new PropertyReference(ContentActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivityContentBinding;");
        Reflection.factory.getClass();
        uiDelegates = new ValueSupplier[]{reference};
    }

    public static final class Companion {
    }
}
