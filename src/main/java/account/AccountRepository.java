package account;

/**
 * Gives the main screen's presenter the member's data: the session repository (greeting, points
 * page credentials) or the onboarding store (background-location denial).
 */
public final class AccountRepository {
    public final Object repository;

    public AccountRepository(Object repository) {
        this.repository = repository;
    }
}
