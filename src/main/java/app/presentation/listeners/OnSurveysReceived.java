/*
 * Success callback for the survey load, bound to a SurveysPresenter: it turns the received notices
 * into pager cards, replaces the adapter's whole list in one step, then shows the pager. A
 * non-empty result yields the presenter's invite card followed by one survey card per notice, in
 * input order. An empty result yields the invite card plus an empty-state card built from the
 * greeting and empty-message strings. Labels, durations and deadlines are formatted through the
 * presenter's resources and its formatter.
 */
package app.presentation.listeners;

import app.sensors.SensorHub;

import android.database.DataSetObserver;

import app.cards.CardType;
import app.cards.EmptyCard;
import app.cards.SurveyCard;
import app.cards.SurveyCardModel;
import app.cards.CardPagerAdapter;
import app.session.SessionRepository;
import resources.ResourceWrapper;
import domain.SurveyNotice;
import app.views.ViewVisibility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.presentation.main.MainActivity;

public final class OnSurveysReceived extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(final Object p) {
        final List p2 = (List) p;
        Intrinsics.checkNotNullParameter(p2, "p0");
        final SurveysPresenter surveysPresenter = (SurveysPresenter)this.receiver;
        surveysPresenter.getClass();
        final boolean empty = ((Collection) p2).isEmpty();
        final ResourceWrapper resources = surveysPresenter.resources;
        final MainView host = surveysPresenter.view;
        if (!empty) {
            final ArrayList list = new ArrayList<>(2);
            list.add(surveysPresenter.buildInviteCard());
            final Iterable iterable = (Iterable) p2;
            final Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (final SurveyNotice surveyNotice : (Iterable<SurveyNotice>) iterable) {
                // The duration is in minutes and is converted to milliseconds for the formatter,
                // so 30 becomes 1,800,000.
                final int minutes = surveyNotice.duration;
                final SensorHub dateFormatter = surveysPresenter.dateFormatter;
                final String duration = resources.format(dateFormatter.formatDuration(TimeUnit.MINUTES.toMillis(minutes)), R.string.survey_duration);
                // endDate is read as an ISO local date-time in the device's time zone; a value
                // that does not parse throws DateTimeParseException out of invoke. Once the end
                // date has passed, time - now is negative, and that negative span is what gets
                // formatted.
                final long time = LocalDateTime.parse(surveyNotice.endDate).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                final Date now = new Date();
                final String remaining = resources.format(dateFormatter.formatDuration(time - now.getTime()), R.string.survey_remaining);
                Object type = null;
                int incentive = 0;
                String label = null;
                // Cases follow the ordinal of the notice type. 0 gives a survey card whose label
                // embeds the title, 1 and 2 give screening cards with different fixed labels, and
                // any other ordinal throws. Every case carries the reward through unchanged.
                switch (surveyNotice.type.ordinal()) {
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    case 2: {
                        label = resources.getString(R.string.survey_label_test);
                        type = CardType.SCREENING;
                        incentive = surveyNotice.reward;
                        break;
                    }
                    case 1: {
                        label = resources.getString(R.string.survey_label_screening);
                        type = CardType.SCREENING;
                        incentive = surveyNotice.reward;
                        break;
                    }
                    case 0: {
                        label = resources.format(surveyNotice.title, R.string.survey_label_survey);
                        type = CardType.SURVEY;
                        incentive = surveyNotice.reward;
                        break;
                    }
                }
                collection.add(new SurveyCard((CardType)type, surveyNotice.url, duration, label, remaining, incentive));
            }
            // The per-notice cards are appended after the invite card, so whatever buildInviteCard
            // returned always sits at index 0 of the final list.
            final Object[] cards = collection.toArray(new SurveyCardModel[0]);
            if (cards != null && cards.length > 0) {
                list.ensureCapacity(list.size() + cards.length);
                Collections.addAll(list, cards);
            }
            final Object[] array = list.toArray(new SurveyCardModel[list.size()]);
            Intrinsics.checkNotNullParameter(array, "elements");
            final ArrayList list2 = CollectionsKt.arrayListOf(array);
            final CardPagerAdapter adapter = ((MainActivity)host).pagerAdapter;
            adapter.getClass();
            // The list is swapped rather than edited, and notifyDataSetChanged makes the pager
            // rebuild its pages from the new list.
            adapter.items = list2;
            adapter.notifyDataSetChanged();
        }
        else {
            // The greeting is formatted with the session repository's last URL value, the same
            // text the invite card uses for its title.
            final ArrayList list1 = CollectionsKt.arrayListOf(new SurveyCardModel[] { surveysPresenter.buildInviteCard(), new EmptyCard(resources.format(((SessionRepository) surveysPresenter.sessionHolder.repository).getLastUrl(), R.string.survey_greeting), resources.getString(R.string.survey_empty_message), CardType.EMPTY) });
            final CardPagerAdapter adapter = ((MainActivity)host).pagerAdapter;
            adapter.getClass();
            adapter.items = list1;
            adapter.notifyDataSetChanged();
        }
        // The pager is shown on both paths; OnSurveysError is what hides it again.
        ViewVisibility.show(((MainActivity)host).getUi().viewPager);
        return Unit.INSTANCE;
    }

    public OnSurveysReceived(final int arity,final Object receiver,final Class ownerClass,final String name,final String signature,final int flags) {
        super(arity, receiver, ownerClass, name, signature, flags);
    }
}
