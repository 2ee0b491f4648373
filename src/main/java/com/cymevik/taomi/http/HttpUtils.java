/*
 * Hands out one shared Retrofit whose base URL is recomputed on every call from the taomi.server
 * property. When the property changes, the next call builds a new instance; getRetrofitV2 returns
 * that same instance.
 */
package com.cymevik.taomi.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit instance for TMService. The shop server's address is the one setting "taomi.server"
 * (a system property), so that runs and tests can point the app at a local server.
 */
public class HttpUtils {

    private static final String SERVER = "https://m.shop.example/";

    private static Retrofit retrofit;

    /** The API's base URL: the server's address followed by api/v2/. */
    public static String getBaseUrl() {
        // The property value must end with a slash, since api/v2/ is appended directly; the result
        // then always ends in the slash Retrofit requires.
        return System.getProperty("taomi.server", SERVER) + "api/v2/";
    }

    /**
     * Scalars comes before Gson, so that calls answering Call&lt;String&gt; get the raw body and
     * the others a bean.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        // Rebuilt only when absent or pointed at another URL; callers keep any instance they
        // already hold. synchronized stops two threads from building at once.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** The calls that answer a bean or an FFResponse; they take the same server and converters. */
    public static Retrofit getRetrofitV2() {
        return getRetrofit();
    }
}
