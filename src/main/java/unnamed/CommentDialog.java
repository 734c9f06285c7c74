/*
 * Bottom-anchored input sheet whose setup fields choose which CommentActionListener method gets
 * the trimmed text when send is tapped. The dialog never dismisses itself, and the listener has to
 * be set before send is tapped.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.huawei.poem.R;

/**
 * 评论输入框：写评论（type 0）、回复评论（type 1）或回复回复（type 2）。发送后由调用方在请求成功时关闭，
 * 失败时保留已输入的内容。
 */
public class CommentDialog extends DialogFragment {
    /**
     * Defaults to 0, so without setup the text goes to likeReply with a null postId.
     */
    private int type;

    private String postId;

    private String commentId;

    private String replyId;

    private String hint;

    private CommentActionListener listener;

    /**
     * 设置输入框的目标，在 show 之前调用
     *
     * @param type      0 评论帖子，1 回复评论，2 回复回复
     * @param postId    帖子id
     * @param commentId 评论id
     * @param replyId   回复id
     * @param hint      提示文案，为空时用默认提示
     */
    public void setup(int type, String postId, String commentId, String replyId, String hint) {
        this.type = type;
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.hint = hint;
    }

    public void setCommentActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * isAdded is true from when the fragment is added to its manager until it is removed, which
     * covers the span between show and dismiss.
     */
    public boolean isShowing() {
        return isAdded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        EditText input = view.findViewById(R.id.et_comment);
        // The hint is read only when the view is built, so setup must run before show for it to
        // apply.
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        TextView send = view.findViewById(R.id.tv_send);
        // The text is trimmed before sending, so input of only spaces counts as empty and is not
        // sent.
        send.setOnClickListener(v -> send(input.getText().toString().trim()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // SOFT_INPUT_STATE_VISIBLE opens the keyboard as the dialog appears, and the full
            // width with bottom gravity makes it a strip along the screen's bottom.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * 空内容不发送
     */
    private void send(String content) {
        if (TextUtils.isEmpty(content) || listener == null) {
            return;
        }
        if (type == 0) {
            listener.likeReply(postId, content);
        } else if (type == 1) {
            listener.onReplyComment(commentId, content);
        } else {
            listener.sendReply(commentId, replyId, content);
        }
    }
}
