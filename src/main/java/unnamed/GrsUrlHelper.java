/*
 * Resolves a service URL through GrsApi. buildAndGetGrsUrl (and getHmsGrsUrl, which fixes the app
 * name to "hms") builds a GrsBaseInfo from the device's Android release and model, the caller's
 * values, and a country that defaults to "CN". It then hands off to getGrsUrl. getGrsUrl rejects
 * main-thread calls and null arguments, fills in a missing app name, and strips whitespace into a
 * new info object. It then initializes GrsApi and runs a blocking lookup. An empty or null lookup
 * result comes back as "".
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

public class GrsUrlHelper {
    /**
     * Copies nine fields into a fresh object, so the caller's info is not changed by the
     * whitespace stripping.
     */
    private static GrsBaseInfo trimInfo(GrsBaseInfo grsBaseInfo) {
        GrsBaseInfo trimmedInfo = new GrsBaseInfo();
        trimmedInfo.setAndroidVersion(removeWhitespace(grsBaseInfo.getAndroidVersion()));
        trimmedInfo.setAppName(removeWhitespace(grsBaseInfo.getAppName()));
        trimmedInfo.setDeviceModel(removeWhitespace(grsBaseInfo.getDeviceModel()));
        trimmedInfo.setIssueCountry(removeWhitespace(grsBaseInfo.getIssueCountry()));
        trimmedInfo.setRegCountry(removeWhitespace(grsBaseInfo.getRegCountry()));
        trimmedInfo.setRomVersion(removeWhitespace(grsBaseInfo.getRomVersion()));
        trimmedInfo.setSerCountry(removeWhitespace(grsBaseInfo.getSerCountry()));
        trimmedInfo.setUid(removeWhitespace(grsBaseInfo.getUid()));
        trimmedInfo.setVersionName(removeWhitespace(grsBaseInfo.getVersionName()));
        return trimmedInfo;
    }

    private static String removeWhitespace(String value) {
        // Removes every whitespace character, not only the ends, so "a b " becomes "ab" and null
        // becomes "".
        return (value != null) ? value.replaceAll("\\s", "") : "";
    }

    private static String queryGrsUrl(Context context, GrsBaseInfo grsBaseInfo, String serviceName, String key) {
        // The SDK is initialized on every query with this call's info, before the synchronous
        // lookup.
        GrsApi.grsSdkInit(context, grsBaseInfo);
        String synGetGrsUrl = GrsApi.synGetGrsUrl(serviceName, key);
        return TextUtils.isEmpty(synGetGrsUrl) ? "" : synGetGrsUrl;
    }

    public String getGrsUrl(Context context, GrsBaseInfo grsBaseInfo, String serviceName, String key) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The lookup blocks, so main-thread calls are refused before any argument is checked.
            throw new IllegalThreadStateException("must not be called on the UI thread");
        } else if (grsBaseInfo == null || serviceName == null || key == null) {
            throw new IllegalArgumentException("params, service, key must not be null");
        } else {
            if (TextUtils.isEmpty(grsBaseInfo.getAppName())) {
                // The default is written into the caller's object before trimming makes its copy.
                grsBaseInfo.setAppName("hms");
            }
            return queryGrsUrl(context, trimInfo(grsBaseInfo), serviceName, key);
        }
    }

    public String getHmsGrsUrl(Context context, String serCountry, String serviceName, String key, String romVersion, String versionName) {
        return buildAndGetGrsUrl(context, "hms", serCountry, serviceName, key, romVersion, versionName);
    }

    public String buildAndGetGrsUrl(Context context, String appName, String serCountry, String serviceName, String key, String romVersion, String versionName) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must not be called on the UI thread");
        } else if (serviceName == null || key == null) {
            throw new IllegalArgumentException("service, key must not be null");
        } else {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setAndroidVersion(Build.VERSION.RELEASE);
            grsBaseInfo.setDeviceModel(Build.MODEL);
            grsBaseInfo.setRomVersion(romVersion);
            grsBaseInfo.setAppName(appName);
            // A null or empty country falls back to "CN".
            grsBaseInfo.setSerCountry(TextUtils.isEmpty(serCountry) ? "CN" : serCountry);
            grsBaseInfo.setVersionName(versionName);
            return getGrsUrl(context, grsBaseInfo, serviceName, key);
        }
    }
}
