package storage;

import model.Session;

/** Keeps the logged-in member's session. */
public interface SessionStore {
    void save(Session session);

    Session load();
}
