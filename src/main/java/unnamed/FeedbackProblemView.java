/*
 * View contract for a feedback problem screen. It receives the problem list together with hot
 * problems, or a failure given either as a Throwable or as a FAQ error code.
 */
package unnamed;

import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;

import java.util.List;

public interface FeedbackProblemView extends com.huawei.phoneservice.feedback.mvp.base.g {
    public void showProblemList(List<FeedBackResponse.ProblemEnity> faqList, List<FeedBackResponse.ProblemEnity> hotProblems);

    public void setThrowableView(Throwable throwable);

    public void setErrorView(FaqConstants.FaqErrorCode faqErrorCode);
}
