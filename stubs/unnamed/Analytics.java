/*
 * Stand-in for the HiAnalytics SDK, under the name of the app's wrapper around it (Analytics):
 * events are written to the log instead of being reported.
 */
package unnamed;

/**
 * Usage statistics, one instance for the app.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Records a share.
     *
     * @param shareWay the share way (3 = Weibo)
     */
    public void record(int shareWay) {
        Logger.getInstance().info(TAG, "share " + shareWay);
    }
}
