// Stand-in for retrofit2.BuiltInConverters under a made-up name; the real Retrofit.Builder adds the
// built-in converters itself, so t6.C_2 skips this marker.
package t6;

import retrofit2.Converter;

public final class b_2 extends Converter.Factory {
}
