/*
 * Value type for a survey link. Its eight fields are set once by the constructor. equals and
 * hashCode both use all eight fields, so equal notices hash alike.
 */
package domain;

import java.util.Objects;

/**
 * A survey link as the app shows it (card, notification). Equal notices have equal fields, so the
 * hash code can serve as a notification id.
 */
public final class SurveyNotice {
    public final String title;
    public final String description;
    public final int id;
    public final String url;
    public final int duration;
    public final int reward;
    public final String endDate;
    public final Type type;

    public SurveyNotice(String title, String description, int id, String url, int duration, int reward, String endDate, Type type) {
        this.title = title;
        this.description = description;
        this.id = id;
        this.url = url;
        this.duration = duration;
        this.reward = reward;
        this.endDate = endDate;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof SurveyNotice)) {
            return false;
        }
        SurveyNotice notice = (SurveyNotice) other;
        // Strings compare with Objects.equals, so two nulls count as equal; the enum compares by
        // identity.
        return id == notice.id && duration == notice.duration && reward == notice.reward
                && Objects.equals(title, notice.title) && Objects.equals(description, notice.description)
                && Objects.equals(url, notice.url) && Objects.equals(endDate, notice.endDate) && type == notice.type;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls and boxes the ints. Distinct notices can still share a hash.
        return Objects.hash(title, description, id, url, duration, reward, endDate, type);
    }

    public enum Type {
        SURVEY,
        SCREENING,
        TEST
    }
}
