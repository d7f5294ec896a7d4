package repository;

import domain.SurveyNotice;
import java.util.List;
import io.reactivex.Single;

/** What the update worker needs of the session repository. */
public interface SessionGateway {
    Single<List<SurveyNotice>> loadSurveyLinks();

    boolean notificationsEnabled();
}
