/*
 * Runs one configuration fetch in a started service. startConfig stores the request in static
 * fields and starts the service, then onStartCommand passes those fields to ConfigFetcher.fetch
 * with a path from FileUtils. The fields must be set before the service starts, and only the last
 * call's values are used.
 */
package com.huawei.poem.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.secure.android.common.activity.SafeService;

import unnamed.ConfigFetcher;
import unnamed.FileUtils;
import unnamed.Logger;

/**
 * The type Config service.
 *
 */
public class ConfigService extends SafeService {
    private static ConfigFetcher.FetchCallback pendingCallback;
    private static String pendingKey;
    private static int pendingType;

    /**
     * Config provider intent.
     *
     * @param context  the context
     * @param url      the url
     * @param download the download
     * @param callback the callback
     * @return the intent
     */
    public static Intent startConfig(Context context, String url, int download,
                                     ConfigFetcher.FetchCallback callback) {
        pendingType = download;
        pendingKey = url;
        pendingCallback = callback;
        try {
            Intent intent = new Intent(context, ConfigService.class);
            context.startService(intent);
            return intent;
        } catch (IllegalStateException e) {
            Logger.getInstance().error("ConfigService", "start service exception!");
            // startService throws IllegalStateException when a background service may not be
            // started; the caller then gets null.
            return null;
        }
    }

    private void fetchConfig(String url, ConfigFetcher.FetchCallback Callback) {
        // A null or empty key stops the service at once without fetching.
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return;
        }
        ConfigFetcher
            .fetch(pendingType, url, FileUtils.getMediaDirPath(), FileUtils.getMediaFileName(url),
                Callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchConfig(pendingKey, pendingCallback);
        // With START_NOT_STICKY, a killed process does not get this service restarted to repeat
        // the fetch.
        return Service.START_NOT_STICKY;
    }
}
