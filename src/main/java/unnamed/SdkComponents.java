package unnamed;

public class SdkComponents {
    /**
     * volatile so the double-checked lock never hands out a partly built instance.
     */
    private static volatile SdkComponents instance;
    private jm primary = new jm();
    private hm secondary = new hm();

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
     * Returns the hm field named secondary; getSecondary returns the jm.
     */
    public hm getPrimary() {
        return this.secondary;
    }

    public jm getSecondary() {
        return this.primary;
    }
}
