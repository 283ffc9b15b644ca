/*
 * Builds the Retrofit ApiManager for a base URL, with Gson bodies and RxJava Observables.
 */
package cn.privevan.kllrs.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiManager for a base URL. getInstance keeps one shared instance (built again when
 * the base URL changes); getNewInstance builds a fresh one each call.
 */
public class HttpUtil {
    /**
     * Every HttpUtil shares this one OkHttpClient, so all instances share its 10 s connect and 15
     * s read and write timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private static HttpUtil instance;

    private final String baseUrl;
    private final ApiManager apiManager;

    private HttpUtil(String baseUrl) {
        this.baseUrl = baseUrl;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiManager = retrofit.create(ApiManager.class);
    }

    public static synchronized HttpUtil getInstance(String baseUrl) {
        // Compared with equals, so any change to the base URL string replaces the cached instance
        // on the next call.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new HttpUtil(baseUrl);
        }
        return instance;
    }

    /**
     * Not cached, and it leaves the shared instance from getInstance untouched.
     */
    public static HttpUtil getNewInstance(String baseUrl) {
        return new HttpUtil(baseUrl);
    }

    public ApiManager getApiManager() {
        return apiManager;
    }
}
