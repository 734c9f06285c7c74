package com.huawei.poem.foundation.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.SdkComponents;

/**
 * The one HTTP client of the app. Services are created by Retrofit on the shared OkHttpClient,
 * against the server address AppConfig gives when the service is created.
 */
public final class HttpClientManager implements HttpRequestBuilder {
    private static final String TAG = "HttpClientManager";

    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private final HttpConfig config = new HttpConfig();

    private Retrofit retrofit;

    private String retrofitUrl;

    private String url;

    private Callback callback;

    private Response response;

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public HttpConfig getConfig() {
        return config;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * GETs the url. With a callback the call runs in the background and the callback gets the
     * result; without one it blocks and the result is kept for getResponse (null on failure).
     */
    @Override
    public void execute() {
        Call call = config.getClient().newCall(new Request.Builder().url(url).build());
        if (callback != null) {
            call.enqueue(callback);
            return;
        }
        try {
            response = call.execute();
        } catch (IOException e) {
            response = null;
            Logger.getInstance().error(TAG, "execute failed: " + e.getMessage());
        }
    }

    @Override
    public Response getResponse() {
        return response;
    }

    /**
     * Retrofit is built again only when the server address has changed since the last call.
     */
    @Override
    public synchronized <T> T createService(Class<T> tClass) {
        String baseUrl = AppConfig.getServerUrl();
        if (retrofit == null || !baseUrl.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(config.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitUrl = baseUrl;
        }
        return retrofit.create(tClass);
    }

    /**
     * Holds the shared OkHttpClient. Every request carries the signed-in account's access token as
     * "Authorization: Bearer <token>"; without a token none is sent.
     */
    public static final class HttpConfig {
        private final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HttpConfig::addAccessToken)
                .build();

        private static Response addAccessToken(Interceptor.Chain chain) throws IOException {
            String token = SdkComponents.getInstance().getPreferenceStore().getAccount().getAccessToken();
            if (TextUtils.isEmpty(token)) {
                return chain.proceed(chain.request());
            }
            return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
        }

        public OkHttpClient getClient() {
            return client;
        }
    }
}
