package unnamed;

import java.io.File;

public class FileDownloadTask extends LogShrinkTask {
    private String dirPath;
    private String logName;

    public String getFilePath() {
        // Builds the same path that write() appends to, with the name derived from the log name.
        return dirPath + File.separator + LogFormatter.toFileName(logName);
    }

    @Override
    protected void write(String content) {
        filePath = dirPath + File.separator + LogFormatter.toFileName(logName);
        LogFileUtils.appendFile(content, filePath);
    }

    @Override
    public void init(String tag, LogConfig config, LogFilter filter) {
        // dirPath and logName are set before super.init, which receives only the derived file name.
        dirPath = config.getDirectory();
        logName = tag;
        super.init(LogFormatter.toFileName(logName), config, filter);
    }
}
