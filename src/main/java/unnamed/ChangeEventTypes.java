/*
 * Maps two numeric change codes, stored as decimal-string keys, to their type names, and
 * recognizes a type that joins both names. Callers get a copied array or a read-only map view.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChangeEventTypes {
    private static Map<String, String> typeNames;
    private static final int[] CHANGE_CODES = new int[]{419, 10179};

    static {
        typeNames = new HashMap<>(2);
        typeNames.put(String.valueOf(419), "agreement_change");
        typeNames.put(String.valueOf(10179), "privacy_change");
    }

    /**
     * Both concatenation orders are accepted, with no separator between the names.
     */
    public static boolean isCombinedChange(String type) {
        return  "agreement_changeprivacy_change".equals(type)
                || "privacy_changeagreement_change".equals(type);
    }

    public static int[] getChangeCodes() {
        return CHANGE_CODES.clone();
    }

    public static Map<String, String> getTypeNames() {
        return Collections.unmodifiableMap(typeNames);
    }
}
