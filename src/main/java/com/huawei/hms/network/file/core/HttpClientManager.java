/*
 * Starts NetworkKit and builds the HttpClient used for file transfers. init logs the NetworkKit
 * start result and, when the config lists QUIC hosts, registers them and sets quicEnabled.
 * buildHttpClient returns the client supplied in the config if there is one; otherwise it builds a
 * new client from the config's timeouts, ping interval, hostname verifier and TLS settings.
 * Because quicEnabled is set only by init, init must run before buildHttpClient for built clients
 * to enable QUIC.
 */
package com.huawei.hms.network.file.core;

import android.content.Context;

import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.core.util.FLogger;
import com.huawei.hms.network.file.core.util.Utils;
import com.huawei.hms.network.httpclient.HttpClient;

import unnamed.StringArrays;

public class HttpClientManager {

    /**
     * Set to the config's client on each buildHttpClient call, null when none was supplied; a
     * freshly built client is returned but never stored here.
     */
    private static HttpClient httpClient;

    /**
     * Written by init and read by buildHttpClient.
     */
    static boolean quicEnabled = false;

    public static HttpClient buildHttpClient(GlobalRequestConfig configuration) {
        HttpClient.Builder builder;
        httpClient = configuration.getHttpClient();
        if (httpClient != null) {
            // 直接复用业务侧的HttpClient
        } else {
            // Each timeout or interval equal to -100 is treated as unset and skipped, so the
            // builder keeps its default; other values are narrowed from long to int.
            builder = new HttpClient.Builder();
            // 1、设置超时相关的参数
            if (configuration.getConnectTimeoutMillis() != -100) {
                builder.connectTimeout((int) configuration.getConnectTimeoutMillis());
            }
            if (configuration.getReadTimeoutMillis() != -100) {
                builder.readTimeout((int) configuration.getReadTimeoutMillis());
            }
            if (configuration.getWriteTimeoutMillis() != -100) {
                builder.writeTimeout((int) configuration.getWriteTimeoutMillis());
            }

            // 2、设置 retryOnConnectionFailure 为0
            builder.retryTimeOnConnectionFailure(0);

            // 3、 设置ping 消息发送的间隔
            if (configuration.getPingIntervalMillis() != -100) {
                builder.pingInterval((int) configuration.getPingIntervalMillis());
            }

            // 4、设置呼叫超时时间
            if (configuration.getCallTimeoutMillis() != -100) {
                builder.callTimeout((int) configuration.getCallTimeoutMillis());
            }
            // 5、设置域名校验
            if (configuration.getHostnameVerifier() != null) {
                builder.hostnameVerifier(configuration.getHostnameVerifier());
            }
            // 6、设置证书
            if (configuration.getSslSocketFactory() != null && configuration.getTrustManager() != null) {
                // Both the socket factory and the trust manager must be present; with only one,
                // the builder's default TLS setup is kept.
                builder.sslSocketFactory(configuration.getSslSocketFactory(), configuration.getTrustManager());
            }

            // 7、 设置QuicEnable
            if (quicEnabled) {
                builder.enableQuic(true);
            }

            return builder.build();
        }

        return httpClient;

    }

    public static void init(Context context, GlobalRequestConfig configuration) {
        // The start result is only logged in this callback; nothing below waits for it or checks
        // it before adding QUIC hints.
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    FLogger.i("HttpClientManager", "Networkkit init success");
                } else {
                    FLogger.e("HttpClientManager", " Networkkit init failed");
                }
            }
        });

        // With a null config or no hints, nothing is registered and quicEnabled keeps its value.
        if (configuration != null && !Utils.isEmpty(configuration.getQuicHints())) {
            String[] hosts = configuration.getQuicHints()
                .toArray(new String[configuration.getQuicHints().size()]);
            FLogger.i("HttpClientManager", "init addquicHint:" + StringArrays.asList(hosts).toString());
            quicEnabled = true;
            NetworkKit.getInstance().addQuicHint(true, hosts);
        }
    }
}
