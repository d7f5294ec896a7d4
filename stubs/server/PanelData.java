// Stand-in for the survey panel's server data: the members, their survey links and the recorded
// reward claims, read from a JSON members file and kept in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class PanelData {

    /** One panel member as the members file holds it; points change with each claim. */
    public static final class Member {
        String username;
        String password;
        int id;
        String userId;
        String apiKey;
        String firstName;
        String lastName;
        int gender;
        String email;
        String postalCode;
        String city;
        String url;
        int points;
        List<Link> links = new ArrayList<>();

        public int id() {
            return id;
        }

        public String userId() {
            return userId;
        }

        public String apiKey() {
            return apiKey;
        }

        public String name() {
            return firstName + " " + lastName;
        }

        Link link(int linkId) {
            for (Link link : links) {
                if (link.id() == linkId) {
                    return link;
                }
            }
            return null;
        }
    }

    /** A survey link; type 1 survey, 2 screening, 3 test; duration in minutes. */
    public record Link(int id, String title, String description, int duration, int reward,
                       String deadline, int type) {
    }

    /** One recorded reward claim. */
    public record Claim(int memberId, int surveyId, int multiplier, int points) {
    }

    final List<Member> members = new ArrayList<>();

    static PanelData read(Reader json) {
        PanelData data = new Gson().fromJson(json, PanelData.class);
        if (data == null) {
            throw new JsonParseException("empty members file");
        }
        for (Member member : data.members) {
            if (member.links == null) {
                member.links = new ArrayList<>();
            }
        }
        return data;
    }

    Member byId(int id) {
        for (Member member : members) {
            if (member.id == id) {
                return member;
            }
        }
        return null;
    }

    /** The member these two header values belong to, or null. */
    Member byKeys(String userId, String apiKey) {
        if (userId == null || apiKey == null) {
            return null;
        }
        for (Member member : members) {
            if (userId.equals(member.userId) && apiKey.equals(member.apiKey)) {
                return member;
            }
        }
        return null;
    }

    Member byLogin(String username, String password) {
        if (username == null || password == null) {
            return null;
        }
        for (Member member : members) {
            if (username.equals(member.username) && password.equals(member.password)) {
                return member;
            }
        }
        return null;
    }

    /** The member holding this survey link, or null. */
    Member ownerOf(int linkId) {
        for (Member member : members) {
            if (member.link(linkId) != null) {
                return member;
            }
        }
        return null;
    }
}
