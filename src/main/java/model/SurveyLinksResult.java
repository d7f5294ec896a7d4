package model;

import java.util.Collections;
import java.util.List;

/** Answer of the survey-links call; a member without links gets an empty list. */
public final class SurveyLinksResult {
    private final int id;
    private final List<SurveyLink> links;

    public SurveyLinksResult(int id) {
        this(id, Collections.emptyList());
    }

    public SurveyLinksResult(int id, List<SurveyLink> links) {
        this.id = id;
        this.links = links;
    }

    public int getId() {
        return id;
    }

    public List<SurveyLink> getLinks() {
        return links != null ? links : Collections.emptyList();
    }
}
