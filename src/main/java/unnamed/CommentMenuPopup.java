/*
 * Builds a popup for one comment or reply and wires its three items to the listener, hiding report
 * or delete by comparing the item's author to the current account. Each click first dismisses the
 * popup and then calls the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.poem.R;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.squares.entity.CommentEntity;
import com.huawei.poem.squares.entity.ReplyEntity;

/**
 * 长按评论或回复弹出的菜单：复制、举报（他人的）、删除（自己的）。
 * 点选后交给 ItemActionListener：onReport 复制文字，onSubmit(评论id, 回复id) 举报（评论的回复id为 "0"），
 * onDelete(评论id) 删除评论，onShare(回复id) 删除回复。
 */
public class CommentMenuPopup extends PopupWindow {
    /**
     * 构造菜单
     *
     * @param context  上下文
     * @param comment  评论
     * @param reply    回复，针对评论本身时为 null
     * @param listener 菜单动作
     * @param account  当前帐户，用来判断是否自己发的
     */
    public CommentMenuPopup(Context context, CommentEntity comment, ReplyEntity reply, ItemActionListener listener,
            AccountEntity account) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_comment_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background shows only the inflated layout; together with
        // setOutsideTouchable, a tap outside closes the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        // A non-null reply means the menu is for that reply, so its author and text are used
        // instead of the comment's.
        String authorId = reply != null ? reply.getAcctId() : comment.getAcctId();
        String currentId = account == null ? null : account.getAcctCd();
        // With no account or an empty account id nothing counts as the user's own, so report shows
        // and delete hides. Example: account "a1" on a reply by "a1" shows delete and hides
        // report.
        boolean isMine = !TextUtils.isEmpty(currentId) && currentId.equals(authorId);
        view.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            dismiss();
            listener.onReport(reply != null ? reply.getContent() : comment.getComment());
        });
        View report = view.findViewById(R.id.tv_report);
        report.setVisibility(isMine ? View.GONE : View.VISIBLE);
        report.setOnClickListener(v -> {
            dismiss();
            // A reply id of "0" marks a report on the comment itself.
            listener.onSubmit(comment.getCommentId(), reply != null ? reply.getReplyId() : "0");
        });
        View delete = view.findViewById(R.id.tv_delete);
        delete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            dismiss();
            // Deleting passes only one id: the reply id for a reply, the comment id for a comment.
            if (reply != null) {
                listener.onShare(reply.getReplyId());
            } else {
                listener.onDelete(comment.getCommentId());
            }
        });
    }

    /**
     * 在长按的控件下方显示
     *
     * @param anchor 长按的控件
     */
    public void show(View anchor) {
        // showAsDropDown places the popup below the anchor's lower-left corner, or above it when
        // there is no room below.
        showAsDropDown(anchor);
    }
}
