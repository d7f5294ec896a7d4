/*
 * Turns a profile response into a UserProfile for the logged-in session. It picks the first item
 * whose id equals the session id and takes the URL, name and gender from that item. Email, postal
 * code and city come from the response's details block. Any missing value becomes an empty string,
 * or UNKNOWN for gender. SessionRepository.fetchProfile maps its profile request through this
 * function.
 */
package app.session;

import domain.UserProfile;
import model.ProfileDetails;
import model.ProfileItem;
import model.ProfileResponse;
import model.Session;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileMapper implements Function1 {
    public final SessionRepository repository;
    public final Session session;

    public ProfileMapper(SessionRepository sessionRepository, Session session) {
        this.repository = sessionRepository;
        this.session = session;
    }

    @Override
    public final Object invoke(Object obj) {
        UserProfile.Gender gender;
        SessionRepository sessionRepository = this.repository;
        Session session = this.session;
        ProfileResponse profileResponse = (ProfileResponse) obj;
        Intrinsics.checkNotNullParameter(sessionRepository, "this$0");
        Intrinsics.checkNotNullParameter(profileResponse, "it");
        // Find the profile entry belonging to the logged in session.
        Iterator it = ((Iterable) profileResponse.getItems()).iterator();
        Object str;
        // Linear search that stops at the first match. Items with a null id never match. When
        // nothing matches, str is left null and every item-derived field falls back to its
        // default.
        while (true) {
            if (!it.hasNext()) {
                str = null;
                break;
            }
            str = it.next();
            Integer e = ((ProfileItem) str).getId();
            if (e != null && e.intValue() == session.getId()) {
                break;
            }
        }
        ProfileItem profileItem = (ProfileItem) str;
        String url = profileItem != null ? profileItem.getUrl() : null;
        if (url == null) {
            url = "";
        }
        String firstName = profileItem != null ? profileItem.getFirstName() : null;
        String lastName = profileItem != null ? profileItem.getLastName() : null;
        // Worked cases: "Ann" and "Lee" give "Ann Lee", only "Lee" gives "Lee", only "Ann" gives
        // "Ann " with a trailing space, and neither gives "".
        String concat = firstName != null ? firstName.concat(" ") : null;
        String fullName = (concat != null ? concat : "").concat(lastName != null ? lastName : "");
        Number genderCode = profileItem != null ? profileItem.getGender() : null;
        if (genderCode != null) {
            int intValue = genderCode.intValue();
            // Code 1 maps to MALE and 2 to FEMALE. Any other number, such as 0 or 3, maps to
            // UNKNOWN.
            gender = intValue != 1 ? intValue != 2 ? UserProfile.Gender.UNKNOWN : UserProfile.Gender.FEMALE : UserProfile.Gender.MALE;
        } else {
            gender = UserProfile.Gender.UNKNOWN;
        }
        // The details object is read separately for each field. When it is null, email, postal
        // code and city all become "".
        ProfileDetails details = profileResponse.getDetails();
        String email = details != null ? details.getEmail() : null;
        if (email == null) {
            email = "";
        }
        ProfileDetails details2 = profileResponse.getDetails();
        String postalCode = details2 != null ? details2.getPostalCode() : null;
        if (postalCode == null) {
            postalCode = "";
        }
        ProfileDetails details3 = profileResponse.getDetails();
        String city = details3 != null ? details3.getCity() : null;
        if (city == null) {
            city = "";
        }
        return new UserProfile(url, fullName, gender, email, postalCode, city);
    }

}
