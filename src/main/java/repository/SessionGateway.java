package repository;

import domain.SurveyNotice;
import java.util.List;

/** What the update worker needs of the session repository. */
public interface SessionGateway {
    Y3.i_2<List<SurveyNotice>> loadSurveyLinks();

    boolean notificationsEnabled();
}
