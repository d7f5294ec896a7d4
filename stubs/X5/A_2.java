// Stand-in for okhttp3.ResponseBody under a made-up name: j() is the source, c() the content type.
package X5;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class A_2 {
    public final ResponseBody body;

    public A_2(ResponseBody body) {
        this.body = body;
    }

    public j6.h_2 j() {
        return new j6.h_2(body.source());
    }

    public MediaType c() {
        return body.contentType();
    }
}
