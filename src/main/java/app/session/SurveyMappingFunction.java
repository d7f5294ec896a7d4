/*
 * Two mapping steps share this class, chosen by classId. With 0, it saves all fetched survey links
 * and returns a notice for every one of them, with no filtering against earlier stored links. Any
 * other id handles a login response. It creates and saves a Session, fetches the profile, and
 * through SessionUpdateFunction stores the profile URL back into that session, returning the whole
 * chain as a Completable.
 */
package app.session;

import app.presentation.listeners.DatabaseFactory;
import model.LoginResponse;
import model.Session;
import model.SurveyLink;
import model.SurveyLinksResult;

import java.util.ArrayList;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SurveyMappingFunction implements Function1 {
    public final int classId;
    public final SessionRepository repository;

    public SurveyMappingFunction(SessionRepository sessionRepository, int i) {
        this.classId = i;
        this.repository = sessionRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0: {
                SurveyLinksResult surveyLinksResult = (SurveyLinksResult) obj;
                SessionRepository sessionRepository = this.repository;
                Intrinsics.checkNotNullParameter(sessionRepository, "this$0");
                Intrinsics.checkNotNullParameter(surveyLinksResult, "it");
                // The full list is stored before the notices are built. toSurveyLink catches its
                // own URL errors, so the loop does not fail on a malformed URL.
                sessionRepository.surveyLinkStorage.save(surveyLinksResult.getLinks());
                Iterable<SurveyLink> iterable = (Iterable) surveyLinksResult.getLinks();
                ArrayList notices = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (SurveyLink surveyLink : iterable) {
                    notices.add(SessionRepository.toSurveyLink(surveyLink));
                }
                return notices;
            }
            default: {
                LoginResponse loginResponse = (LoginResponse) obj;
                SessionRepository sessionRepository2 = this.repository;
                Intrinsics.checkNotNullParameter(sessionRepository2, "this$0");
                Intrinsics.checkNotNullParameter(loginResponse, "it");
                // The session is saved before fetchProfile, because fetchProfile loads the session
                // from storage. In the other order it would find no session, or an earlier one.
                Session session = new Session(loginResponse.getId(), loginResponse.getUserId(), loginResponse.getApiKey());
                sessionRepository2.sessionStorage.save(session);
                // The Completable completes once the profile has been mapped and the session
                // updated. Errors from the profile fetch first pass through OnboardingStep(1) and
                // then fail the Completable.
                SingleDoOnError mapTask = new SingleDoOnError<>(sessionRepository2.fetchProfile(), new OnboardingStep(1));
                return new CompletableFromSingle<>(new SingleMap<>(mapTask, new DatabaseFactory(2, new SessionUpdateFunction(sessionRepository2, session))));
            }
        }
    }
}
