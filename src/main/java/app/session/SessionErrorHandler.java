package app.session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import model.Session;
import model.SurveyLinksResult;

public final class SessionErrorHandler implements Function1 {
    public final SessionRepository owner;
    public final Session session;

    public SessionErrorHandler(SessionRepository sessionRepository, Session session) {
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
        t6.m_2 httpException = th instanceof t6.m_2 ? (t6.m_2) th : null;
        if (httpException == null || httpException.o != 404) {
            return Y3.i_2.b(SessionRepository.mapError(th));
        }
        // No survey links exist for this session yet.
        return new j4.f_2<>(new SurveyLinksResult(session.getId()));
    }
}
