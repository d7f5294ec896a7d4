/*
 * Runs after a profile has been fetched during login. It copies the profile's URL into the
 * captured session and saves that session again, returning Unit. SurveyMappingFunction's login
 * branch uses it, and SessionRepository.getLastUrl later reads the saved URL.
 */
package app.session;

import domain.UserProfile;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import model.Session;

public final class SessionUpdateFunction implements Function1 {
    public final Session $session;
    public final SessionRepository this$0;

    public SessionUpdateFunction(
            SessionRepository sessionRepository,
            final Session session
    ) {
        this.$session = session;
        this.this$0 = sessionRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        UserProfile userProfile = (UserProfile) obj;
        Intrinsics.checkNotNullParameter($session, "$session");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(userProfile, "it");
        // Changes the same Session object that the login step saved earlier, and the save
        // overwrites the stored copy with the added URL.
        $session.url = userProfile.url;
        this$0.sessionStorage.save($session);
        return Unit.INSTANCE;
    }
}
