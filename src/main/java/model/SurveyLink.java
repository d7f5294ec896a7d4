/*
 * Immutable survey link whose eight fields are set once by the constructor. Equality compares all
 * eight fields: the ints by value and the strings with Objects.equals, so two null titles count as
 * equal. hashCode hashes the same eight fields, so equal links always share a hash and can serve
 * as set members or map keys.
 */
package model;

import java.util.Objects;

/** One survey link as the server sends it; equal links have equal fields. */
public final class SurveyLink {
    private final int id;
    private final String title;
    private final String description;
    private final String url;
    private final int duration;
    private final int reward;
    private final String deadline;
    private final int type;

    public SurveyLink(int id, String title, String description, String url, int duration, int reward, String deadline, int type) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.url = url;
        this.duration = duration;
        this.reward = reward;
        this.deadline = deadline;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public int getReward() {
        return reward;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false before any cast. The class
        // is final, so no subclass can make equality asymmetric.
        if (!(other instanceof SurveyLink)) {
            return false;
        }
        SurveyLink link = (SurveyLink) other;
        return id == link.id && duration == link.duration && reward == link.reward && type == link.type
                && Objects.equals(title, link.title) && Objects.equals(description, link.description)
                && Objects.equals(url, link.url) && Objects.equals(deadline, link.deadline);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the ints into a new array on every call.
        return Objects.hash(id, title, description, url, duration, reward, deadline, type);
    }
}
