package domain;

import app.session.SessionRepository;

/** Logs a member in through the repository's account service. */
public final class LoginUseCase {
    public final SessionRepository repository;

    public LoginUseCase(SessionRepository repository) {
        this.repository = repository;
    }
}
