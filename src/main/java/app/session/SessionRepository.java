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

/**
 * Every remote call needs a stored session and fails with NotLoggedInException when there is none.
 */
public final class SessionRepository implements SessionGateway {
    public final AccountService accountService;
    public final SessionStore sessionStorage;
    public final SettingsStore settingsStorage;
    public final SurveyLinkStore surveyLinkStorage;

    public SessionRepository(AccountService accountService, SessionStore sessionStorage, SettingsStore settingsStorage, SurveyLinkStore surveyLinkStorage) {
        D4.k_2.f("accountService", accountService);
        D4.k_2.f("sessionStorage", sessionStorage);
        D4.k_2.f("settingsStorage", settingsStorage);
        D4.k_2.f("surveyLinkStorage", surveyLinkStorage);
        this.accountService = accountService;
        this.sessionStorage = sessionStorage;
        this.settingsStorage = settingsStorage;
        this.surveyLinkStorage = surveyLinkStorage;
    }

    /**
     * 401 becomes NotLoggedInException and any status of 500 or above becomes ServerException.
     * Other statuses and non-HTTP errors pass through unchanged.
     */
    public static Throwable mapError(Throwable error) {
        Exception mapped;
        t6.m_2 httpException = error instanceof t6.m_2 ? (t6.m_2) error : null;
        if (httpException != null) {
            int status = httpException.o;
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
     * Adds sa=1 to the link url. Type 1 maps to SURVEY, 2 to SCREENING and anything else to TEST.
     */
    public static SurveyNotice toSurveyLink(SurveyLink surveyLink) {
        String linkUrl;
        try {
            String url = surveyLink.getUrl();
            D4.k_2.f("url", url);
            // A url without a match here throws, and the catch below keeps the url unchanged.
            int i = J4.l_2.L(url, '/', 0, 6);
            if (i < 0) {
                throw new IllegalArgumentException("Invalid url: ".concat(url));
            }
            // Append the parameter to an existing query or start a new one.
            int i2 = J4.l_2.H(url, '?', i, false, 4);
            if (i2 < 0) {
                linkUrl = url.concat("?sa=1");
            } else {
                linkUrl = url.concat("&sa=1");
            }
        } catch (IllegalArgumentException unused) {
            // Any IllegalArgumentException from the steps above leaves the url without the
            // parameter.
            linkUrl = surveyLink.getUrl();
        }
        int type;
        return new SurveyNotice(surveyLink.getTitle(), surveyLink.getDescription(), surveyLink.getId(), linkUrl, surveyLink.getDuration(), surveyLink.getReward(), surveyLink.getDeadline(),
                (type = surveyLink.getType()) != 1 ? type != 2 ? SurveyNotice.Type.TEST : SurveyNotice.Type.SCREENING : SurveyNotice.Type.SURVEY);
    }

    @Override
    public final Y3.i_2<List<SurveyNotice>> loadSurveyLinks() {
        Y3.i_2 task;
        Session session = this.sessionStorage.load();
        if (session != null) {
            Y3.i_2 fetchSurveyLinks = this.accountService.fetchSurveyLinks(session.getId(), session.getUserId(), session.getApiKey());
            // A 404 is turned into a result for this session before the merge, which then reports
            // only links not stored before.
            task = new j4.g_2<>(new j4.j<>(fetchSurveyLinks, new BackgroundLocationPermissionHandler(new RefreshErrorHandler(this, session))), new MenuCallback(new SurveyLinkMergeFunction(this)));
        } else {
            task = Y3.i_2.b(new NotLoggedInException());
        }
        return task;
    }

    @Override
    public final boolean notificationsEnabled() {
        return this.settingsStorage.isNotificationsEnabled();
    }

    public final Y3.i_2<UserProfile> fetchProfile() {
        Y3.i_2 task;
        Session session = this.sessionStorage.load();
        if (session != null) {
            Y3.i_2 profileData = this.accountService.fetchProfileData(new ProfileRequest(session.getId()), session.getUserId(), session.getApiKey());
            task = new j4.g_2<>(profileData, new TaskExecutor(1, new ProfileMapper(this, session)));
        } else {
            task = Y3.i_2.b(new NotLoggedInException());
        }
        return task;
    }

    /**
     * Returns "" when there is no session or the session has no url.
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

    public final boolean isLoggedIn() {
        return this.sessionStorage.load() != null;
    }
}
