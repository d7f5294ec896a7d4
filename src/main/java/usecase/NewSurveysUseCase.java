package usecase;

import domain.SurveyNotice;
import java.util.List;
import repository.SessionGateway;
import io.reactivex.Single;

/** The survey links that are new since the last fetch. */
public final class NewSurveysUseCase {
    public final SessionGateway repository;

    public NewSurveysUseCase(SessionGateway repository) {
        this.repository = repository;
    }

    public Single<List<SurveyNotice>> execute() {
        return repository.loadSurveyLinks();
    }
}
