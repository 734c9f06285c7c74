/*
 * Streams a list of file entities as one HTTP request body, each entity giving either a content
 * Uri or a local file, plus a start offset and a byte count. The constructor sums the counts into
 * contentLength. writeTo copies each entity in turn through a buffer of at most 1 MiB, adding each
 * written chunk to the task's finished size and notifying the progress listener. Cancellation is
 * checked after every read and after each entity. FileManagerException passes through; other
 * failures are rethrown as InterruptedIOException.
 */
package com.huawei.hms.network.file.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.framework.common.CreateFileUtil;
import com.huawei.hms.network.file.api.RequestManager;
import com.huawei.hms.network.file.core.ErrorCode;
import com.huawei.hms.network.file.core.FileManagerException;
import com.huawei.hms.network.file.core.task.TaskProgressListener;
import com.huawei.hms.network.file.core.util.FLogger;
import com.huawei.hms.network.file.core.util.Utils;
import com.huawei.hms.network.file.upload.api.BodyRequest;
import com.huawei.hms.network.file.upload.api.FileEntity;
import com.huawei.hms.network.httpclient.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadRequestBody extends RequestBody {
    private TaskProgressListener listener;

    private UploadTask task;

    /**
     * A new list holding the constructor's entries, so later changes to the caller's list do not
     * alter what is written.
     */
    List<FileEntity> entities;

    /**
     * Sum of every entity's upload size; entities of 100 and 300 bytes give 400.
     */
    long totalSize;

    /**
     * construct
     *
     * @param task     UploadTask
     * @param fileList 待上传的文件集合
     */
    public UploadRequestBody(UploadTask task, List<FileEntity> fileList, TaskProgressListener listener) {
        this.task = task;
        this.listener = listener;
        initEntities(fileList);
    }

    private void initEntities(List<FileEntity> list) {
        entities = new ArrayList<>();
        totalSize = 0;
        // A null or empty list leaves entities empty and totalSize 0, so writeTo writes nothing.
        if (!Utils.isEmpty(list)) {
            entities.addAll(list);
            for (FileEntity fileEntity : entities) {
                totalSize += fileEntity.getUploadSize();
            }
        }
    }

    @Override
    public long contentLength() {
        return totalSize;
    }

    @Override
    public String contentType() {
        // The cast requires the task's request to be a BodyRequest; a missing or empty
        // Content-Type header falls back to application/octet-stream.
        Map<String, String> headers = ((BodyRequest) task.getRequest()).getHeaders();
        if (headers == null || headers.isEmpty()) {
            return "application/octet-stream";
        }
        if (TextUtils.isEmpty(headers.get("Content-Type"))) {
            return "application/octet-stream";
        }
        return headers.get("Content-Type");
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        int fileNo = 0;

        FLogger.i("UploadRequestBody", "UploadRequestBody writeTo");

        for (FileEntity fileInfo : entities) {
            // A negative start position is only logged here.
            if (fileInfo.getStartPos() < 0) {
                FLogger.w("UploadRequestBody", "upload file startPos is " + fileInfo.getStartPos() + " < 0");
            }
            fileNo++;
            long totalLen = fileInfo.getUploadSize();
            // The buffer is 1 MiB, or exactly the upload size when that is smaller: a 300 KiB
            // entity gets a 307200-byte buffer. With an upload size of 0 the buffer is empty and
            // the read loop never runs.
            int bufLen = 1024 * 1024;
            if (totalLen <= bufLen) {
                bufLen = (int) totalLen;
            }
            byte[] buf = new byte[bufLen];

            // A Uri takes precedence; the file is used only when getUri is null.
            boolean isContentUri = (fileInfo.getUri() != null);
            FLogger.d("UploadRequestBody", "writeTo file-" + fileNo + ",fileInfo:" + fileInfo);
            long uploadLenTotal = 0;

            RandomAccessFile raf = null;
            InputStream is = null;
            try {
                File file = fileInfo.getFile();

                if (isContentUri) {
                    Uri fileUri = fileInfo.getUri();
                    is = RequestManager.getAppContext().getContentResolver().openInputStream(fileUri);
                    if (is == null) {
                        throw new FileManagerException(ErrorCode.TASK_UPLOAD_INPUT_STREAM_ERROR);
                    }
                    // Skipping repeats until the start position is reached; a stream that ends
                    // before it is only logged.
                    if (fileInfo.getStartPos() > 0) {
                        long skipSize = 0;
                        while (skipSize < fileInfo.getStartPos()) {
                            long skipped = is.skip(fileInfo.getStartPos() - skipSize);
                            // When skip returns 0, a single-byte read tells end of stream (-1,
                            // which stops skipping) from a stalled skip, in which case that byte
                            // counts as one skipped.
                            if (skipped <= 0) {
                                if (is.read() < 0) {
                                    break;
                                }
                                skipped = 1;
                            }
                            skipSize += skipped;
                        }
                        if (skipSize != fileInfo.getStartPos()) {
                            // 有可能真的无法跳过指定大小的数据
                            FLogger.w("UploadRequestBody", "skip failed for：" + skipSize + ",startPos:" + fileInfo.getStartPos());
                        }
                    }
                } else {
                    raf = CreateFileUtil.newRandomAccessFile(file.getCanonicalPath(), "r");
                    if (raf == null) {
                        throw new FileManagerException(ErrorCode.FILE_NO_EXIST);
                    }
                    // 如果file总长度 小于 起始位置 + 上传长度 则表示出现异常
                    if ((fileInfo.getStartPos() + totalLen) > raf.length()) {
                        FLogger.e("UploadRequestBody", "uploadTask pos + upload length is outoff filesize,fileInfo:" + task);
                        throw new FileManagerException(ErrorCode.TASK_UPLOAD_PARAMS_ERROR);
                    }
                    raf.seek(fileInfo.getStartPos());
                }

                // existContentTotalLen counts bytes in buf not yet written; readWant is how many
                // more to request, limited by both free buffer space and the bytes still owed for
                // this entity.
                int existContentTotalLen = 0;
                int readReal = 0;
                int readWant = bufLen;

                while (readWant > 0) {
                    if (isContentUri) {
                        if (is == null) {
                            throw new FileManagerException(ErrorCode.TASK_UPLOAD_INPUT_STREAM_ERROR);
                        }
                        readReal = is.read(buf, existContentTotalLen, readWant);
                    } else {
                        if (raf == null) {
                            throw new FileManagerException(ErrorCode.FILE_NO_EXIST);
                        }
                        readReal = raf.read(buf, existContentTotalLen, readWant);

                    }
                    // End of stream stops reading; bytes already buffered are still written after
                    // the loop.
                    if (readReal <= 0) {
                        break;
                    }
                    uploadLenTotal += readReal;

                    existContentTotalLen += readReal;

                    if (!isContentUri) {
                        // The local file is rechecked after every read, so a file deleted
                        // mid-upload aborts with FILE_UPLOAD_NO_EXIST.
                        if (!file.exists()) {
                            throw new FileManagerException(ErrorCode.FILE_UPLOAD_NO_EXIST.getErrorCode(),
                                "upload file is no exists");
                        }

                    }

                    // Only a full buffer is written and reported here, so progress advances in
                    // bufLen steps; the task is locked while its finished size is updated.
                    if (existContentTotalLen >= bufLen) {
                        sink.write(buf, 0, existContentTotalLen);

                        synchronized (task) {
                            task.setFinishedSize(task.getFinishedSize() + existContentTotalLen);
                        }
                        listener.onProgress(task);

                        // 4.全部写完后清0，缓冲区需要还原
                        existContentTotalLen = 0;
                        readWant = bufLen;
                    } else {
                        // 3.缓冲区剩余可读长度 = 缓冲区长度 - 已读到缓冲区的长度
                        readWant = bufLen - existContentTotalLen;
                    }

                    // For a 2.5 MiB entity, after two full 1 MiB chunks 524288 bytes remain, so
                    // readWant drops to 524288; that read half-fills the buffer, readWant then
                    // reaches 0 and the remainder is written after the loop.
                    long uploadRemainLen = totalLen - uploadLenTotal;
                    if (uploadRemainLen < readWant) {
                        readWant = (int) uploadRemainLen;
                    }

                    // Cancellation is checked after each read, so a canceled task stops within one
                    // read and any partly filled buffer is still written below.
                    if (task.isCanceled()) {
                        break;
                    }
                }

                // Writes the tail of a final partial chunk, or whatever was read before end of
                // stream or cancellation.
                if (existContentTotalLen > 0) {
                    sink.write(buf, 0, existContentTotalLen);

                    synchronized (task) {
                        task.setFinishedSize(task.getFinishedSize() + existContentTotalLen);
                    }
                    listener.onProgress(task);
                }

                FLogger.i("UploadRequestBody", "upload Success for:" + fileInfo + ",read sum:" + uploadLenTotal);
            } catch (Exception e) {
                // FileManagerException is rethrown unchanged; any other exception, including an
                // IOException from the sink, becomes an InterruptedIOException that keeps only the
                // message.
                if (e instanceof FileManagerException) {
                    throw e;
                } else {
                    FLogger.e("UploadRequestBody", "upload failed UnknownException,convert to InterruptedIOException");
                    throw new InterruptedIOException(e.getMessage());
                }
            } finally {
                // Handles are closed per entity; raf stays null for Uri entities, and the input
                // stream is closed only on the Uri path.
                Utils.close(raf);
                if (isContentUri) {
                    Utils.close(is);
                }
            }

            // A canceled task returns normally here, so the remaining entities are not written.
            if (task.isCanceled()) {
                return;
            }
        }
    }
}
