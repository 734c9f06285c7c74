/*
 * Shows the home feed of posts in a RecyclerView inside a scroll view, with a search box and a
 * pull-to-refresh head. A DynamicsPresenter fetches pages keyed by a post-id cursor, where an
 * empty cursor means the first page. It reports back through start, onSuccess and onFinish, which
 * drive the isLoading, isRefreshing, isFirstPage and hasMore flags that the scroll and touch
 * listeners check before asking for the next page. Row taps open detail or personal pages with
 * startActivityForResult, and onActivityResult copies the returned like and comment counts back
 * into the adapter rows. A like is sent through the presenter and applied to its row only after a
 * success code comes back.
 */
package com.huawei.poem.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.reflect.TypeToken;
import com.huawei.poem.R;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.poem.foundation.view.EventBusFragment;
import com.huawei.poem.foundation.view.FragmentVisibilityDelegate;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.adapter.MainAdapter;
import com.huawei.poem.main.entity.BaseDynamicsEntity;
import com.huawei.poem.main.entity.DynamicsResponseEntity;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.squares.MyScrollView;
import com.huawei.poem.squares.SquaresDetailActivity;
import com.huawei.uikit.hwswiperefreshlayout.widget.HwRefreshHeadView;
import com.huawei.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicsPresenter;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.ResourceUtils;
import unnamed.AppContext;
import unnamed.DensityUtils;
import unnamed.SdkComponents;
import unnamed.ToastUtils;

/**
 * <p>首页fragment</p>
 */
public class MainFragment extends EventBusFragment
        implements View.OnClickListener {
    /**
     * Gson type token for the JSON list of posts returned from the personal page; it is static, so
     * it is built once for all instances.
     */
    private static TypeToken<List<BaseDynamicsEntity>> dynamicsListType = new TypeToken<List<BaseDynamicsEntity>>() {
    };
    /**
     * Created in initView before the views, because initRefreshLayout hands it to the refresh
     * Callback.
     */
    private DynamicsPresenter presenter;

    /**
     * 是否第一页.
     */
    private boolean isFirstPage = true;

    /**
     * 是否正在加载.
     */
    private boolean isLoading = false;

    /**
     * 是否还有更多数据.
     */
    private boolean hasMore;

    /**
     * True from prepareRefresh until finishRefresh; while it is set, startRefresh returns at once,
     * so a second refresh request cannot start another load.
     */
    private boolean isRefreshing = false;

    /**
     * 搜索框容器.
     */
    private LinearLayout searchLayout;

    /**
     * 页面滚动视图.
     */
    private MyScrollView scrollView;

    /**
     * 搜索框.
     */
    private TextView searchText;

    /**
     * 列表适配器.
     */
    private MainAdapter adapter;

    private RecyclerView recyclerView;

    private HwRefreshHeadView refreshHeadView;

    private HwSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Adapter index of the row whose detail or personal page was opened last; onActivityResult for
     * request 1000 writes the returned counts into this row.
     */
    private int clickedPosition = 0;

    /**
     * Holds the most recently received page from onSuccess.
     */
    private List<BaseDynamicsEntity> dynamicsList = new ArrayList<>();

    /**
     * Raw screen Y of the last DOWN or MOVE event; each MOVE compares against it to tell that the
     * finger moved upward.
     */
    private float lastTouchY = 0;

    /**
     * Installs one listener that dispatches on the action id the adapter reports: 100, 102 and 104
     * open the detail page with different flags, 101 toggles a like and 103 opens the author's
     * page.
     */
    private void setAdapterItemClick() {
        adapter.setListener((itemView, holder, position, id, item) -> {
            // The debounce and network checks come first, so a rapid or offline tap opens nothing.
            if (isFastClickTimed()) {
                return;
            }

            if (NetworkUtils.getNetworkType() == 0) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.no_network));

                return;
            }

            // Items that are not a BaseDynamicsEntity are ignored.
            BaseDynamicsEntity entity = null;
            if (item instanceof BaseDynamicsEntity) {
                entity = (BaseDynamicsEntity) item;
            }

            if (entity == null) {
                return;
            }

            final BaseDynamicsEntity entityNew = entity;
            switch (id) {
                // 打开详情
                case 100:
                    startDetailActivity(position, entityNew, false, false);
                    break;
                // 打开详情并分享
                case 102:
                    startDetailActivity(position, entityNew, false, true);
                    break;
                // 打开详情并滚动
                case 104:
                    startDetailActivity(position, entityNew, true, false);
                    break;
                // 点赞
                case 101:
                    // An empty account code means the user is not signed in. Sign-in starts only
                    // when the host activity is a LoginActivity, and in either case no like is
                    // sent.
                    if (TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof LoginActivity) {
                            // 未登录去登录
                            ((LoginActivity) activity).startHwSignIn();
                        }
                        return;
                    } else {
                        // Any status other than 1 counts as unliked, and XOR with 1 flips it:
                        // status 1 sends 0, and status 0 or any other value sends 1. The row
                        // position goes along so that handleLikeResponse can find the row.
                        int likeStatus = entityNew.getLikeStatus() == 1 ? 1 : 0;
                        int updateLikeStatus = 1 ^ likeStatus;
                        presenter.sendLike(updateLikeStatus, "post", entityNew.getPostId(), position);

                        break;
                    }
                // 个人主页
                case 103:
                    String acctId = entityNew.getAcctId();
                    // Without an account id there is no page to open, so the tap is only logged.
                    if (TextUtils.isEmpty(acctId)) {
                        Logger.getInstance().log("MainFragment", "acct id is null");

                        return;
                    }

                    openPersonalPage(position, acctId);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * <p>搜索输入框点击</p>
     */
    private void bindSearchClick() {
        searchText.setOnClickListener(this);
    }

    /**
     * Marks the next list response as page one and blocks startRefresh until finishRefresh runs;
     * startRefresh and both refresh callbacks call it.
     */
    private void prepareRefresh() {
        isFirstPage = true;
        isRefreshing = true;
    }

    /**
     * Passes the post id as a string, plus the scroll and share flags, inside a nested bundle
     * under key_postId. Request code 1000 pairs with the result branch in onActivityResult, and
     * the remembered position makes the returned counts land on the tapped row.
     */
    private void startDetailActivity(int position,
            BaseDynamicsEntity entityNew,
            boolean needScroll,
            boolean needShare) {
        Bundle postIdBundle = new Bundle();
        Intent intent = new Intent(getContext(), SquaresDetailActivity.class);
        postIdBundle.putString("contentId", String.valueOf(entityNew.getPostId()));
        postIdBundle.putBoolean("need_scroll", needScroll);
        postIdBundle.putBoolean("need_share", needShare);

        intent.putExtra("key_postId", postIdBundle);
        startActivityForResult(intent, 1000);
        clickedPosition = position;
    }

    /**
     * Two triggers load the next page: the list's own scroll listener, and a touch listener for
     * drags past the end of the outer scroll view. Both use the last item's postId as the cursor
     * and are gated by hasMore and isLoading.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setScrollListeners(LinearLayoutManager manager) {
        recyclerView.setOnScrollChangeListener(
                (View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
                    if (!hasMore) {
                        // 已经加载完毕不能上拉加载
                        return;
                    }

                    if (adapter == null || adapter.getItems() == null) {
                        return;
                    }

                    // Example: with 20 items, lastPosition is 19, so the load fires only once row
                    // 19 is fully visible while scrolling down.
                    int lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition();
                    int lastPosition = adapter.getItems().size() - 1;

                    // 滚动列表向上滑动
                    if (oldScrollY - scrollY < 0) {
                        // 列表滑到最后一条
                        if (lastVisiblePosition == lastPosition && !isLoading) {
                            // A negative oldScrollY minus scrollY means scrollY grew as the
                            // content moved up. Clearing isFirstPage makes onSuccess hand the
                            // response to the adapter as a further page.
                            isFirstPage = false;
                            // start() sets isLoading when this request begins, which stops repeat
                            // requests until onFinish clears it.
                            presenter.getDynamicsList(adapter.getItem(lastVisiblePosition).getPostId());
                        }
                    }
                });

        recyclerView.setOnTouchListener((View v, MotionEvent event) -> {
            float currentY;
            // Only DOWN and MOVE reach the lastTouchY update below; UP, CANCEL and any other
            // action return false straight away.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_MOVE:
                    currentY = event.getRawY();

                    // The finger moving up while the outer scroll view cannot scroll further down
                    // means the user is dragging past the bottom, which requests the next page.
                    if (currentY - lastTouchY < 0 && recyclerView != null &&
                            !scrollView.canScrollVertically(1)) {
                        if (hasMore && !isLoading) {
                            isFirstPage = false;
                            int lastPosition = adapter.getItems().size() - 1;
                            presenter.getDynamicsList(adapter.getItem(lastPosition).getPostId());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                default:
                    return false;
            }
            lastTouchY = event.getRawY();

            // Returning false leaves the event to the RecyclerView's normal scrolling.
            return false;
        });
    }

    /**
     * Runs on the key_send_like success callback, where dataObject is the row position passed to
     * sendLike. The row changes only when the server answers 200; code 50003 shows a too-frequent
     * toast instead.
     */
    private void handleLikeResponse(Object object, Object dataObject) {
        HttpBaseResponse likeResponse =
                presenter.getResponseParser().parse(object, HttpBaseResponse.class);
        if (likeResponse == null) {
            return;
        }

        if (likeResponse.getResultCode() == 50003) {
            ToastUtils.showToast(getString(R.string.frequent_operation));
            return;
        }

        if (likeResponse.getResultCode() != 200) {
            return;
        }

        if (dataObject instanceof Integer) {
            List objectList = adapter.getItems();
            if (objectList == null) {
                return;
            }

            int position = (Integer) dataObject;
            BaseDynamicsEntity changedEntity = (BaseDynamicsEntity) objectList.get(position);
            if (changedEntity == null) {
                return;
            }

            // Mirrors the toggle sent from the click handler. Example: status 0 with 5 likes
            // becomes status 1 with 6, and status 1 with 0 likes becomes status 0 and stays at 0
            // through Math.max.
            int likeStatus = changedEntity.getLikeStatus() == 1 ? 1 : 0;
            int updateLikeStatus = 1 ^ likeStatus;
            changedEntity.setLikeStatus(updateLikeStatus);
            changedEntity.setLikesCount(likeStatus == 0 ? changedEntity.getLikesCount() + 1
                    : Math.max(changedEntity.getLikesCount() - 1, 0));
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Request code 2000 pairs with the 5000 result branch in onActivityResult.
     */
    private void openPersonalPage(int position, String acctIdForTarget) {
        Intent intent = new Intent(getActivity(), PersonalPageActivity.class);
        intent.putExtra("acct_id", acctIdForTarget);
        clickedPosition = position;
        startActivityForResult(intent, 2000);
    }

    private void initViews(View view) {
        searchLayout = view.findViewById(R.id.main_search_layout);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshHeadView = view.findViewById(R.id.hw_refresh_head);
        // initRefreshLayout reads presenter, so initView must create the presenter before calling
        // initViews.
        initRefreshLayout(view);
        scrollView = view.findViewById(R.id.ns_main);
        searchText = view.findViewById(R.id.main_search);

        // At the very top (scrollY 0), the search bar uses the gray background with a white field.
        // Any other offset switches to white with a grey field and turns on immersive mode in the
        // host MainTabActivity.
        scrollView.setOnScrollChangeListener(
                (View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
                    if (scrollY == 0) {
                        searchLayout.setBackgroundColor(
                                ResourceUtils.getColor(R.color.gray_bg_unselected));
                        searchText.setBackgroundResource(R.drawable.search_edit_white_bg);
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MainTabActivity) {
                            ((MainTabActivity) activity).applySystemUiFlags(true);
                        }
                    } else {
                        searchLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                        searchText.setBackgroundResource(R.drawable.search_edit_grey_bg);
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MainTabActivity) {
                            ((MainTabActivity) activity).enableImmersiveMode();
                        }
                    }
                });

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Change animations are off and their duration is zero, so the notifyItemChanged calls for
        // likes and returned counts rebind a row without a change animation.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            animator.setChangeDuration(0L);
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        adapter = new MainAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The listeners are installed after the adapter and layout manager exist, since both are
        // used inside them.
        setAdapterItemClick();
        setScrollListeners(layoutManager);
    }

    private void initRefreshLayout(View view) {
        swipeRefreshLayout = view.findViewById(R.id.hwre);
        swipeRefreshLayout.setPullDownText(getString(R.string.down_refresh));
        swipeRefreshLayout.setCanRefreshText(getString(R.string.release_refresh));
        swipeRefreshLayout.setRefreshPushText(getString(R.string.refreshing));

        swipeRefreshLayout.setCallback(new Callback(presenter, this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled results carry their data in a forResult bundle, so a null intent leaves
        // nothing to apply.
        if (data == null) {
            return;
        }

        // Result 1001 from the detail page: the three counts replace those of the row at
        // clickedPosition, and getInt yields 0 for a missing key.
        if (requestCode == 1000
                && 1001 == resultCode) {
            Bundle resumeBundle = data.getBundleExtra("forResult");
            if (resumeBundle == null) {
                return;
            }

            int commentCount = resumeBundle.getInt("comment_count");
            int likesCount = resumeBundle.getInt("likes_count");
            int likeStatus = resumeBundle.getInt("likes_status");

            BaseDynamicsEntity dynamicsEntityForRefresh = adapter.getItem(clickedPosition);
            dynamicsEntityForRefresh.setCommentsCount(commentCount);
            dynamicsEntityForRefresh.setLikeStatus(likeStatus);
            dynamicsEntityForRefresh.setLikesCount(likesCount);
            adapter.notifyItemChanged(clickedPosition);
        }

        // Result 5000 from the personal page carries a JSON list of posts. Each shown row with a
        // matching post takes that post's like count, like status and comment count.
        if (requestCode == 2000
                && 5000 == resultCode) {
            Bundle resumeBundle = data.getBundleExtra("forResult");
            if (resumeBundle == null) {
                return;
            }

            Object dynamicsObject = JsonUtils.fromJson(
                    resumeBundle.getString("DynamicsEntity"), dynamicsListType.getType());

            List<BaseDynamicsEntity> dynamicsEntityListNew = new ArrayList<>();
            // If parsing does not give a List, the empty list is kept, so no row changes, though
            // the adapter is still notified.
            if (dynamicsObject instanceof List) {
                dynamicsEntityListNew = (List<BaseDynamicsEntity>) dynamicsObject;
            }

            List<BaseDynamicsEntity> finalentityList = dynamicsEntityListNew;
            // Entries are matched by postId across every row the adapter shows.
            adapter.getItems().forEach(dynamicsEntity -> {
                finalentityList.forEach(dynamicsEntityNew -> {
                    if (dynamicsEntity.getPostId().equals(dynamicsEntityNew.getPostId())) {
                        dynamicsEntity.setLikesCount(
                                dynamicsEntityNew.getLikesCount());
                        dynamicsEntity.setLikeStatus(
                                dynamicsEntityNew.getLikeStatus());
                        dynamicsEntity.setCommentsCount(
                                dynamicsEntityNew.getCommentsCount());
                    }
                });
            });

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView(View view) {
        presenter = new DynamicsPresenter(this);
        initViews(view);
        bindSearchClick();

        // The empty cursor requests the first page, and isFirstPage starts out true.
        presenter.getDynamicsList("");
    }

    /**
     * 刷新.
     *
     * @param showTop 是否悬浮刷新
     */
    public void startRefresh(boolean showTop) {
        // Ignored while a refresh is already running.
        if (isRefreshing) {
            return;
        }
        prepareRefresh();

        if (scrollView == null || refreshHeadView == null || presenter == null
                || recyclerView == null) {
            return;
        }

        // Both the outer view and the list go back to the top before the head is shown, so the
        // first page appears from its start.
        scrollView.scrollTo(0, 0);
        recyclerView.stopScroll();
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
        recyclerView.scrollTo(0, 0);

        refreshHeadView.setVisibility(View.VISIBLE);
        TextView textView = refreshHeadView.findViewById(
            R.id.hwswiperefreshlayout_textview);
        FrameLayout.LayoutParams headLayoutParams = (FrameLayout.LayoutParams) refreshHeadView.
                getLayoutParams();
        // With showTop, which onReleaseData passes, the refresh head sits 150 dp below the top;
        // otherwise it sits at the top edge. The list is pushed down 80 dp under the head until
        // finishRefresh resets its margin to 0.
        headLayoutParams.topMargin = showTop ? DensityUtils.dipToPx(AppContext.getContext(), 150.0F) : 0;
        refreshHeadView.setLayoutParams(headLayoutParams);
        textView.setText(getString(R.string.refreshing));

        FrameLayout.LayoutParams recyclerLayoutParams = (FrameLayout.LayoutParams) recyclerView.
            getLayoutParams();
        recyclerLayoutParams.topMargin = DensityUtils.dipToPx(AppContext.getContext(), 80.0F);
        recyclerView.setLayoutParams(recyclerLayoutParams);
        recyclerView.requestLayout();

        // prepareRefresh already set isFirstPage, so onSuccess hands this response to the adapter
        // as page one.
        presenter.getDynamicsList("");
    }

    @Override
    public void onClick(View view) {
        // Only the search field is registered with this listener, through bindSearchClick.
        if (view.getId() == R.id.main_search) {
            if (isFastClickTimed()) {
                return;
            }

            Intent intent = new Intent(getContext(), SearchActivity.class);
            com.huawei.secure.android.common.intent.a.a(getContext(), intent);
        }
    }

    @Override
    public void onFinish(String url) {
        super.onFinish(url);

        // After a list request ends, this clears both the pull-down state and the manual refresh
        // head, and lets paging request again.
        if ("key_get_dynamics_list".equals(url)) {
            swipeRefreshLayout.notifyRefreshStatusEnd();
            finishRefresh();
            isLoading = false;
        }
    }

    @Override
    public void onSuccess(String url, Object object, Object dataObject) {
        if ("key_get_dynamics_list".equals(url)) {
            DynamicsResponseEntity dynamicsResponseEntity =
                    presenter.getResponseParser().parse(object, DynamicsResponseEntity.class);
            // An unparsable response changes nothing, and hasMore keeps its old value.
            if (dynamicsResponseEntity == null) {
                return;
            }

            // An empty or null page ends paging; on the first page it also clears the shown rows.
            dynamicsList = dynamicsResponseEntity.getData();
            if (dynamicsList == null || dynamicsList.size() == 0) {
                hasMore = false;
                if (isFirstPage) {
                    adapter.updateItems(new ArrayList<>(), true);
                    adapter.notifyDataSetChanged();
                }
                return;
            }

            // hasMore follows the server's flag, so the listeners stop asking for pages once it is
            // false.
            hasMore = dynamicsResponseEntity.isMore();
            adapter.updateItems(dynamicsList, isFirstPage);
            adapter.notifyDataSetChanged();
        } else if ("key_send_like".equals(url)) {
            handleLikeResponse(object, dataObject);
        }
    }

    @Override
    public void start(String url, String path, boolean useCache) {
        // Paired with onFinish: isLoading is true between the start and the finish of a list
        // request.
        if ("key_get_dynamics_list".equals(url)) {
            isLoading = true;
        }
    }

    @Override
    public void onReleaseData() {
        super.onReleaseData();
        // 列表为空时自动刷新
        if (adapter.getItemCount() <= 0) {
            isFirstPage = true;
            startRefresh(true);
        }
    }

    @Override
    protected FragmentVisibilityDelegate getDelegate() {
        return super.getDelegate();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    /**
     * Undoes the layout of startRefresh by hiding the head and removing the list's 80 dp top
     * margin. isRefreshing is cleared even when the views are null.
     */
    public void finishRefresh() {
        isRefreshing = false;
        if (refreshHeadView != null && recyclerView != null) {
            refreshHeadView.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.
                getLayoutParams();
            layoutParams.topMargin = 0;
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Bridges the pull-to-refresh layout to a first-page reload. It holds the fragment and
     * presenter only through soft references, so either may be null once collected, and each use
     * checks for that.
     */
    private static class Callback implements HwSwipeRefreshLayout.Callback {

        private SoftReference<DynamicsPresenter> presenterRef;

        private SoftReference<MainFragment> fragmentRef;

        private Callback(DynamicsPresenter presenter, MainFragment fragment) {
            presenterRef = new SoftReference<>(presenter);
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        /**
         * Marks the fragment as refreshing before the pull is handled, and always returns true.
         */
        @Override
        public boolean needToWait() {
            MainFragment mainFragment = fragmentRef.get();
            if (mainFragment != null) {
                mainFragment.prepareRefresh();
            }

            return true;
        }

        /**
         * When the pull triggers a refresh, this resets the paging state and requests page one
         * with an empty cursor. The request ends in onFinish, which calls notifyRefreshStatusEnd.
         */
        @Override
        public void onRefreshStart() {
            if (presenterRef == null || fragmentRef == null) {
                return;
            }

            MainFragment mainFragment = fragmentRef.get();
            if (mainFragment != null) {
                mainFragment.prepareRefresh();
            }

            DynamicsPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.getDynamicsList("");
            }
        }

        @Override
        public void onScrollUp() {
        }
    }
}
