package unnamed;

import java.util.regex.Pattern;

public class TextSafetyChecker {
    // Returns true if the text contains at least one character outside the allowed set.
    public static boolean isSafeText(String text) {
        // Null and empty text return false, while "a<b" returns true.
        return text != null && !Pattern.compile("^[^<>@#\\~&*\\$\\%/'\"`\\[\\]|\\\\]*$").matcher(text).find();
    }
}
