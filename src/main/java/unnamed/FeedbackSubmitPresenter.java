/*
 * Drives a feedback submission and reports its outcome through a Handler on message codes 6
 * (success, carrying a problem id), 7 (failure, carrying a message) and 100 (re-upload the zip).
 * Field h is a pending state: 0 idle, 1 marked, 2 resubmit, 3 a failure held back.
 * handlePendingState delivers or clears that state. Field e records whether a submit is in flight.
 * The handler exists only between a() and b(), and every post is skipped while it is null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.phoneservice.faq.base.util.FaqHandler;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedbackcommon.network.FeedbackWebConstants;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import java.io.File;

public class FeedbackSubmitPresenter extends com.huawei.phoneservice.feedback.mvp.base.d<ek>
        implements com.huawei.phoneservice.feedback.mvp.base.f, FaqHandler.CallBack {

    public FeedbackSubmitPresenter(ek mvpView, Context context) {
        super(mvpView);
        this.g = context;
    }

    @Override
    public void a() {
        // Until this runs, f is null and failure posts are dropped.
        this.f = new FaqHandler(this);
    }

    public void onProgress(int progress, int maxLength) {
    }

    public void submit(Context context, boolean isToUpload) {
        n.j();
        this.e = true;
        this.h = 0;
        this.d = n.f().getFlag();
        this.b_3 = FeedbackWebConstants.getZipFilePath(context);
        // The zip is uploaded only when isToUpload is set and the flag is 2. Otherwise the code
        // goes straight to a(null).
        if (!isToUpload || this.d != 2) {
            a(null);
            return;
        }
        // The path is the zip directory, a separator, then the zip name plus ".zip". File.length()
        // returns 0 if the file does not exist.
        File file = new File(this.b_3 + File.separator + n.f().getZipFileName() + ".zip");
        a(this.b_3, true, file.length(), file.getName());
    }

    @Override
    protected void a(boolean success) {
        // k keeps the last result. Success continues through a(null). Failure posts code 7 with
        // the localized failed text.
        this.k = success;
        if (success) {
            a(null);
            return;
        }
        Handler handler = this.f;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(7, this.g.getString(R.string.feedback_sdk_feedback_failed)));
        }
    }

    @Override
    public void b() {
        Handler handler = this.f;
        if (handler != null) {
            // Drops queued messages and the handler, so later posts from a(boolean), cancel and
            // handlePendingState do nothing.
            handler.removeCallbacksAndMessages(null);
            this.f = null;
        }
    }

    public boolean isSubmitting() {
        return this.e;
    }

    public void markPending() {
        // Moves only from idle to 1, so it cannot overwrite a held failure (3).
        if (this.h == 0) {
            this.h = 1;
        }
    }

    public void handlePendingState() {
        // For example, h = 3 with i "timeout" resets h to 0 and posts code 7 with "timeout". h = 2
        // resets and calls a(null). h = 1 just resets to 0.
        int currentState = this.h;
        if (currentState == 1) {
            this.h = 0;
            return;
        }
        // h = 0 and h = 3 with an empty message are left unchanged.
        if (currentState != 2) {
            // A failure message was held back while pending; deliver it now
            if (currentState == 3 && !TextUtils.isEmpty(this.i)) {
                this.h = 0;
                Handler handler = this.f;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(7, this.i));
                    return;
                }
                return;
            }
            return;
        }
        this.h = 0;
        a(null);
    }

    public void cancelSubmit() {
        Handler handler = this.f;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The upload handle is flagged as cancelled while state is reset and the listener is told.
        // The flag is cleared afterwards.
        if (this.m != null) {
            this.m.isCancel(true);
        }
        n.a();
        this.e = false;
        if (SdkProblemManager.getManager().getSdkListener() != null) {
            // A cancel is reported as result -1 with an empty message.
            SdkProblemManager.getManager().getSdkListener().onSubmitResult(-1, null, n.f().getProblemId(), n.f().getSrCode(), "");
        }
        this.h = 0;
        if (this.m != null) {
            this.m.isCancel(false);
        }
    }

    public void compressZip() {
        SdkProblemManager.getManager().ZipCompress(this.g, this);
    }

    @Override
    public void handleMessage(int what, Message msg) {
        if (what != 6) {
            if (what != 7) {
                if (what == 100) {
                    // The returned handle is kept in m so cancelSubmit can flag it.
                    this.m = SdkProblemManager.getManager().ReUploadZipWithCancel(this.g, this.b_3, true, n.f().getLogsSize(), n.f().getZipFileName(), this);
                    return;
                }
                return;
            }
            // A failure that arrives while h is nonzero is stored rather than reported.
            String errMsg = (String) msg.obj;
            if (this.h != 0) {
                // Keep the failure until handlePendingState() runs
                this.h = 3;
                this.i = errMsg;
                return;
            }
            this.h = 0;
            this.i = null;
            n.a();
            // The error text goes to n.c, and the listener, if any, receives -1 along with the
            // same text.
            n.c(errMsg);
            this.e = false;
            if (SdkProblemManager.getManager().getSdkListener() != null) {
                SdkProblemManager.getManager().getSdkListener().onSubmitResult(-1, null, n.f().getProblemId(), n.f().getSrCode(), errMsg);
                return;
            }
            return;
        }
        // On success any held failure is discarded, and the problem id goes to n.a(String).
        this.h = 0;
        this.i = null;
        String problemId = (String) msg.obj;
        n.a();
        n.a(problemId);
        this.e = false;
    }
}
