/*
 * FAQ screen that turns a JSON file into a flat list for a RecyclerView. onCreate injects the
 * presenter, attaches the lazily created adapter and routes question clicks to the presenter.
 * onStart reads the filename from resources and parses the file with Gson into FaqContent. It then
 * builds a list: an intro entry, then for each group its title followed by its questions. That
 * list replaces the adapter's items, reached through the presenter's view, so it is rebuilt on
 * every start.
 */
package nl.welmerix.nipobase.presentation.faq;

import jvm.PropertyReference;
import jvm.Reflection;

import app.presentation.listeners.DispatchClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import source.ContentSource;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityFaqBinding;

import app.faq.FaqAdapter;
import app.faq.FaqItem;

import faqscreen.FaqAdapterProvider;
import faqscreen.FaqPresenter;
import faqscreen.FaqQuestionHandler;
import faqscreen.FaqView;
import faqscreen.QuestionClickedReference;

import faqdata.FaqContent;

import app.binding.ViewBindingDelegates;

import dagger.android.AndroidInjection;

import functiontypes.ValueSupplier;

import app.binding.ViewBindingProperty;

public final class FaqActivity extends AppCompatActivity implements FaqView {

  public final ViewBindingProperty ui;

  /**
   * Lazy creation gives one adapter per activity. onCreate and onStart both get that same
   * instance.
   */
  public final Lazy adapterLazy = LazyKt.lazy(new FaqAdapterProvider());
  public FaqPresenter presenter;

  public FaqActivity() {
    super(R.layout.activity_faq);

    this.ui = ViewBindingDelegates.viewBinding(this, ActivityFaqBinding.class);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);

    ((ActivityFaqBinding) ui.getValue(this, uiDelegates[0])).logoImage.setOnClickListener(
        new DispatchClickListener(4, this));

    ((ActivityFaqBinding) ui.getValue(this, uiDelegates[0])).faqList.setLayoutManager(new LinearLayoutManager(this));

    // Adapter
    ((ActivityFaqBinding) ui.getValue(this, uiDelegates[0])).faqList.setAdapter((FaqAdapter) adapterLazy.getValue());

    FaqAdapter adapter = (FaqAdapter) adapterLazy.getValue();

    FaqPresenter faqPresenter = presenter;
    if (faqPresenter != null) {
      // Question clicks from the adapter call onQuestionClicked on the presenter.
      adapter.listener = new QuestionClickedReference(1,
          faqPresenter,
          FaqQuestionHandler.class, "onQuestionClicked", "onQuestionClicked(Lnl/welmerix/nipobase/presentation/faq/adapter/FaqItemViewModel$Question;)V", 0);
    } else {
      // Reached when injection left the presenter unset. The throw null after it is never
      // executed.
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
  }

  @Override
  public final void onStart() {
    super.onStart();

    FaqPresenter faqPresenter = presenter;
    if (faqPresenter != null) {
      ContentSource contentSource = (ContentSource) faqPresenter.contentSource;
      Gson gson = new Gson();
      // The content source's value is cast to a Context to resolve the FAQ filename resource.
      String string = ((Context) contentSource.value).getString(R.string.faqs_filename);
      Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
      String json = contentSource.read(string);
      // Gson maps the JSON onto FaqContent and its nested groups and questions.
      FaqContent faqContent = gson.fromJson(json, FaqContent.class);

      // Example: groups A with 2 questions and B with 1 give 6 items: intro, A, 2 questions, B, 1
      // question.
      ArrayList items = new ArrayList();

      // Header
      items.add(new FaqItem.FaqText(faqPresenter.resources.getString(R.string.faqs_intro_title), faqPresenter.resources.getString(R.string.faqs_intro_body)));
      Iterator groups = faqContent.getGroups().iterator();

      while (groups.hasNext()) {
        FaqContent.Group group = (FaqContent.Group) groups.next();

        items.add(new FaqItem.FaqGroup(group.getTitle()));
        Iterator questions = group.getQuestions().iterator();

        // Add the group's questions
        while (questions.hasNext()) {
          FaqContent.Group.Question question = (FaqContent.Group.Question) questions.next();
          items.add(new FaqItem.FaqQuestion(question.getQuestion(), question.getAnswer()));
        }
      }

      // The presenter's view is cast back to FaqActivity, so the adapter reached here is this
      // activity's lazily created one.
      FaqActivity faqActivity = (FaqActivity) faqPresenter.view;
      FaqAdapter adapter = (FaqAdapter) faqActivity.adapterLazy.getValue();
      adapter.getClass();

      // The whole list is replaced, and notifyDataSetChanged redraws every row, because no finer
      // change is reported.
      adapter.items = items;
      adapter.notifyDataSetChanged();

    } else {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
  }

  /**
   * Holds the property reference that keys the binding delegate in onCreate.
   */
  public static final ValueSupplier<Object>[] uiDelegates;

  static {
    PropertyReference propertyReference = new PropertyReference(FaqActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivityFaqBinding;");
    Reflection.factory.getClass();
    uiDelegates = new ValueSupplier[]{propertyReference};
  }

}
