/*
 * Builds the in-app web allow lists from AppConfig's server URL each time they are asked for, so
 * they follow whatever that URL is at the moment of the call.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 网页白名单配置：应用内网页只允许打开应用服务器上的页面
 */
public final class WhiteListConfig {
    private static final WhiteListConfig INSTANCE = new WhiteListConfig();

    private WhiteListConfig() {
    }

    public static WhiteListConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 允许在应用内网页中加载的地址
     *
     * @return 地址列表
     */
    public String[] getWhiteListUrls() {
        return new String[] {AppConfig.getServerUrl()};
    }

    /**
     * 允许通过应用链接跳转的域名
     *
     * @return 域名列表
     */
    public String[] getWhiteListHosts() {
        // A URL with no host part, such as an empty one, yields an empty array rather than an
        // array holding a null or empty host.
        String host = Uri.parse(AppConfig.getServerUrl()).getHost();
        return TextUtils.isEmpty(host) ? new String[0] : new String[] {host};
    }

    /**
     * 交给外部应用打开的链接前缀，未配置任何外部应用
     *
     * @return 链接前缀列表
     */
    public String[] getAppSchemes() {
        return new String[0];
    }
}
