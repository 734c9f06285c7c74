/*
 * Holds the mutable state of one file-transfer task: its request, id, progress offset, state, tag,
 * error, response and metrics. Setters and getters share these fields, and several are volatile so
 * that a write on one thread is visible to reads on another. Static helpers work on lists of
 * tasks, either picking one that has a raw response or copying each through the subclass's
 * duplicate().
 */
package com.huawei.hms.network.file.core.task;

import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.core.util.Utils;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ErrorHolder;

public abstract class BaseTask<R extends Request> implements TaskInfo<R> {
    private R request;

    private long taskId;

    private String fileName;

    /**
     * Starts at the constructor's offset, so a resumed task counts bytes already transferred as
     * finished.
     */
    protected volatile long finishedSize;

    private String url;

    private String filePath;

    volatile boolean canceled = false;

    protected int priority = 1;

    protected long startOffset;

    /**
     * Holds a TaskState ordinal, which isPausedOrBeyond compares against PAUSE.
     */
    private volatile int state;

    private volatile String requestTag;

    private ErrorHolder<?> error = null;

    volatile TaskResponse response;

    RequestFinishedInfo.MetricsTime metrics;

    public BaseTask(R request, long offset) {
        // Takes a fresh id from Utils.getLongId, so each task built through this constructor gets
        // its own id.
        this(request, offset, Utils.getLongId());
    }

    public BaseTask(R request, long offset, long id) {
        this.request = request;
        this.taskId = id;
        // startOffset is not assigned here, so it stays 0 unless a subclass sets it.
        this.finishedSize = offset;
    }

    public static BaseTask findFirstValid(List<? extends BaseTask> all) {
        // A null or empty list yields null.
        if (Utils.isEmpty(all)) {
            return null;
        }
        for (BaseTask task : all) {
            // Picks the first non-null task whose response has a raw response.
            if (task != null && task.getResponse() != null && task.getResponse().getRawResponse() != null) {
                return task;
            }
        }
        // Falls back to the first element when no task qualifies, even if that element is null or
        // has no response.
        return all.get(0);
    }

    public static List<BaseTask> cloneAll(List<BaseTask> all) {
        if (all == null) {
            // Returns an immutable empty list, so callers must not add to the result.
            return Collections.emptyList();
        }
        final List<BaseTask> result = new ArrayList<BaseTask>(all.size());
        for (BaseTask task : all) {
            // Each element is replaced by its own duplicate(), so a null element throws here.
            result.add(task.duplicate());
        }
        return result;
    }

    public static boolean isPausedOrBeyond(int state) {
        // Only ordinals strictly greater than PAUSE count, so PAUSE itself returns false. For
        // example, if PAUSE had ordinal 2, a state of 3 would give true and a state of 2 would
        // give false.
        return state > TaskState.PAUSE.ordinal();
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    @Override
    public void setRequest(R request) {
        this.request = request;
    }

    public void setResponse(TaskResponse response) {
        this.response = response;
    }

    public void setMetrics(RequestFinishedInfo.MetricsTime metrics) {
        this.metrics = metrics;
    }

    @Override
    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    public void setError(ErrorHolder<?> error) {
        this.error = error;
    }

    @Override
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public long getFinishedSize() {
        return finishedSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public ErrorHolder<?> getError() {
        return error;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public long getTaskId() {
        return taskId;
    }

    @Override
    public TaskResponse getResponse() {
        return response;
    }

    public int getState() {
        return state;
    }

    public RequestFinishedInfo.MetricsTime getMetrics() {
        return metrics;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public R getRequest() {
        return request;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPriority() {
        return priority;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Duplicates this task info to a new instance.
     *
     * @return A new duplicated instance of BaseTask.
     */
    public abstract BaseTask duplicate();

    @Override
    public String toString() {
        return "Task{"
            + "id='"
            + taskId
            + '\''
            + ", totalSize="
            + getTotalSize()
            + ", finishedSize="
            + finishedSize
            + ", isCanceled="
            + canceled
            + '}';
    }
}
