package unnamed;

public class SdkComponents {
    /**
     * volatile so the double-checked lock never hands out a partly built instance.
     */
    private static volatile SdkComponents instance;
    private PreferenceStore primary = new PreferenceStore();
    private DatabaseHolder secondary = new DatabaseHolder();

    private SdkComponents() {
    }

    public static SdkComponents getInstance() {
        if (instance == null) {
            synchronized (SdkComponents.class) {
                if (instance == null) {
                    instance = new SdkComponents();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the DatabaseHolder field named secondary; getSecondary returns the PreferenceStore.
     */
    public DatabaseHolder getPrimary() {
        return this.secondary;
    }

    public PreferenceStore getSecondary() {
        return this.primary;
    }
}
