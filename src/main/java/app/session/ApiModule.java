package app.session;

import api.AccountService;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Provider whose product depends on classId: 0 builds the AccountService, any other value builds a
 * SurveyLinkStorage.
 */
public final class ApiModule implements X3.b_2 {
    public final int classId;
    public final o4.a_2 firstProvider;
    public final X3.d_2 secondProvider;

    /**
     * The roles of firstProvider and secondProvider change with classId, so pass them in the order
     * that get() casts them for that branch.
     */
    public ApiModule(o4.a_2 lazy, X3.d_2 baseProvider, int i) {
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

    public static AccountService createApi(X5.t_2 httpClient, Gson gson) {
        Intrinsics.checkNotNullParameter(httpClient, "client");
        Intrinsics.checkNotNullParameter(gson, "gson");
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        X5.p_2.a_2 builder = new X5.p_2.a_2();
        builder.c(null, baseUrl("https://panel.example/api/"));
        X5.p_2 baseUrl = builder.a();
        ArrayList arrayList3 = baseUrl.f;
        // A base URL ending in "/" has an empty last path segment, which is what this checks.
        // Without the slash, creation stops here.
        if (!"".equals(arrayList3.get(arrayList3.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        arrayList2.add(new u6.g_2());
        arrayList.add(new v6.a_2(gson));
        t6.a_2 callbackExecutor = t6.w_2.a;
        t6.c_2 adapterRegistry = t6.w_2.c;
        // Explicitly added adapters stay ahead of the platform adapters in this list.
        ArrayList arrayList4 = new ArrayList(arrayList2);
        List platformAdapters = adapterRegistry.a(callbackExecutor);
        arrayList4.addAll(platformAdapters);
        List platformConverters = adapterRegistry.b();
        int size = arrayList.size() + 1 + platformConverters.size();
        ArrayList arrayList5 = new ArrayList(size);
        // Order is kept: t6.b_2 first, then the Gson converter, then the platform converters. The
        // size above counts exactly these.
        arrayList5.add(new t6.b_2());
        arrayList5.addAll(arrayList);
        arrayList5.addAll(platformConverters);
        List unmodifiableList = Collections.unmodifiableList(arrayList5);
        List unmodifiableList2 = Collections.unmodifiableList(arrayList4);
        platformAdapters.size();
        t6.C_2 apiClient = new t6.C_2(httpClient, baseUrl, unmodifiableList, unmodifiableList2, callbackExecutor);
        if (!AccountService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Generic API interfaces, or interfaces extending generic ones, cannot be proxied.
        ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
        deque.add(AccountService.class);
        // Breadth-first walk over AccountService and every interface it extends. The first one
        // that declares type parameters aborts creation.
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
        AccountService accountService = (AccountService) Proxy.newProxyInstance(AccountService.class.getClassLoader(), new Class[]{AccountService.class}, new t6.B_2(apiClient));
        Intrinsics.checkNotNullExpressionValue(accountService, "create(...)");
        return accountService;
    }

    @Override
    public final Object get() {
        switch (this.classId) {
            case 0:
                // classId 0: firstProvider yields the HTTP client and secondProvider the Gson.
                return createApi((X5.t_2) this.firstProvider.get(), (Gson) this.secondProvider.get());
            default:
                // Any other classId: firstProvider yields the Gson and secondProvider the
                // SharedPreferences.
                return new SurveyLinkStorage((Gson) this.firstProvider.get(), (SharedPreferences) this.secondProvider.get());
        }
    }
}
