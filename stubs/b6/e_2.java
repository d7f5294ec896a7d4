// Stand-in for okhttp3's RealCall under a made-up name: c() executes; the response's u is its body.
package b6;

import java.io.IOException;
import okhttp3.Response;

public final class e_2 {
    public final X5.t_2 client;
    public final X5.v_2 request;

    public e_2(X5.t_2 client, X5.v_2 request) {
        this.client = client;
        this.request = request;
    }

    public Result c() throws IOException {
        return new Result(client.newCall(request.request).execute());
    }

    /** The response; u is its body, or null. */
    public static final class Result {
        public final Response response;
        public final X5.A_2 u;

        Result(Response response) {
            this.response = response;
            this.u = response.body() != null ? new X5.A_2(response.body()) : null;
        }
    }
}
