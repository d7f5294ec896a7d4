package app.session;

import domain.UserProfile;
import model.Session;

public final class SessionUpdateFunction implements C4.l_2 {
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
    public final Object h(Object obj) {
        UserProfile userProfile = (UserProfile) obj;
        D4.k_2.f("$session", $session);
        D4.k_2.f("this$0", this$0);
        D4.k_2.f("it", userProfile);
        $session.url = userProfile.url;
        this$0.sessionStorage.save($session);
        return p4.k_2.a;
    }
}
