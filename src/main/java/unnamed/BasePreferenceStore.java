/*
 * Gives subclasses one private SharedPreferences file, named from AppContext's store name with the
 * "spf_" prefix and a "k" suffix, plus a DataStore instance. Subclasses read through
 * getPreferences and write through edit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreferenceStore {
    private static final String prefsName = "spf_" + AppContext.getStoreName();
    private final DataStore dataStore = new DefaultDataStore();
    /**
     * The file name is prefsName plus "k".
     */
    private final SharedPreferences preferences = AppContext.getContext().getSharedPreferences(prefsName + "k", Context.MODE_PRIVATE);

    /**
     * Each call returns a new editor, and its changes persist only after commit or apply.
     */
    protected final SharedPreferences.Editor edit() {
        return this.preferences.edit();
    }

    public DataStore getDataStore() {
        return this.dataStore;
    }

    protected final SharedPreferences getPreferences() {
        return this.preferences;
    }
}
