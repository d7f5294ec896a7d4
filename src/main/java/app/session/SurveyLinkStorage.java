/*
 * Persists the survey link list as a JSON array in SharedPreferences. load reads with a default of
 * "[]", so it returns an empty list until the first save. SurveyLinkList is a concrete
 * ArrayList<SurveyLink> subclass, which gives Gson a class literal that carries the element type.
 */
package app.session;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import model.SurveyLink;
import storage.SurveyLinkStore;

import java.util.ArrayList;
import java.util.List;

public final class SurveyLinkStorage implements SurveyLinkStore {
    public final Gson gson;
    public final SharedPreferences preferences;

    public SurveyLinkStorage(Gson gson, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.gson = gson;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void save(List<SurveyLink> list) {
        Intrinsics.checkNotNullParameter(list, "value");
        // Replaces the whole stored list each time. Callers pass the full fetched list, not only
        // the new entries.
        this.preferences.edit().putString("nl.welmerix.nipobase.data.account.surveyLinks", this.gson.toJson(list)).apply();
    }

    @Override
    public final SurveyLinkList load() {
        // Gson deserializes into SurveyLinkList through its generic superclass. The result is
        // non-null because the default value is an empty array.
        SurveyLinkList let = (SurveyLinkList) this.gson.fromJson(this.preferences.getString("nl.welmerix.nipobase.data.account.surveyLinks", "[]"), SurveyLinkList.class);
        Intrinsics.checkNotNullExpressionValue(let, "let(...)");
        return let;
    }

    // Concrete list type used to deserialize the stored survey links.
    public static final class SurveyLinkList extends ArrayList<SurveyLink> {
        /**
         * Each lookup override returns not-found for any argument that is not a SurveyLink,
         * including null, without scanning the list. SurveyLink arguments fall through to
         * ArrayList's equals-based behaviour.
         */
        @Override
        public final boolean contains(Object obj) {
            if (!(obj instanceof SurveyLink)) {
                return false;
            }
            return super.contains((SurveyLink) obj);
        }

        @Override
        public final int indexOf(Object obj) {
            if (!(obj instanceof SurveyLink)) {
                return -1;
            }
            return super.indexOf((SurveyLink) obj);
        }

        @Override
        public final int lastIndexOf(Object obj) {
            if (!(obj instanceof SurveyLink)) {
                return -1;
            }
            return super.lastIndexOf((SurveyLink) obj);
        }

        @Override
        public final boolean remove(Object obj) {
            if (!(obj instanceof SurveyLink)) {
                return false;
            }
            return super.remove((SurveyLink) obj);
        }
    }
}
