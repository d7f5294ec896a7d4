// Stand-in for retrofit2.HttpException under a made-up name; o is the HTTP status code. The call
// adapter u6.g_2 turns the real exception into this one.
package t6;

import retrofit2.HttpException;
import retrofit2.Response;

public class m_2 extends HttpException {
    public final int o;

    public m_2(Response<?> response) {
        super(response);
        this.o = response.code();
    }
}
