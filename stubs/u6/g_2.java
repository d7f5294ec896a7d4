// Stand-in for retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory under a made-up name. It hands
// on to the real factory and gives the results the made-up Single/Completable types (Y3.i_2,
// Y3.a_2) that the service interface declares, with HTTP errors as t6.m_2.
package u6;

import io.reactivex.Completable;
import io.reactivex.Single;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class g_2 extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory factory = RxJava2CallAdapterFactory.create();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = getRawType(returnType);
        if (raw == Y3.i_2.class) {
            Type value = getParameterUpperBound(0, (ParameterizedType) returnType);
            CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) factory.get(
                    new SingleType(value), annotations, retrofit);
            return new Adapter(adapter, true);
        }
        if (raw == Y3.a_2.class) {
            CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) factory.get(Completable.class, annotations, retrofit);
            return new Adapter(adapter, false);
        }
        return factory.get(returnType, annotations, retrofit);
    }

    static Throwable mapped(Throwable error) {
        return error instanceof HttpException ? new t6.m_2(((HttpException) error).response()) : error;
    }

    static final class Adapter implements CallAdapter<Object, Object> {
        private final CallAdapter<Object, Object> adapter;
        private final boolean single;

        Adapter(CallAdapter<Object, Object> adapter, boolean single) {
            this.adapter = adapter;
            this.single = single;
        }

        @Override
        public Type responseType() {
            return adapter.responseType();
        }

        @Override
        public Object adapt(Call<Object> call) {
            if (single) {
                Single<Object> result = ((Single<Object>) adapter.adapt(call)).onErrorResumeNext(e -> Single.error(mapped(e)));
                return Y3.i_2.wrap(result);
            }
            Completable result = ((Completable) adapter.adapt(call)).onErrorResumeNext(e -> Completable.error(mapped(e)));
            return Y3.a_2.wrap(result);
        }
    }

    /** Single<value>, to ask the real factory for its single adapter. */
    static final class SingleType implements ParameterizedType {
        private final Type value;

        SingleType(Type value) {
            this.value = value;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] {value};
        }

        @Override
        public Type getRawType() {
            return Single.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
