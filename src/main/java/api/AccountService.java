/*
 * Retrofit declarations of the panel server's calls, each returning an RxJava type that makes the
 * request when subscribed. Login needs only the credentials body. Every other call also carries
 * the member's user id and API key.
 */
package api;

import app.auth.Credentials;
import model.AaidRequest;
import model.LoginResponse;
import model.ProfileRequest;
import model.ProfileResponse;
import model.SurveyLinksResult;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import io.reactivex.Completable;
import io.reactivex.Single;

/** The panel server's API, relative to the base URL of ApiModule. */
public interface AccountService {
    @POST("login")
    Single<LoginResponse> login(@Body Credentials credentials);

    /**
     * The survey id is placed in the path; userId and apiKey are sent as the X-USERID and X-APIKEY
     * headers.
     */
    @GET("surveylinks/{id}")
    Single<SurveyLinksResult> fetchSurveyLinks(@Path("id") int id, @Header("X-USERID") String userId, @Header("X-APIKEY") String apiKey);

    @POST("profile")
    Single<ProfileResponse> fetchProfileData(@Body ProfileRequest request, @Header("X-USERID") String userId, @Header("X-APIKEY") String apiKey);

    @POST("aaid")
    Completable updateAaid(@Body AaidRequest request, @Header("X-USERID") String userId, @Header("X-APIKEY") String apiKey);
}
