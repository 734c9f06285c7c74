/*
 * Marker interface that extends f and declares no members of its own.
 */
package unnamed;

public interface FeedbackView2 extends com.huawei.phoneservice.feedback.mvp.base.f {

}
