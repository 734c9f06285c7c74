package unnamed;

/**
 * 日志配置项
 */
public class LogConfig {
    // 日志文件目录
    private final String directory;
    // 写入文件的最低日志等级
    private final int level;
    // 触发压缩的文件大小，非正数时使用默认值
    private final int maxFileSize;
    // 压缩后保留的大小，非正数时使用默认值
    private final int maxCacheSize;
    // 打开时是否先压缩已有日志
    private final boolean preload;

    /**
     * 构造日志配置
     *
     * @param directory 日志文件目录
     * @param level 写入文件的最低日志等级
     * @param maxFileSize 触发压缩的文件大小
     * @param maxCacheSize 压缩后保留的大小
     * @param preload 打开时是否先压缩已有日志
     */
    public LogConfig(String directory, int level, int maxFileSize, int maxCacheSize, boolean preload) {
        this.directory = directory;
        this.level = level;
        this.maxFileSize = maxFileSize;
        this.maxCacheSize = maxCacheSize;
        this.preload = preload;
    }

    public String getDirectory() {
        return directory;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public boolean isPreload() {
        return preload;
    }
}
