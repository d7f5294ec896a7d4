/*
 * Builds one of two injected objects from two providers, with classId choosing which one. With
 * classId 0 it creates the account API. It resolves and checks the base URL, then builds the
 * converter and call adapter lists. It confirms the API type is a non-generic interface and
 * returns a dynamic proxy whose calls go to a ServiceProxyHandler holding the configured
 * RetrofitClient. Any other classId builds a SurveyLinkStorage from a Gson and a
 * SharedPreferences.
 */
package app.session;

import api.AccountService;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import dagger.internal.Factory;
import java.util.concurrent.Executor;
import javax.inject.Provider;
import okhttp.UrlBuilder;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit.BuiltInConverters;
import retrofit.Platform;
import retrofit.RetrofitClient;
import retrofit.ServiceProxyHandler;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.jvm.internal.Intrinsics;

public final class ApiModule implements Factory {
    /**
     * Selects what get() builds: 0 for the account API, any other value for survey link storage.
     * The two providers must supply the types that the chosen branch casts to, or get() fails with
     * ClassCastException.
     */
    public final int classId;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ApiModule(Provider lazy, Provider baseProvider, int i) {
        this.classId = i;
        this.firstProvider = lazy;
        this.secondProvider = baseProvider;
    }

    /** The panel API's base URL: the setting (system property) panel.baseUrl, else the default. */
    public static String baseUrl(String defaultUrl) {
        return System.getProperty("panel.baseUrl", defaultUrl);
    }

    /** The points page's URL: the setting (system property) panel.rewardsUrl, else the default. */
    public static String rewardsUrl(String defaultUrl) {
        return System.getProperty("panel.rewardsUrl", defaultUrl);
    }

    /**
     * Both arguments must be non-null. The base URL is read from the system property on each call,
     * so changing that property only affects APIs created afterwards.
     */
    public static AccountService createApi(OkHttpClient httpClient, Gson gson) {
        Intrinsics.checkNotNullParameter(httpClient, "client");
        Intrinsics.checkNotNullParameter(gson, "gson");
        // arrayList collects converter factories and arrayList2 call adapter factories, before the
        // platform defaults are merged in below.
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        UrlBuilder builder = new UrlBuilder();
        builder.parse(null, baseUrl("https://panel.example/api/"));
        HttpUrl baseUrl = builder.build();
        List arrayList3 = baseUrl.pathSegments();
        if (!"".equals(arrayList3.get(arrayList3.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        arrayList2.add(RxJava2CallAdapterFactory.create());
        arrayList.add(GsonConverterFactory.create(gson));
        Executor callbackExecutor = Platform.callbackExecutor;
        Platform adapterRegistry = Platform.platform;
        // The RxJava 2 factory is copied in first, so it sits ahead of the platform defaults,
        // which are built with the same callback executor that is handed to the client.
        ArrayList arrayList4 = new ArrayList(arrayList2);
        List platformAdapters = adapterRegistry.defaultCallAdapterFactories(callbackExecutor);
        arrayList4.addAll(platformAdapters);
        List platformConverters = adapterRegistry.defaultConverterFactories();
        // For example, with one Gson converter and two platform converters the capacity is 1 + 1 +
        // 2 = 4.
        int size = arrayList.size() + 1 + platformConverters.size();
        ArrayList arrayList5 = new ArrayList(size);
        // Order is kept: BuiltInConverters first, then the Gson converter, then the platform converters. The
        // size above counts exactly these.
        arrayList5.add(new BuiltInConverters());
        arrayList5.addAll(arrayList);
        arrayList5.addAll(platformConverters);
        // Both lists are wrapped as unmodifiable before the client receives them.
        List unmodifiableList = Collections.unmodifiableList(arrayList5);
        List unmodifiableList2 = Collections.unmodifiableList(arrayList4);
        platformAdapters.size();
        RetrofitClient apiClient = new RetrofitClient(httpClient, baseUrl, unmodifiableList, unmodifiableList2, callbackExecutor);
        if (!AccountService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Generic API interfaces, or interfaces extending generic ones, cannot be proxied.
        ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
        deque.add(AccountService.class);
        while (!deque.isEmpty()) {
            Class<?> current = deque.removeFirst();
            if (current.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(current.getName());
                if (current != AccountService.class) {
                    message.append(" which is an interface of ");
                    message.append(AccountService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(deque, current.getInterfaces());
        }
        // The proxy implements only AccountService and is defined in that interface's class
        // loader. Each method call on it is passed to a ServiceProxyHandler built around
        // apiClient.
        AccountService accountService = (AccountService) Proxy.newProxyInstance(AccountService.class.getClassLoader(), new Class[]{AccountService.class}, new ServiceProxyHandler(apiClient));
        Intrinsics.checkNotNullExpressionValue(accountService, "create(...)");
        return accountService;
    }

    @Override
    public final Object get() {
        // A new object is created on every call, reading both providers again each time.
        switch (this.classId) {
            case 0:
                return createApi((OkHttpClient) this.firstProvider.get(), (Gson) this.secondProvider.get());
            default:
                return new SurveyLinkStorage((Gson) this.firstProvider.get(), (SharedPreferences) this.secondProvider.get());
        }
    }
}
