/*
 * Answers whether new-survey notifications are on by asking the session gateway on every call,
 * keeping no state itself.
 */
package usecase;

import repository.SessionGateway;

/** Whether the member wants new-survey notifications. */
public final class NotificationsEnabledUseCase {
    public final SessionGateway repository;

    public NotificationsEnabledUseCase(SessionGateway repository) {
        this.repository = repository;
    }

    public boolean execute() {
        return repository.notificationsEnabled();
    }
}
