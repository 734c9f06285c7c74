/*
 * Sets up the feedback SDK and keeps its stored access token in step with the account; every
 * method does nothing unless AppUtils reports a Huawei device. initSdk first initialises GRS, then
 * fills a Builder with key/value settings and passes it with the listener to SdkProblemManager's
 * init.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.phoneservice.faq.base.entity.Builder;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;
import com.huawei.poem.login.entity.AccountEntity;

import java.util.UUID;

public class FeedbackSdkHelper {
    /**
     * 初始化 SDK
     *
     * @param sdkListener
     */
    public static void initSdk(SdkListener sdkListener) {
        AccountEntity accountEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();
        if (AppUtils.isHuaweiDevice()) {
            GrsBaseInfo info = new GrsBaseInfo();
            info.setAppName("poem");
            info.setSerCountry("CN");
            GrsApi.grsSdkInit(AppContext.getContext(), info);
            Builder builder = new Builder();
            // The token is added only when the stored account has a non-empty one; the other
            // settings are always set.
            if (!TextUtils.isEmpty(accountEntity.getAccessToken())) {
                builder.set("accessToken", accountEntity.getAccessToken());
            }
            // shaSN gets a new random UUID on each call, and appVersion is the version code as a
            // decimal string.
            builder.set("channel", "YOUR_CHANNEL_ID")
                    .set("country", "CN")
                    .set("Type", "2")
                    .set("shaSN", UUID.randomUUID().toString())
                    .set("language", "zh-cn")
                    .set("appVersion", Integer.toString(AppContext.getVersionCode()));
            SdkProblemManager.getSdk().init(AppContext.getContext(), builder, sdkListener);
        }
    }

    /**
     * 存储AccessToken
     *
     * @param accessToken
     */
    public static void saveAccessToken(String accessToken) {
        if (AppUtils.isHuaweiDevice()) {
            SdkProblemManager.getSdk().saveSdk("accessToken", accessToken);
        }
    }

    /**
     * 清除AccessToken
     */
    public static void clearAccessToken() {
        if (AppUtils.isHuaweiDevice()) {
            // Clearing stores an empty string under the same key rather than removing the entry.
            SdkProblemManager.getSdk().saveSdk("accessToken", "");
        }
    }
}
