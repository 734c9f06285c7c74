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
     * Sets up the reporting.
     */
    public void init() {
        Logger.getInstance().info(TAG, "init");
    }

    /**
     * Starts a reporting session.
     */
    public void start() {
        Logger.getInstance().info(TAG, "start");
    }

    /**
     * Records a poem composition request.
     */
    public void report() {
        Logger.getInstance().info(TAG, "compose");
    }

    /**
     * Records a poem publication.
     */
    public void onPublish() {
        Logger.getInstance().info(TAG, "publish");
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
