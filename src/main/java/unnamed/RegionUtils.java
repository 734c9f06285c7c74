/*
 * Works out the device's country from system properties in a fixed order. It tries
 * ro.product.locale.region first, then the text after the last underscore of ro.product.locale,
 * then the default Locale's country. The result can be "". isChinaRegion compares that result to
 * "CN" ignoring case.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 机型区域判断
 *
 */
public class RegionUtils {

    private final static String TAG = "RegionUtils";

    public static String getProductCountry() {
        Logger3.log(TAG, "getProductCountry start.", true);
        String productCountry = "";
        String country = SystemPropertyReader.get("ro.product.locale.region", "");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }

        String productLocale = SystemPropertyReader.get("ro.product.locale", "");
        if (!TextUtils.isEmpty(productLocale)) {
            // For example, "zh_CN" gives "CN", while a value with no underscore falls through to
            // the Locale check.
            int separator = productLocale.lastIndexOf("_");
            if (separator != -1) {
                return productLocale.substring(separator + 1);
            }
        }

        productCountry = getLocaleCountry();
        Logger3.log(TAG, "productCountry is " + productCountry, false);
        if (!TextUtils.isEmpty(productCountry)) {
            return productCountry;
        }

        return productCountry;
    }

    public static boolean isChinaRegion() {
        return "CN".equalsIgnoreCase(getProductCountry());
    }

    private static String getLocaleCountry() {
        String country = "";
        Locale locale = Locale.getDefault();
        // A missing locale or country leaves the empty string as the result.
        if (locale != null) {
            country = locale.getCountry();
            if (country == null) {
                country = "";
            }
        }
        return country;
    }

}
