/*
 * Account and survey link access for the stored session. Each request method first loads the
 * session from SessionStore and, if none is stored, fails with NotLoggedInException without
 * calling the API. loadSurveyLinks fetches links, recovers from a 404, then hands off to
 * SurveyLinkMergeFunction, which reports only new links and stores the full list. fetchProfile
 * maps the response into a UserProfile through ProfileMapper. The static helpers mapError and
 * toSurveyLink are shared with the separate function classes in this package.
 */
package app.session;

import api.AccountService;
import app.menu.MenuCallback;
import domain.SurveyNotice;
import domain.UserProfile;
import errors.NotLoggedInException;
import errors.ServerException;
import app.presentation.listeners.BackgroundLocationPermissionHandler;
import app.presentation.listeners.TaskExecutor;
import model.ProfileRequest;
import model.Session;
import model.SurveyLink;
import repository.SessionGateway;
import storage.SessionStore;
import storage.SettingsStore;
import storage.SurveyLinkStore;

import java.util.List;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;
import retrofit2.HttpException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SessionRepository implements SessionGateway {
    public final AccountService accountService;
    public final SessionStore sessionStorage;
    public final SettingsStore settingsStorage;
    public final SurveyLinkStore surveyLinkStorage;

    public SessionRepository(AccountService accountService, SessionStore sessionStorage, SettingsStore settingsStorage, SurveyLinkStore surveyLinkStorage) {
        Intrinsics.checkNotNullParameter(accountService, "accountService");
        Intrinsics.checkNotNullParameter(sessionStorage, "sessionStorage");
        Intrinsics.checkNotNullParameter(settingsStorage, "settingsStorage");
        Intrinsics.checkNotNullParameter(surveyLinkStorage, "surveyLinkStorage");
        this.accountService = accountService;
        this.sessionStorage = sessionStorage;
        this.settingsStorage = settingsStorage;
        this.surveyLinkStorage = surveyLinkStorage;
    }

    /**
     * Status 401 becomes NotLoggedInException, and 500 or higher becomes ServerException. Any
     * other status, such as 403 or 404, and any non-HTTP error is returned unchanged.
     */
    public static Throwable mapError(Throwable error) {
        Exception mapped;
        HttpException httpException = error instanceof HttpException ? (HttpException) error : null;
        if (httpException != null) {
            int status = httpException.code();
            if (status == 401) {
                mapped = new NotLoggedInException();
            } else {
                mapped = status >= 500 ? new ServerException("Server exception") : null;
            }
            if (mapped != null) {
                return mapped;
            }
        }
        return error;
    }

    /**
     * Converts a stored or fetched link into a notice and adds the query parameter "sa=1" to its
     * URL. Type 1 maps to SURVEY, 2 to SCREENING, and any other value to TEST.
     */
    public static SurveyNotice toSurveyLink(SurveyLink surveyLink) {
        String linkUrl;
        try {
            String url = surveyLink.getUrl();
            Intrinsics.checkNotNullParameter(url, "url");
            int i = StringsKt.lastIndexOf(url, '/', StringsKt.getLastIndex(url), false);
            if (i < 0) {
                throw new IllegalArgumentException("Invalid url: ".concat(url));
            }
            // Append the parameter to an existing query or start a new one.
            int i2 = StringsKt.indexOf(url, '?', i, false);
            if (i2 < 0) {
                linkUrl = url.concat("?sa=1");
            } else {
                linkUrl = url.concat("&sa=1");
            }
        } catch (IllegalArgumentException unused) {
            linkUrl = surveyLink.getUrl();
        }
        int type;
        return new SurveyNotice(surveyLink.getTitle(), surveyLink.getDescription(), surveyLink.getId(), linkUrl, surveyLink.getDuration(), surveyLink.getReward(), surveyLink.getDeadline(),
                (type = surveyLink.getType()) != 1 ? type != 2 ? SurveyNotice.Type.TEST : SurveyNotice.Type.SCREENING : SurveyNotice.Type.SURVEY);
    }

    @Override
    public final Single<List<SurveyNotice>> loadSurveyLinks() {
        Single task;
        Session session = this.sessionStorage.load();
        if (session != null) {
            // The session supplies the id, the user id and the API key for the request.
            Single fetchSurveyLinks = this.accountService.fetchSurveyLinks(session.getId(), session.getUserId(), session.getApiKey());
            // Errors are recovered before the map step, so a 404 result also passes through the
            // merge function and updates the stored links.
            task = new SingleMap<>(new SingleResumeNext<>(fetchSurveyLinks, new BackgroundLocationPermissionHandler(new RefreshErrorHandler(this, session))), new MenuCallback(new SurveyLinkMergeFunction(this)));
        } else {
            task = Single.error(new NotLoggedInException());
        }
        return task;
    }

    @Override
    public final boolean notificationsEnabled() {
        return this.settingsStorage.isNotificationsEnabled();
    }

    public final Single<UserProfile> fetchProfile() {
        Single task;
        Session session = this.sessionStorage.load();
        if (session != null) {
            Single profileData = this.accountService.fetchProfileData(new ProfileRequest(session.getId()), session.getUserId(), session.getApiKey());
            task = new SingleMap<>(profileData, new TaskExecutor(1, new ProfileMapper(this, session)));
        } else {
            task = Single.error(new NotLoggedInException());
        }
        return task;
    }

    /**
     * Returns "" when no session is stored or the stored session has no URL. The URL is written
     * after login by SessionUpdateFunction.
     */
    public final String getLastUrl() {
        String url;
        Session session = this.sessionStorage.load();
        if (session != null) {
            url = session.url;
        } else {
            url = null;
        }
        if (url == null) {
            return "";
        }
        return url;
    }

    /**
     * Loads and deserializes the stored session on every call, so the result follows the most
     * recent save.
     */
    public final boolean isLoggedIn() {
        return this.sessionStorage.load() != null;
    }
}
