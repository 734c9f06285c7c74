/*
 * A log writer whose prepare step shrinks the log file to the configured sizes when asked to.
 */
package unnamed;

public class LogShrinkTask extends AsyncLogger {
    protected void write(String contents) {
        // This class does not write anything itself. Calling write always throws
        // AbstractMethodError.
        throw new AbstractMethodError();
    }

    @Override
    void prepare(boolean shouldShrink) {
        // When shouldShrink is false, nothing happens and nothing is logged.
        if (shouldShrink) {
            LogFileUtils.shrinkFile(this.filePath, this.maxFileSize, this.maxCacheSize);
            info("Log", "shrink log success", false);
        }
    }
}
