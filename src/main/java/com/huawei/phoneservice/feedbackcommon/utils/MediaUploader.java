/*
 * Uploads one MediaEntity's file through FeedbackCommonManager.uploadFile with the SDK access
 * token, and reports the result to a weakly held NotifyUploadFileListener. Success is reported as
 * stage 4 with SUCCESS and the server's attach string; failure is reported as stage 5 with an
 * error code. startUpload uses media.cache when it is readable, or a temporary copy from strUri
 * otherwise, then calls uploadMediaFile. On success the attach string and update time are written
 * to the entity and saved through FeedbackMediaData. On a 401 with a pending accessToken error, it
 * waits for a new token and uploads once more through uploadMedia.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.feedbackcommon.db.FeedbackMediaData;
import com.huawei.phoneservice.feedbackcommon.entity.MediaEntity;
import com.huawei.phoneservice.feedbackcommon.entity.UploadResultBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class MediaUploader extends ResultCodes {
    /**
     * Held weakly so an in-flight upload does not keep the listener alive.
     */
    private WeakReference<NotifyUploadFileListener> listenerRef;

    private MediaEntity mediaEntity;

    private Context appContext;

    public MediaUploader(Context context, MediaEntity mediaEntity) {
        this.mediaEntity = mediaEntity;
        this.appContext = context;
    }


    /**
     * Results are dropped when no listener is stored or it has been collected.
     */
    private void notifyListener(int stage, int resultCode, String attach) {
        NotifyUploadFileListener listener = getListener();
        if (listener != null) {
            listener.uploadNotify(stage, resultCode, attach);
        }
    }

    /**
     * This is the resend after a token refresh. It uploads media.cache, or a fresh temporary copy
     * from the URI when media.cache is unreadable, and it neither retries again nor maps 408.
     */
    private void uploadMedia(final MediaEntity media) {
        File mediaFile = new File(media.cache);
        boolean isCopy = false;
        if (!mediaFile.canRead()) {
            // The copy keeps the cache's last path segment as its name. For example,
            // "/a/b/img_1.jpg" gives "img_1.jpg"; a path with no slash is used whole, because
            // lastIndexOf returns -1.
            String fileName = media.cache.substring(media.cache.lastIndexOf("/") + 1);
            mediaFile = UriFileUtil.getFileFromUri(appContext, Uri.parse(media.strUri), fileName);
            isCopy = true;
        }
        final File uploadFile = mediaFile;
        final boolean isTempFile = isCopy;
        // The token is read when the call is made, so this resend carries the refreshed token.
        Submit submit = FeedbackCommonManager.INSTANCE.uploadFile(appContext, uploadFile, media.type, SdkProblemManager.getSdk().getSdk("accessToken"), new FaqCallback<UploadResultBean>(UploadResultBean.class, null) {
            @Override
            public void onResult(Throwable throwable, UploadResultBean result) {
                if (throwable == null && result != null) {
                    String attach = result.getAttach();
                    media.attach = attach;
                    media.updateTime = System.currentTimeMillis();
                    FeedbackMediaData.getInstance(appContext).saveMediaEntity(media);
                    notifyListener(4, SUCCESS, attach);
                } else {
                    int resultCode;
                    if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                        resultCode = ERROR_NETWORK;
                    } else {
                        resultCode = ERROR_UNKNOWN;
                    }
                    notifyListener(5, resultCode, null);
                }
                deleteTempFile(isTempFile, uploadFile);
            }
        });
        // A null Submit leaves the previously stored submitRef as it was.
        if (submit == null) {
            return;
        }
        if (submitRef != null) {
            submitRef.clear();
        }
        submitRef = new WeakReference<>(submit);
    }

    /**
     * First upload attempt. Unlike uploadMedia, it maps a 408 response to ERROR_TIMEOUT and starts
     * a token refresh on a 401.
     */
    private void uploadMediaFile(final MediaEntity media, final File cacheFile, final boolean isTempFile) {
        Submit submit = FeedbackCommonManager.INSTANCE.uploadFile(appContext, cacheFile, media.type, SdkProblemManager.getSdk().getSdk("accessToken"), new FaqCallback<UploadResultBean>(UploadResultBean.class, null) {
            @Override
            public void onResult(Throwable throwable, UploadResultBean result) {
                boolean retry = false;
                if (throwable == null && result != null) {
                    String attach = result.getAttach();
                    media.attach = attach;
                    media.updateTime = System.currentTimeMillis();
                    // The entity is saved with its new attach value before the listener hears of
                    // the success.
                    FeedbackMediaData.getInstance(MediaUploader.this.appContext).saveMediaEntity(media);
                    notifyListener(4, SUCCESS, attach);
                } else {
                    // A 401 is retried only when the SDK also reports an accessToken error;
                    // otherwise it is reported as ERROR_UNKNOWN.
                    if (throwable instanceof FaqWebServiceException
                            && ((FaqWebServiceException) throwable).errorCode == 401
                            && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                        retry = true;
                    }
                    if (retry) {
                        // The access token has expired: wait for a fresh one, then upload again
                        BaseSdkUpdateRequest updateRequest = new BaseSdkUpdateRequest<MediaEntity>(media) {
                            @Override
                            public void onCallback(String key, String oldValue, String value, MediaEntity updatedMedia) {
                                if ("accessToken".equals(key)) {
                                    // Unregistering first means a later token update cannot start
                                    // a second upload.
                                    FaqSdk.getISdk().unregisterUpdateListener(this);
                                    if (MediaUploader.this.updateRef != null) {
                                        MediaUploader.this.updateRef.clear();
                                        MediaUploader.this.updateRef = null;
                                    }
                                    // uploadMedia resolves the file again from media.cache, so the
                                    // resend does not depend on this call's temporary copy.
                                    uploadMedia(updatedMedia);
                                }
                            }
                        };
                        if (updateRef != null) {
                            updateRef.clear();
                        }
                        updateRef = new WeakReference<>(updateRequest);
                        FaqSdk.getISdk().registerUpdateListener(updateRequest);
                        // Raising the token error is what prompts the SDK to call the registered
                        // listener with a new value.
                        FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                    } else {
                        int resultCode;
                        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                            resultCode = ERROR_NETWORK;
                        } else {
                            // For example, code 408 gives ERROR_TIMEOUT, while code 500 or a null
                            // throwable gives ERROR_UNKNOWN.
                            if (throwable instanceof FaqWebServiceException && ((FaqWebServiceException) throwable).errorCode == 408) {
                                resultCode = ERROR_TIMEOUT;
                            } else {
                                resultCode = ERROR_UNKNOWN;
                            }
                        }
                        notifyListener(5, resultCode, null);
                    }
                }
                // This runs on every outcome, including the token-refresh branch. The temporary
                // copy is therefore deleted before uploadMedia runs, and uploadMedia makes its
                // own copy when media.cache is unreadable.
                deleteTempFile(isTempFile, cacheFile);
            }
        });

        if (submitRef != null) {
            submitRef.clear();
        }
        submitRef = new WeakReference<>(submit);
    }

    /**
     * Only temporary copies made from the URI are deleted; a readable media.cache file passed with
     * isTempFile false is never removed.
     */
    private void deleteTempFile(boolean isTempFile, File cacheFile) {
        if (isTempFile && cacheFile.exists()) {
            cacheFile.delete();
        }
    }


    private NotifyUploadFileListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * A null listener keeps any previously stored one. An empty cache path returns without
     * uploading or notifying.
     */
    public void startUpload(NotifyUploadFileListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
        if (FaqStringUtil.isEmpty(mediaEntity.cache)) {
            return;
        }
        File cacheFile = new File(mediaEntity.cache);
        boolean isTempFile = false;
        // Unreadable cache path: copy the content from its URI into a temporary file
        if (!cacheFile.canRead()) {
            String fileName = mediaEntity.cache.substring(mediaEntity.cache.lastIndexOf("/") + 1);
            cacheFile = UriFileUtil.getFileFromUri(appContext, Uri.parse(mediaEntity.strUri), fileName);
            isTempFile = true;
        }
        uploadMediaFile(mediaEntity, cacheFile, isTempFile);
    }
}
