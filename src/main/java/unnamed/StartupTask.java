/*
 * Deletes the app's picture directory when run.
 */
package unnamed;

public class StartupTask implements Runnable {
    @Override
    public void run() {
        FileUtils.deleteDirectory(FileUtils.getPicDirPath(AppContext.getContext()));
    }
}
