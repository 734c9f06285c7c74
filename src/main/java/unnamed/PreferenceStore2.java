package unnamed;

import android.content.SharedPreferences;

public class PreferenceStore2 {
    /**
     * Computed once when the class loads, so later store name changes are not seen.
     */
    private static final String prefsName = "spf_" + AppGlobals.getStoreName();
    private final DataStore dataStore = new DefaultDataStore();
    /**
     * The file name is prefsName plus "k". Mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences preferences = AppGlobals.getContext().getSharedPreferences(prefsName + "k", 0);

    protected final SharedPreferences.Editor edit2() {
        return this.preferences.edit();
    }

    public DataStore getDataStore() {
        return this.dataStore;
    }

    protected final SharedPreferences getPreferences() {
        return this.preferences;
    }
}
