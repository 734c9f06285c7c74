/*
 * Shows the replies to one comment inside the post detail screen and lets the user reply, delete,
 * report or copy text. A PostInteractor built in initView does the requests, and onSuccess and
 * onFail pick the handler by action string, such as action_get_reply_list or action_send_reply.
 * setArguments and setComment must run before the view is built and before onReleaseData asks for
 * the list, since postId, commentId and comment feed every request and the list header. Successful
 * sends and deletes refresh the host SquaresDetailActivity and request the list again, and the
 * needRefresh flag makes that next list scroll to its end.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.poem.R;
import com.huawei.poem.common.entity.BaseResponseEntity;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.foundation.view.EventBusFragment;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.squares.SquaresDetailActivity;
import com.huawei.poem.squares.adapter.ReplyAdapter;
import com.huawei.poem.squares.entity.CommentEntity;
import com.huawei.poem.squares.entity.MultItemObject;
import com.huawei.poem.squares.entity.ReplyEntity;
import com.huawei.poem.squares.entity.ReportRequestEntity;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌套在贴子详情里面的评论回复列表页片段。
 */
public class ReplyFragment extends EventBusFragment implements ItemActionListener, View.OnClickListener, CommentActionListener {

    private RecyclerView replyList;
    private PostInteractor presenter;
    private ReplyAdapter adapter;
    private ImageView avatarView;
    private TextView hintText;
    private ImageView closeButton;
    private ImageView hintImage;
    private LinearLayout hintLayout;
    private TextView inputText;

    /**
     * Ids used by the reply-list and delete requests; set only through setArguments and null until
     * then.
     */
    private String postId;

    private String commentId;

    /**
     * When true, showInputDialog returns early so no reply editor opens; delete, report and copy
     * actions still go through.
     */
    private boolean readOnly;

    /**
     * Host activity captured in initView; stays null in any other activity, in which case closing
     * and replying do nothing and login checks count as not logged in.
     */
    private SquaresDetailActivity squaresActivity;

    /**
     * Created once with the fragment and reused for every reply; showInputDialog shows it only
     * when it is not already showing.
     */
    private CommentDialog replyInput = new CommentDialog();

    private List<String> pendingActions = new ArrayList<>(2);

    /**
     * Set by requestReplies and cleared by scrollToEnd, so only a list load that follows a send or
     * delete scrolls to the bottom, while the first load leaves the position alone.
     */
    private boolean needRefresh = false;

    /**
     * Comment whose replies are shown; it becomes the header row of the list and its reply count
     * is overwritten on each load, and while it is null loaded replies are discarded.
     */
    private CommentEntity comment;

    private TextView titleView;

    /**
     * Rebuilt on each long press in showPopup, so only the latest popup is referenced.
     */
    private CommentMenuPopup replyPopup;

    /**
     * Created lazily on the first report in onSubmit and reused afterwards.
     */
    private ReportPresenter reportModel;

    @Override
    public int getLayoutResId() {
        // 设置贴子详情里的回复列表布局。
        return R.layout.fragment_reply;
    }

    @Override
    public void initView(View view) {
        // 绑定帖子详情里的回复列表相关的业务接口实现
        presenter = new PostInteractor(this);
        // Views must be bound first because the layout manager, title and adapter steps below all
        // use replyList or titleView.
        bindViews(view);

        // 初始化评论列表的布局。
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Later in this method setupAdapter installs its own vertical manager, which replaces this
        // one.
        replyList.setLayoutManager(linearLayoutManager);
        // 禁用动画。
        RecyclerView.ItemAnimator defaultItemAnimator = replyList.getItemAnimator();
        // Only SimpleItemAnimator exposes the change-animation switch, hence the type check;
        // turning it off stops rows cross-fading when their content changes.
        if (defaultItemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) defaultItemAnimator).setSupportsChangeAnimations(false);
        }
        pendingActions.add("action_get_reply_info");
        // Until the list arrives the title uses the count carried by the comment; for example a
        // count of 3 picks the plural form for 3 and formats 3 into it, and handleRepliesLoaded
        // later replaces it.
        if (comment != null) {
            String replyMessageTitle = getResources()
                    .getQuantityString(R.plurals.comment_text_reply_count,
                    comment.getRepliesCount(),
                    comment.getRepliesCount());
            titleView.setText(replyMessageTitle);
        }
        setupAdapter();
        // The avatar comes from the stored account, so it is set here and set again on events in
        // onEvent.
        loadAvatar();
        if (getActivity() != null && getActivity() instanceof SquaresDetailActivity) {
            // 当前Activity
            this.squaresActivity = (SquaresDetailActivity) getActivity();
        }
    }
    @Override
    public void onFail(String action, String msg, int errorCode, boolean cancel, boolean localData) {
        // Only send failures with code 400 or 403 reach the user; every other failure, including a
        // failed list load, shows nothing.
        if ("action_send_reply".equals(action) && (errorCode == 400
                || errorCode == 403)) {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * 进入编辑回复
     *
     * @param type 评论类型
     * @param commentId 评论id
     * @param replyId 回复id
     * @param hint 提示文案
     */
    private void showInputDialog(int type, String commentId, String replyId, String hint) {
        // Guards run in order: no host activity, read-only mode, then login, so a read-only view
        // never reaches the login check.
        if (squaresActivity == null) {
            return;
        }
        if (readOnly) {
            return;
        }
        //检查登录
        if (isNotLoggedIn()) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        // Skipping while the dialog is showing prevents a second show of the same DialogFragment
        // instance.
        if (!replyInput.isShowing() && manager != null) {
            replyInput.setCommentActionListener(this);
            // Type 1 targets the comment with an empty replyId and type 2 targets one reply; the
            // post id is read from the activity, not from this fragment's postId.
            replyInput.setup(type, squaresActivity.getPostId(), commentId, replyId, hint);
            // 调用DiaLogFragment 的show()方法来显示回复编辑弹框。
            replyInput.show(manager, "");
        }
    }
    @Override
    public void onSuccess(String action, Object data, Object extra) {
        // scrollToEnd runs after every list load but moves only when needRefresh was set by a send
        // or delete.
        if ("action_get_reply_list".equals(action)) {
            handleRepliesLoaded(data);
            scrollToEnd();
        } else if ("action_send_reply".equals(action)) {
            handleReplyResponse(data);
        } else if ("key_del_comment".equals(action)) {
            handleDeleteResponse(data);
        } else if ("action_del_reply".equals(action)) {
            // Only code 200 acts: the post is refreshed, a toast shown and the list requested
            // again, which sets needRefresh so the new list scrolls to its end.
            HttpBaseResponse entity = presenter.getResponseParser().parse(data, HttpBaseResponse.class);
            if (entity.getResultCode() == 200) {
                refreshDetail();
                ToastUtils.showToast(getString(R.string.comment_del_success));
                requestReplies();
            }
        } else if ("action_report".equals(action)) {
            // Report results must already be a BaseResponseEntity or nothing is shown; 200 shows
            // the success text and any other code is turned into a message by ErrorMessages.
            if (data instanceof BaseResponseEntity) {
                BaseResponseEntity result = (BaseResponseEntity) data;
                ToastUtils.showToast((result.getResultCode() == 200)
                        ? ResourceUtils.getString(R.string.comment_report_success)
                        : ErrorMessages.getErrorMessage(result.getResultCode()));
            }
        }
    }

    /**
     * 打开个人主页
     *
     * @param data 数据
     */
    private void openProfile(Object data) {
        // Both item kinds carry an account id for the profile page; any other data type opens
        // nothing.
        if (data instanceof ReplyEntity) {
            ReplyEntity entity = (ReplyEntity) data;
            PersonalPageActivity.start(getContext(), entity.getAcctId());
        } else if (data instanceof CommentEntity) {
            CommentEntity entity = (CommentEntity) data;
            PersonalPageActivity.start(getContext(), entity.getAcctId());
        }
    }

    /**
     * 处理长按显示的操作
     *
     * @param v 控件
     * @param type 操作类型
     * @param data 数据
     * @return 是否已经处理
     */
    private boolean handleItemAction(View v, int type, Object data) {
        // Type 8 is a reply row, shown with the fragment's comment as its parent, and type 7 is
        // the comment row, shown with no reply; both return true even when the data type does not
        // match.
        switch (type) {
            case 8:
                if (data instanceof ReplyEntity) {
                    ReplyEntity entity = (ReplyEntity) data;
                    showPopup(v, comment, entity, entity.getAcctId());
                }
                return true;
            case 7:
                if (data instanceof CommentEntity) {
                    CommentEntity entity = (CommentEntity) data;
                    showPopup(v, entity, null, entity.getAcctId());
                }
                return true;
            default:
                return false;

        }
    }


    /**
     * 显示菜单弹框
     *
     * @param view 控件
     * @param commentEntity 评论数据
     * @param replyEntity 回复数据
     * @param fromId 来源用户id
     */
    private void showPopup(View view, CommentEntity commentEntity, ReplyEntity replyEntity,
            String fromId) {
        // The signed-in account goes to the popup with the row data, and this fragment is passed
        // as the popup's listener for its actions.
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        Context context = getContext();
        if (context != null) {
            replyPopup = new CommentMenuPopup(context, commentEntity, replyEntity, this, account);
            replyPopup.show(view);
        }
    }

    /**
     * 处理删除评论后的返回信息。
     *
     * @param data 数据
     */
    private void handleDeleteResponse(Object data) {
        // Only code 200 acts: the host closes this reply panel and refreshes the post, then a
        // success toast is shown.
        HttpBaseResponse entity = presenter.getResponseParser().parse(data, HttpBaseResponse.class);
        if (entity.getResultCode() == 200) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SquaresDetailActivity) {
                ((SquaresDetailActivity) activity).hideReplyFragment();
                ((SquaresDetailActivity) activity).refreshPost();
            }
            // 显示删除成功后的toast弹框。
            ToastUtils.showToast(getString(R.string.comment_del_success));
        }
    }

    /**
     * 设置帖子和评论参数。
     *
     * @param postId 帖子id
     * @param commentId 评论id
     * @param readOnly 是否只读（只读时不可回复）
     */
    public void setArguments(String postId, String commentId, boolean readOnly) {
        // Values are kept in plain fields, not in the Fragment's arguments Bundle.
        this.postId = postId;
        this.commentId = commentId;
        this.readOnly = readOnly;
    }

    /**
     * 绑定控件
     *
     * @param view 视图
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        replyList = view.findViewById(R.id.rv_reply_list);
        avatarView = view.findViewById(R.id.iv_user);

        hintLayout = view.findViewById(R.id.ll_hint);
        // The hint row, its image and text, the input text and the close button all route to
        // onClick, which acts only on iv_close and tv_input, so the hint views fall into its
        // default branch.
        hintLayout.setOnClickListener(this);

        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        hintImage = view.findViewById(R.id.img_hint);
        hintText = view.findViewById(R.id.tv_hint);
        inputText = view.findViewById(R.id.tv_input);

        hintImage.setOnClickListener(this);
        hintText.setOnClickListener(this);
        inputText.setOnClickListener(this);
    }

    /**
     * 设置评论数据
     *
     * @param comment 评论
     * @param position 位置
     */
    public void setComment(CommentEntity comment, int position) {
        // position is accepted but not stored; this must run before initView and the first list
        // load, or the title stays unset and loaded replies are dropped.
        this.comment = comment;
    }

    /**
     * 判断是否未登录，未登录时返回true
     */
    private boolean isNotLoggedIn() {
        // A missing host activity or presenter counts as not logged in, so callers just return;
        // otherwise the answer comes from the activity's ensureLoggedIn.
        if (this.squaresActivity == null || null == this.presenter) {
            return true;
        }
        boolean isLoggedIn = this.squaresActivity.ensureLoggedIn();
        if (!isLoggedIn) {
            return true;
        }
        return false;
    }

    /**
     * 发送对回复的回复
     *
     * @param commentId 评论id
     * @param replyId 回复id
     * @param content 要发送的回复内容
     */
    @Override
    public void sendReply(String commentId, String replyId, String content) {
        //检查登录
        if (isNotLoggedIn()) {
            return;
        }
        presenter.sendReply(squaresActivity.getPostId(), commentId, replyId, content);
    }

    @Override
    public void onSubmit(String commentId, String replyId) {
        // Login is checked directly on the activity instead of through isNotLoggedIn, so reporting
        // does not depend on presenter.
        LoginActivity activity = squaresActivity;
        if (activity == null) {
            return;
        }
        boolean isLogin = activity.ensureLoggedIn();
        if (!isLogin) {
            return;
        }
        if (reportModel == null) {
            reportModel = new ReportPresenter(this);
        }
        ReportRequestEntity entity = new ReportRequestEntity();
        // A replyId of "0" reports the comment itself and sends postId with commentId; any other
        // value reports that reply under commentId without a post id.
        if ("0".equals(replyId)) {
            entity.setType(ReportRequestEntity.TYPE_COMMENT);
            entity.setPostId(postId);
            entity.setCommentId(commentId);
        } else {
            entity.setType(ReportRequestEntity.TYPE_REPLY);
            entity.setCommentId(commentId);
            entity.setReplyId(replyId);
        }
        // A non-cancelable progress dialog with empty text is shown before the request is sent.
        showProgressDialog("", false);
        reportModel.report(entity);
    }

    @Override
    public void onDelete(String commentId) {
        //检查登录
        if (isNotLoggedIn()) {
            return;
        }
        // Deletes the whole comment; the result arrives as key_del_comment and
        // handleDeleteResponse then closes this panel.
        if (presenter != null) {
            //请求删除评论
            presenter.deleteComment(commentId);
        }
    }

    @Override
    public void onReport(String content) {
        // Copies the given text to the clipboard with a success message; null or empty text does
        // nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardUtils.copyToClipboard("Label", content, AppContext.getContext().
                getString(R.string.copy_success));
    }

    @Override
    public void onShare(String replyId) {
        //检查登录
        if (isNotLoggedIn()) {
            return;
        }
        // Deletes reply replyId under this fragment's commentId field; the result arrives as
        // action_del_reply.
        if (presenter != null) {
            //请求删除回复
            presenter.deleteReply(commentId, replyId);
        }
    }

    @Override
    public void likeReply(String targetId, String type) {

    }

    @Override
    public void onReleaseData() {
        // The list is requested here without setting needRefresh, so this first load does not
        // auto-scroll.
        super.onReleaseData();
        presenter.getReplyList(postId, commentId);
    }

    @Override
    @Subscribe
    public void onEvent(EventBusEvent event) {
        // Type 1 reloads the avatar only when the stored account has an account code, type 3
        // reloads it always, and other types are ignored.
        if (event.getType() == 1) {
            if (SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd() != null) {
                loadAvatar();
            }
        } else if (event.getType() == 3) {
            loadAvatar();
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar() {
        // The account is read on each call, so a change to the stored account shows up on the next
        // reload.
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        ImageLoader.loadImage(AppContext.getContext(), account.getAvatar(), R.drawable.default_head, avatarView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // 隐藏ReplyFragment。
                if (squaresActivity != null) {
                    squaresActivity.hideReplyFragment();
                }
                break;
            // Opens a type 1 reply to the shown comment, hinted with its author's nickname; before
            // setComment has run the click does nothing.
            case R.id.tv_input:
                // 调用showInputDialog() 方法来显示回复编辑弹框。
                if (this.comment == null) {
                    break;
                }

                String replyHintText = getString(R.string.comment_reply_hint, this.comment.getNickName());
                showInputDialog(1,
                        this.comment.getCommentId(),
                        "", replyHintText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReplyComment(String replyId, String content) {
        //检查登录
        if (isNotLoggedIn()) {
            return;
        }
        // The given id is passed as the comment id with an empty reply id, so this sends a reply
        // to a comment, like type 1 input.
        presenter.sendReply(squaresActivity.getPostId(), replyId, "", content);
    }

    /**
     * 初始化回复列表，同时设置回复列表点击事件的监听器。
     */
    public void setupAdapter() {
        adapter = new ReplyAdapter(getContext());
        // 设置回复列表为垂直方向的线性布局。
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL,
                false);
        replyList.setLayoutManager(llManager);
        replyList.setAdapter(adapter);
        // Item types: 3 replies to the comment row, 4 replies to a reply row, 5 opens the author's
        // profile, and 1 and 2 only log.
        adapter.setListener(new CommonAdapter.ItemEventListener() {
            @Override
            public void onItemAction(View v, RecyclerView.ViewHolder holder, int position, int type,
                    Object data) {
                switch (type) {
                    case 3:
                        // 回复评论
                        if (!(data instanceof CommentEntity)) {
                            break;
                        }
                        CommentEntity commentEntity = (CommentEntity) data;
                        // The hint uses the nickname of the fragment's comment, not of
                        // commentEntity, so it reads the comment given to setComment.
                        String replyHintText = getString(R.string.comment_reply_hint, comment.getNickName());
                        showInputDialog(1, commentEntity.getCommentId(), "", replyHintText);
                        break;
                    case 4:
                        // 显示回复输入框
                        if (!(data instanceof ReplyEntity)) {
                            break;
                        }
                        ReplyEntity replyEntity = (ReplyEntity) data;
                        String replyTitle = getString(R.string.comment_reply_hint, replyEntity.getNickName());
                        // A reply to a reply is still sent under the fragment's comment id, with
                        // the tapped reply's id as second target and type 2.
                        showInputDialog(2, comment.getCommentId(), replyEntity.getReplyId(), replyTitle);
                        break;
                    case 1:
                        Logger.getInstance().info("ReplyFragment", "The commenter is " +
                                "clicked!");
                        break;
                    case 2:
                        Logger.getInstance().info("ReplyFragment", "The replyer is " +
                                "clicked!");
                        break;
                    case 5:
                        //进入个人主页
                        openProfile(data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongAction(View v, RecyclerView.ViewHolder holder, int position,
                    int type,
                    Object data) {
                return handleItemAction(v, type, data);
            }
        });
    }

    /**
     * 请求回复列表
     */
    private void requestReplies() {
        // Marks the next list result for scrolling before requesting it, so the scrollToEnd call
        // in onSuccess moves to the bottom once.
        needRefresh = true;
        presenter.getReplyList(postId, commentId);
    }


    /**
     * 刷新帖子详情
     */
    private void refreshDetail() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SquaresDetailActivity) {
            ((SquaresDetailActivity) activity).refreshPost();
        }
    }

    /**
     * 处理发送回复的返回结果
     *
     * @param data 数据
     *
     */
    private void handleReplyResponse(Object data) {
        HttpBaseResponse entity = presenter.getResponseParser().parse(data,
                HttpBaseResponse.class);
        int code = entity.getResultCode();
        // Codes: 40307 opens real-name verification, 400 and 50303 report the comment as deleted
        // (50303 also refreshes the post), 50003 and 50010 report too-frequent actions, 200
        // refreshes and finishes the send; other codes show nothing.
        if (code == 40307) {
            //启动实名验证
            RealNameUtil.showRealNameDialog(getActivity());
        } else if (code == 400) {
            // 如果评论已删除，则显示toast弹框
            ToastUtils.showToast(getString(R.string.has_deleted));
        } else if (code == 50003
                || code == 50010) {
            ToastUtils.showToast(getString(R.string.frequent_operation));
        } else if (code == 50303) {
            // 评论已删除，刷新帖子详情
            refreshDetail();
            ToastUtils.showToast(getString(R.string.comment_delete));
        } else if (code == 200) {
            refreshDetail();
            onReplyPosted();
        }
    }

    /**
     * 有新回复，刷新
     */
    private void onReplyPosted() {
        // Closes the editor, shows success, scrolls toward the current end and then requests the
        // list, whose result scrolls again once the new reply is in.
        if (replyInput != null) {
            replyInput.dismiss();
            // 发送成功后，更新评论列表
            ToastUtils.showToast(getString(R.string.comment_reply_success));
            if (null != adapter) {
                int size = adapter.getItems().size();
                // Position size is one past the last index; with 5 items the target is position 5.
                replyList.smoothScrollToPosition(size);
            }
            requestReplies();
        }
    }

    /**
     * 获取并解析返回的回复列表数据
     *
     * @param data 数据
     */
    private void handleRepliesLoaded(Object data) {
        List<ReplyEntity> entities = presenter.getResponseParser().parseList(data,
                ReplyEntity.class);
        // Nothing changes if parsing returned null or no comment is set; an empty list still shows
        // the comment header with a count of 0.
        if (entities == null || comment == null) {
            return;
        }
        List<MultItemObject> objs = new ArrayList<>(16);
        List<ReplyEntity> items = entities;
        // The count is replaced by the number of replies actually loaded; for example 4 parsed
        // replies give 5 rows, type 0 for the comment header and type 1 for each reply.
        comment.setRepliesCount(entities.size());
        objs.add(new MultItemObject(0, comment));
        for (ReplyEntity item : items) {
            objs.add(new MultItemObject(1, item));
        }
        if (null == adapter) {
            return;
        }
        adapter.updateItems(objs, true);
        adapter.notifyDataSetChanged();

        // The plural form is chosen by entities.size() and the formatted number is
        // getRepliesCount(); both are equal after the update above.
        String replyMessageTitle = getResources().
                getQuantityString(R.plurals.comment_text_reply_count, entities.size(),
                comment.getRepliesCount());
        titleView.setText(replyMessageTitle);

    }

    /**
     * 页面自动滚动至回复列表的底部
     */
    private void scrollToEnd() {
        // The flag is cleared before scrolling, so later loads not started by requestReplies keep
        // their position.
        if (needRefresh && adapter != null) {
            needRefresh = false;
            int size = adapter.getItems().size();
            replyList.smoothScrollToPosition(size);
        }
    }

}
