package unnamed;

import java.io.File;

public class FileDownloadTask extends LogShrinkTask {
    private String dirPath;
    private String url;

    public String getFilePath() {
        // Builds the same path that write() appends to, with the name derived from the URL.
        return dirPath + File.separator + LogFormatter.toFileName(url);
    }

    @Override
    protected void write(String content) {
        filePath = dirPath + File.separator + LogFormatter.toFileName(url);
        LogFileUtils.appendFile(content, filePath);
    }

    @Override
    public void init(String filePath, LogConfig config, LogFilter filter) {
        // dirPath and url are set before super.init, which receives only the derived file name.
        dirPath = config.getDirectory();
        url = filePath;
        super.init(LogFormatter.toFileName(url), config, filter);
    }
}
