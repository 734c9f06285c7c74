package unnamed;

/**
 * Addresses and names the app is configured with.
 */
public final class AppConfig {
    /**
     * System property that holds the server address. Tests set it to their own server; the value
     * must end with "/", because every path the app calls is relative ("poemserver/...").
     */
    public static final String SERVER_URL_PROPERTY = "poem.server.url";

    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8090/";

    private AppConfig() {
    }

    /**
     * 服务器地址，读取时生效
     *
     * @return base url ending with "/"
     */
    public static String getServerUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }

    /**
     * 协议签署、撤销与签署查询地址
     *
     * @return url
     */
    public static String getPrivacySignUrl() {
        return getServerUrl() + "privacy/agreement";
    }

    /**
     * 协议版本查询地址
     *
     * @return url
     */
    public static String getAgreementVersionUrl() {
        return getServerUrl() + "privacy/agreementVersion";
    }

    /**
     * 模块组名
     *
     * @return name
     */
    public static String getName() {
        return "poem";
    }

    /**
     * 微博授权回调地址
     *
     * @return redirect url
     */
    public static String getAppKey() {
        return "YOUR_WEIBO_REDIRECT_URL";
    }
}
