/*
 * Shows a scrollable list of followed accounts for the account id passed in the starting intent,
 * and lets each row be followed, unfollowed or opened as a personal page. initData binds the
 * views, creates the UserRelationModel whose responses come back through onSuccess and onFail, and
 * sets up the list's adapter and touch listener. Concerns responses hand rows to the adapter with
 * the refresh flag, move the shared cursor forward and choose between the list, the empty view and
 * the network error view. The loading and hasMore flags decide whether an upward swipe at the
 * bottom starts the next page load. Follow responses and results returned from the personal page
 * update a single row in place.
 */
package com.huawei.poem.my.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;
import com.huawei.poem.common.widget.NetErrorView;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.poem.my.adapter.MyFollowAdapter;
import com.huawei.poem.my.entity.FollowInfoData;
import com.huawei.poem.my.entity.FollowReq;
import com.huawei.poem.my.entity.FollowResponseEntity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;

import unnamed.Logger;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import unnamed.UserRelationModel;

public class MyFollowActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyFollowActivity";

    private ImageView backButton;

    private TextView titleView;

    private RecyclerView recyclerView;

    private MyFollowAdapter adapter;

    private UserRelationModel presenter;

    private NetErrorView netErrorView;

    private ConstraintLayout noDataLayout;

    private TextView noDataTitle;

    private ImageView noDataIcon;

    private String acctId;

    /**
     * Paging cursor from the last concerns response. It starts empty, and an empty page while the
     * cursor is still empty is read as having no follows at all.
     */
    private String cursor = "";

    /**
     * Stops the touch listener from starting another page load while one is pending. It is set at
     * the end of initData, in retry and before each touch-started page load, and cleared by the
     * concerns response.
     */
    private boolean loading = false;

    /**
     * Passed to adapter.updateItems with each page. It is true for the first response and set to
     * false before the first touch-started load, and nothing here sets it back.
     */
    private boolean refresh = true;

    /**
     * Cleared when a response has an empty cursor or reports no more data. Once it is false, the
     * bottom-swipe check never starts another load.
     */
    private boolean hasMore = true;

    /**
     * Raw Y of the last DOWN or MOVE event, compared with the next MOVE to detect an upward swipe.
     */
    private float lastTouchY = 0;

    /**
     * Row that was opened on the personal page, or -1 until one is opened. onActivityResult
     * updates this row.
     */
    private int clickedPosition = -1;

    /**
     * Request code passed to startActivityForResult for the personal page. onActivityResult
     * ignores any other code.
     */
    final int intRequestCode = 12138;

    /**
     * Only this result code from the personal page carries a follow status to copy back.
     */
    final int intResultCode = 5000;

    @Override
    public void initViews() {
    }

    private void initAdapterListener() {
        adapter.setListener(((view, holder, position, actionType, item) -> {

            // isFastClick drops rapid repeat taps, and an event with a missing item or presenter
            // is ignored.
            if (isFastClick() || item == null || presenter == null) {
                return;
            }

            if (!(item instanceof FollowInfoData)) {
                return;
            }
            FollowInfoData infoData = (FollowInfoData) item;
            // Action 1001 is the follow toggle and 1002 opens the personal page. Any other action
            // type does nothing.
            if (actionType == 1001) {
                // A network type of 0 shows the no_network toast and sends no request.
                if (NetworkUtils.getNetworkType() == 0) {
                    showToast(getResources().getString(R.string.no_network));
                    return;
                }
                // 关注关系:0-未关注,1-已关注
                if (infoData.getFollowingStatus() == 1) {
                    // The row's status is not changed here. It flips only when the action_follow
                    // response arrives with code 200, and that handler casts semanticResult to an
                    // int row index.
                    presenter.follow(new FollowReq(infoData.getAcctId(), FollowReq.CANCEL_FOLLOWS), position);
                } else {
                    presenter.follow(new FollowReq(infoData.getAcctId(), FollowReq.FOLLOW), position);
                }
            } else if (actionType == 1002) {
                this.clickedPosition = position;
                Intent intent = new Intent(this, PersonalPageActivity.class);
                // The whole row is serialized to JSON with the presenter's parser and sent as the
                // page's extra.
                intent.putExtra("personal_page_word", presenter.getResponseParser().toJson(infoData));
                startActivityForResult(intent, intRequestCode);
            }
        }));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        // Without the list view the method returns early, so no adapter, adapter listener or touch
        // listener is set.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            // A zero change duration makes notifyItemChanged redraw a toggled row at once instead
            // of cross-fading it.
            animator.setChangeDuration(0);
        }
        adapter = new MyFollowAdapter(this);
        recyclerView.setAdapter(adapter);

        initAdapterListener();

        // Example: DOWN at raw Y 800 and then MOVE at 760 gives -40, which counts as an upward
        // swipe. If canScrollVertically(1) is false, the list is at its end, and a load starts
        // only when hasMore is true and no load is pending.
        recyclerView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getRawY() - lastTouchY < 0) {
                        // 上滑手势
                        if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
                            // 到底了
                            if (hasMore && !loading) {
                                refresh = false;
                                loading = true;
                                loadMore();
                            }
                        }
                    }
                    break;
                default:
                    // Other actions return before lastTouchY is updated.
                    return false;
            }
            lastTouchY = event.getRawY();
            // Returning false leaves the event to the RecyclerView, so normal scrolling still
            // happens.
            return false;
        });
    }

    private void showNoData() {
        if (noDataLayout != null && recyclerView != null) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        if (noDataLayout != null && recyclerView != null && netErrorView != null) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
        }
    }

    private void showError(String msg) {

        // Only a message equal to the net_error string shows the network error view. Any other
        // message shows the empty view instead.
        if (ResourceUtils.getString(R.string.net_error).equals(msg)) {
            if (noDataLayout != null && recyclerView != null && netErrorView != null) {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
            }
            return;
        }
        showNoData();
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Runs when the network error view is tapped. It restores the list and sets loading, which
     * blocks touch-started loads until the next concerns response.
     */
    public void retry() {
        if (noDataLayout != null && recyclerView != null && netErrorView != null) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            loading = true;
        }
    }

    public String getAcctId() {
        return acctId;
    }

    public String getCursor() {
        return cursor;
    }

    public UserRelationModel getPresenter() {
        return presenter;
    }

    /**
     * Called by the touch listener after it has set refresh to false and loading to true. The body
     * is empty here.
     */
    public void loadMore() {
    }

    /**
     * Takes string and drawable resource ids for the empty view. The call is ignored until
     * initData has found both views.
     */
    public void setNoDataContent(int noDataTitleInt, int noDataIconInt) {
        if (noDataTitle != null && noDataIcon != null) {
            noDataTitle.setText(noDataTitleInt);
            noDataIcon.setImageResource(noDataIconInt);
        }
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result data, the row at clickedPosition, the request code, the result code, the
        // "forResult" bundle and a non-empty acctId must all be present before anything changes.
        if (null == data) {
            return;
        }

        if (null == adapter.getItem(clickedPosition)) {
            return;
        }

        if (requestCode == intRequestCode) {
            if (intResultCode == resultCode) {
                Bundle bundle = data.getBundleExtra("forResult");
                if (bundle == null) {
                    return;
                }

                final String backAcctId = bundle.getString("acctId");
                if (TextUtils.isEmpty(backAcctId)) {
                    return;
                }

                if (backAcctId == null) {
                    return;
                }

                // The status is copied only when the returned acctId matches the opened row, so a
                // result for a different account leaves the list unchanged.
                if (backAcctId.equals(adapter.getItem(clickedPosition).getAcctId())) {
                    // 如果返回的AcctId 在list中
                    final int followingStatus = bundle.getInt("followingStatus");
                    adapter.getItem(clickedPosition).setFollowingStatus(followingStatus);

                    adapter.notifyItemChanged(clickedPosition);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // isDuplicateClick filters repeated clicks on the same view id.
        if (isDuplicateClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String requestType, String msg, int errorCode,
                       boolean isDataRequest, boolean needHandler) {
        super.onFail(requestType, msg, errorCode, isDataRequest, needHandler);
        // Only a failed concerns request clears loading. The error or empty view replaces the list
        // only when no rows are loaded, so if a later page fails, the rows already shown stay
        // visible.
        if ("action_get_concerns_Info".equals(requestType)) {
            loading = false;
            if (adapter.getItemCount() <= 0) {
                showError(msg);
            }
        }
    }

    @Override
    public void onSuccess(String requestType, Object result, Object semanticResult) {
        if ("action_get_concerns_Info".equals(requestType)) {
            // Cleared first, so another page can load even if the response below is unusable.
            loading = false;
            if (presenter == null) {
                return;
            }
            FollowResponseEntity bean =
                    presenter.getResponseParser().parse(result, FollowResponseEntity.class);
            if (bean == null || !bean.isSuccessful()) {
                showNoData();
                return;
            }
            List<FollowInfoData> infoDataList = bean.getData();
            // An empty page while the stored cursor is empty means the first request returned
            // nothing. An empty later page still reaches the cursor and adapter steps.
            if (infoDataList.isEmpty() && TextUtils.isEmpty(this.cursor)) {
                showNoData();
                Logger.getInstance().log(TAG, "no infoDataList available");
                return;
            }
            // Example: cursor "abc" with isMore true keeps hasMore true. An empty cursor or isMore
            // false stops further loads.
            if (TextUtils.isEmpty(bean.getCursor()) || !bean.isMore()) {
                hasMore = false;
                Logger.getInstance().log(TAG, "no more data");
            }
            // A null cursor keeps the previous one.
            if (bean.getCursor() != null) {
                this.cursor = bean.getCursor();
            }
            adapter.updateItems(infoDataList, refresh);
            adapter.notifyDataSetChanged();
            showContent();
        } else if ("action_follow".equals(requestType)) {
            // The follow response is parsed as HttpBaseResponse only to read its result code.
            int resultCode = presenter.getResponseParser()
                    .parse(result, HttpBaseResponse.class)
                    .getResultCode();
            // Code 50003 shows the frequent_operation toast and leaves the row as it is.
            if (resultCode == 50003) {
                ToastUtils.showToast(getString(R.string.frequent_operation));
                return;
            }
            // Any other code but 200 leaves the row unchanged too.
            if (resultCode != 200) {
                return;
            }
            // Toggles the status: a followed row (1) becomes 0, and any other status becomes 1.
            FollowInfoData followInfoData = adapter.getItem((int) semanticResult);
            if (followInfoData.getFollowingStatus() == 1) {
                followInfoData.setFollowingStatus(0);
            } else {
                followInfoData.setFollowingStatus(1);
            }
            adapter.notifyItemChanged((int) semanticResult);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fans_concerns;
    }

    @Override
    public void initData() {
        enableImmersiveMode();

        // The profile's account id is read from the "personal_acct_id" extra through SafeIntent.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        setAcctId(safeIntent.getStringExtra("personal_acct_id"));
        recyclerView = findViewById(R.id.rv_fans_concerns);
        // 网络错误展示
        netErrorView = findViewById(R.id.ne_net_error);
        netErrorView.setOnClickListener(v -> {
            MyFollowActivity.this.retry();
        });

        noDataLayout = findViewById(R.id.no_data);
        noDataTitle = findViewById(R.id.no_data_title);
        noDataIcon = findViewById(R.id.no_data_iv);
        // Created before initRecyclerView. The adapter listener and both response handlers read it
        // when they run.
        presenter = new UserRelationModel(this);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        initRecyclerView();
        loading = true;
    }

    @Override
    public void setTitle(int res) {
        // Calls made before initData has bound titleView are ignored.
        if (titleView == null) {
            return;
        }
        titleView.setText(res);
    }
}
