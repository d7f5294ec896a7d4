package storage;

import java.util.List;
import model.SurveyLink;

/** Keeps the survey links seen last, so that new ones can be told apart. */
public interface SurveyLinkStore {
    void save(List<SurveyLink> links);

    List<SurveyLink> load();
}
