package app.ui;

import app.session.SessionRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import login.LoginPresenter;
import io.reactivex.Single;

/**
 * kind picks the step and the target's type: 0 a LoginPresenter (a login starts), anything else a
 * SessionRepository (a failed login request becomes its mapped error).
 */
public final class KindedFunction implements Function1 {
    public final int kind;
    public final Object target;

    public KindedFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                ((LoginPresenter) this.target).onLoginStarted();
                return Unit.INSTANCE;
            default:
                return Single.error(SessionRepository.mapError((Throwable) value));
        }
    }
}
