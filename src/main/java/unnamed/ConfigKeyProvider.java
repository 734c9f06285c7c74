/*
 * Builds a key string once per process and keeps it in static fields. The method reads two stored
 * config values through a helper, joins them with fixed strings, and passes the result to an AES
 * helper.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class ConfigKeyProvider {
    protected static String cachedKey = "";
    private static String cachedConfig = "";

    protected static String deriveKey(Context context) {
        // An empty stored value leaves cachedConfig empty, so the value is read again on the next
        // call.
        if (TextUtils.isEmpty(cachedConfig)) {
            cachedConfig = com.huawei.phoneservice.feedbackcommon.utils.c.a(context, "yek4_config", "faq_normal_config");
        }
        String baseKey = "956380fa33142ccacbd9f74a5b7f267547e3f52a7a713a8bd493439615a0ff2d852c949e81895398241c2b07a8b464c1" + cachedConfig;
        // Once cachedKey is set, later calls return it unchanged, though baseKey is still built on
        // each call.
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = com.huawei.secure.android.common.encrypt.aes.a.b(baseKey, "7d59658846214fb128fa2d5f"
                    + com.huawei.phoneservice.feedbackcommon.utils.c.a(context, "yekr4_config", "faq_normal_config"));
        }
        return cachedKey;
    }
}
