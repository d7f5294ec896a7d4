// Stand-in for retrofit2.BuiltInConverters (package-private in Retrofit); the real Retrofit.Builder
// adds the built-in converters itself, so RetrofitClient skips this marker.
package retrofit;

import retrofit2.Converter;

public final class BuiltInConverters extends Converter.Factory {
}
