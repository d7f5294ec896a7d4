// Stand-in for okhttp3.OkHttpClient under a made-up name.
package X5;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class t_2 implements Call.Factory {
    public final OkHttpClient client;

    public t_2() {
        this(new OkHttpClient());
    }

    public t_2(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
