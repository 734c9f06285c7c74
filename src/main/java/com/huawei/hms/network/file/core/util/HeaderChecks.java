package com.huawei.hms.network.file.core.util;

import java.util.List;
import java.util.Map;

/**
 * Utility checks for HTTP headers.
 */
public class HeaderChecks {
    /**
     * Determines if the encoding header indicates an encoded transport.
     *
     * @param headers The headers of the response.
     *
     * @return {@code true} if a Content-Encoding value other than "none" is present, {@code false} otherwise.
     */
    public static boolean hasEncoding(Map<String, List<String>> headers) {
        if (headers == null) {
            return false;
        }
        // Only the exact name and its all-lowercase form are matched; other spellings are missed.
        // The exact name wins when both are present.
        if (headers != null && (headers.containsKey("Content-Encoding")
            || headers.containsKey("Content-Encoding".toLowerCase()))) {
            List<String> encodings = headers.get("Content-Encoding");
            if (encodings == null) {
                encodings = headers.get("Content-Encoding".toLowerCase());
            }
            // A missing or empty value list counts as no encoding. Any value other than "none",
            // null included, counts as an encoding.
            if (!Utils.isEmpty(encodings)) {
                for (String encode : encodings) {
                    // Encoding is not "none".
                    if (!"none".equalsIgnoreCase(encode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean acceptsByteRanges(Map<String, List<String>> headers) {
        if (headers == null) {
            return false;
        }
        if (headers != null && (headers.containsKey("Accept-Ranges")
            || headers.containsKey("Accept-Ranges".toLowerCase()))) {
            List<String> acceptRanges = headers.get("Accept-Ranges");
            if (acceptRanges == null) {
                acceptRanges = headers.get("Accept-Ranges".toLowerCase());
            }
            // True only if one whole value equals "bytes", ignoring case; a combined value such as
            // "bytes, none" does not match.
            if (!Utils.isEmpty(acceptRanges)) {
                for (String encode : acceptRanges) {
                    // Server accepts byte ranges.
                    if ("bytes".equalsIgnoreCase(encode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
