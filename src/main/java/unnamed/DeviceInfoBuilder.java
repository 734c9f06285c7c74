/*
 * Builds a JSON string listing whichever device identifiers are given, for example
 * {"deviceInfo":[{"deviceType":"0","deviceID":"123"}]} when only imei is "123".
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoBuilder {

    public static String buildDeviceInfo(String imei, String localSn, String remoteSn, String emui) {
        // When all four inputs are null or empty, the method returns null rather than an empty
        // list.
        if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(localSn) && TextUtils.isEmpty(remoteSn)
                && TextUtils.isEmpty(emui)) {
            return null;
        }

        JSONObject deviceInfo = new JSONObject();
        // Entries are appended in the fixed order imei, localSn, remoteSn, emui, each tagged with
        // its own deviceType code, and empty inputs are skipped.
        JSONArray deviceArr = new JSONArray();
        try {

            if (!TextUtils.isEmpty(imei)) {
                JSONObject mImei = new JSONObject();
                mImei.put("deviceType", "0");
                mImei.put("deviceID", imei);
                deviceArr.put(mImei);
            }
            if (!TextUtils.isEmpty(localSn)) {
                JSONObject mLocalSn = new JSONObject();
                mLocalSn.put("deviceType", "6");
                mLocalSn.put("deviceID", localSn);
                deviceArr.put(mLocalSn);
            }
            if (!TextUtils.isEmpty(remoteSn)) {
                JSONObject mRemoteSn = new JSONObject();
                mRemoteSn.put("deviceType", "8");
                mRemoteSn.put("deviceID", remoteSn);
                deviceArr.put(mRemoteSn);
            }
            if (!TextUtils.isEmpty(emui)) {
                JSONObject mEmui = new JSONObject();
                mEmui.put("deviceType", "9");
                mEmui.put("deviceID", emui);
                deviceArr.put(mEmui);
            }

            // The array is attached last, so if a put throws earlier, the catch leaves deviceInfo
            // empty and "{}" is returned.
            deviceInfo.put("deviceInfo", deviceArr);

        } catch (JSONException e) {
            Logger3.debug("DeviceUtil", "getDeviceInfo JSONException", true);
        }

        // Past the early return, the result is a string, never null.
        return deviceInfo.toString();
    }

}
