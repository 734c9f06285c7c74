/*
 * A lazily created singleton that holds one PreferenceStore and one DatabaseHolder. Both are built
 * together with the instance and returned as the same objects on every call.
 */
package unnamed;

public class SdkComponents {
    /**
     * The field is volatile so that double-checked locking never publishes a half-built instance
     * to another thread.
     */
    private static volatile SdkComponents instance;
    private PreferenceStore preferenceStore = new PreferenceStore();
    private DatabaseHolder databaseHolder = new DatabaseHolder();

    private SdkComponents() {
    }

    public static SdkComponents getInstance() {
        if (instance == null) {
            synchronized (SdkComponents.class) {
                // The second check stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new SdkComponents();
                }
            }
        }
        return instance;
    }

    public DatabaseHolder getDatabaseHolder() {
        return this.databaseHolder;
    }

    public PreferenceStore getPreferenceStore() {
        return this.preferenceStore;
    }
}
