/*
 * Recovery step for a failed survey link fetch. SessionRepository.loadSurveyLinks wraps it as the
 * resume function after fetchSurveyLinks. An HTTP 404 turns into a successful SurveyLinksResult
 * built only from the session id. Every other failure is rewritten by SessionRepository.mapError
 * and stays an error.
 */
package app.session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import model.Session;
import model.SurveyLinksResult;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleJust;
import retrofit2.HttpException;

public final class RefreshErrorHandler implements Function1 {
    public final SessionRepository owner;
    public final Session session;

    public RefreshErrorHandler(SessionRepository sessionRepository, Session session) {
        this.owner = sessionRepository;
        this.session = session;
    }

    @Override
    public final Object invoke(Object obj) {
        SessionRepository sessionRepository = this.owner;
        Session session = this.session;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(sessionRepository, "this$0");
        Intrinsics.checkNotNullParameter(th, "error");
        HttpException httpException = th instanceof HttpException ? (HttpException) th : null;
        // Non-HTTP errors and every status other than 404, such as 401 or 500, take this branch.
        // Returning Single.error keeps the stream failed after the error has been mapped.
        if (httpException == null || httpException.code() != 404) {
            return Single.error(SessionRepository.mapError(th));
        }
        // No survey links exist for this session yet.
        return new SingleJust<>(new SurveyLinksResult(session.getId()));
    }
}
