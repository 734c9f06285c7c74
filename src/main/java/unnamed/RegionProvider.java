/*
 * Builds the agreement page addresses and runs the sign and revoke flows. The privacy statement's
 * language comes from the volatile language field, which refresh() derives from the system locale,
 * while the user agreement uses the fixed getAlt values; getPageUrl picks between the two sets by
 * page type. handleAgreement records the choice locally through saveChoice and then sends it
 * through AgreementSigner, whereas saveAgreementChoice only records it. setClickSpan styles link
 * words inside the agreement texts.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.huawei.poem.common.webview.WebViewActivity;
import com.huawei.poem.login.entity.AccountEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 协议相关的地区信息与操作：签署或撤销用户协议（419）和隐私声明（10179）、打开协议页面。
 * 用户协议固定按中国区中文签署，隐私声明的语言跟随系统语言。
 */
public final class RegionProvider {
    private static final String COUNTRY = "cn";

    private static final String DEFAULT_LANGUAGE = "zh_cn";

    /**
     * 协议页面类型：1 用户协议，2 隐私声明，4 变更内容
     */
    private static final int PAGE_USER_AGREEMENT = 1;

    private static final int PAGE_PRIVACY_STATEMENT = 2;

    /**
     * Volatile because refresh() may write it on one thread while URL building or signing reads it
     * on another; it holds the default until refresh() first runs.
     */
    private static volatile String language = DEFAULT_LANGUAGE;

    private RegionProvider() {
    }

    /**
     * 隐私声明签署使用的国家码
     *
     * @return 国家码
     */
    public static String getCountry() {
        return COUNTRY;
    }

    /**
     * 隐私声明签署使用的语言，由 refresh 按系统语言更新
     *
     * @return 语言，例如 zh_cn
     */
    public static String getLanguage() {
        return language;
    }

    /**
     * 用户协议签署使用的国家码
     *
     * @return 国家码
     */
    public static String getAltCountry() {
        return COUNTRY;
    }

    /**
     * 用户协议签署使用的语言
     *
     * @return 语言
     */
    public static String getAltLanguage() {
        return DEFAULT_LANGUAGE;
    }

    /**
     * 按当前系统语言刷新隐私声明的语言，例如 zh_CN 对应 zh_cn
     */
    public static void refresh() {
        Locale locale = Locale.getDefault();
        // Lowercased with Locale.ROOT so the result does not depend on the locale's own case
        // rules; en_US gives "en_us", a locale with language "fr" and no country gives "fr", and
        // an empty language falls back to the default.
        String lang = locale.getLanguage().toLowerCase(Locale.ROOT);
        String country = locale.getCountry().toLowerCase(Locale.ROOT);
        if (TextUtils.isEmpty(lang)) {
            language = DEFAULT_LANGUAGE;
        } else {
            language = TextUtils.isEmpty(country) ? lang : lang + "_" + country;
        }
    }

    /**
     * 同意或拒绝协议：先更新本地记录，再向协议服务器签署或撤销
     *
     * @param agree     是否同意
     * @param presenter 请求发送者，结果回调到它的宿主（action_sign / action_revoke_sign）
     * @param types     协议类型，不传时为用户协议和隐私声明
     */
    public static void handleAgreement(boolean agree, PrivacyPresenter presenter, int... types) {
        // With no types passed, every change code from ChangeEventTypes is used; the local record
        // is written before the sign or revoke request is made.
        int[] agreementTypes = types.length == 0 ? ChangeEventTypes.getChangeCodes() : types;
        saveChoice(agreementTypes, agree);
        if (agree) {
            AgreementSigner.sign(presenter, agreementTypes);
        } else {
            AgreementSigner.revoke(presenter, agreementTypes);
        }
    }

    /**
     * 只在本地保存协议变更的选择，不访问服务器
     *
     * @param type  变更类型，如 privacy_change、agreement_change 或两者相连；其它值表示两种协议
     * @param agree 是否同意
     */
    public static void saveAgreementChoice(String type, boolean agree) {
        List<Integer> selected = new ArrayList<>();
        for (int code : ChangeEventTypes.getChangeCodes()) {
            String name = ChangeEventTypes.getTypeNames().get(String.valueOf(code));
            // Matching is by substring, so a type string holding both names selects both codes; a
            // null type or one with no known name leaves the list empty, and every change code is
            // then used.
            if (type != null && name != null && type.contains(name)) {
                selected.add(code);
            }
        }
        int[] agreementTypes = selected.isEmpty() ? ChangeEventTypes.getChangeCodes()
                : selected.stream().mapToInt(Integer::intValue).toArray();
        saveChoice(agreementTypes, agree);
    }

    private static void saveChoice(int[] agreementTypes, boolean agree) {
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        // Every type gets the same agree value; the type and result arrays are parallel, matched
        // by index, and both the update and the save receive them.
        boolean[] results = new boolean[agreementTypes.length];
        Arrays.fill(results, agree);
        PrivacyAgreementUtil.updateAgreements(account, agreementTypes, results);
        PrivacyAgreementUtil.saveAgreements(account, agreementTypes, results);
    }

    /**
     * 在应用内网页中打开协议页面
     *
     * @param activity 当前页面
     * @param page     1 用户协议，2 隐私声明，4 变更内容
     * @param title    页面标题
     */
    public static void openAgreementPage(Activity activity, int page, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("key_url_rote", getPageUrl(page));
        intent.putExtra("key_title", title);
        com.huawei.secure.android.common.intent.a.a(activity, intent);
    }

    /**
     * 网页未指定地址时打开的页面：隐私声明
     *
     * @return 页面地址
     */
    public static String getDefaultUrl() {
        return getPageUrl(PAGE_PRIVACY_STATEMENT);
    }

    private static String getPageUrl(int page) {
        // Only page 1 takes the fixed country and language; pages 2, 4 and any other number use
        // the privacy statement settings, so page 2 under a zh_CN system locale after refresh()
        // ends with "type=2&country=cn&language=zh_cn".
        boolean userAgreement = page == PAGE_USER_AGREEMENT;
        return AppConfig.getServerUrl() + "privacy/page?type=" + page
                + "&country=" + (userAgreement ? getAltCountry() : getCountry())
                + "&language=" + (userAgreement ? getAltLanguage() : getLanguage());
    }

    /**
     * 给文本中第一次出现的链接文字加上蓝色、加粗和点击事件；找不到时不处理
     *
     * @param text          完整文本
     * @param spannable     文本对应的 SpannableString
     * @param linkText      链接文字
     * @param clickableSpan 点击事件
     */
    public static void setClickSpan(String text, SpannableString spannable, String linkText,
            ClickableSpan clickableSpan) {
        // indexOf gives the first occurrence only, and the spans are set on spannable at positions
        // found in text, so both must hold the same characters.
        int start = text.indexOf(linkText);
        if (start == -1) {
            return;
        }
        int end = Math.min(start + linkText.length(), text.length());
        // INCLUSIVE_INCLUSIVE lets text inserted at either edge of the link take on its color,
        // weight and click handling.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF007DFF")), start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
