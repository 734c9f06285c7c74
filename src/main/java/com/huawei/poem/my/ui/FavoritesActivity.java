/*
 * Shows the user's favorite posts as a paged list, with a total count, an empty state and a
 * network-error state. initData builds the list and asks UserRelationModel for the first page with
 * an empty cursor. Scrolling to the last row asks for the next page, using that row's post id as
 * the cursor. Answers arrive in onSuccess or onFail by action name; like toggles go through
 * DynamicsPresenter with the row position carried as extra. Opening a post records pendingPosition
 * so onActivityResult can drop an unfavorited row or copy back its counts.
 */
package com.huawei.poem.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.widget.NetErrorView;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.adapter.MainAdapter;
import com.huawei.poem.main.entity.BaseDynamicsEntity;
import com.huawei.poem.main.entity.DynamicsResponseEntity;
import com.huawei.poem.squares.SquaresDetailActivity;

import java.util.List;

import unnamed.DynamicsPresenter;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.ToastUtils;
import unnamed.UserRelationModel;

/**
 * FavoritesActivity
 */
public class FavoritesActivity extends LoginActivity implements View.OnClickListener {
    private RecyclerView recyclerView;

    private UserRelationModel userRelationModel;

    private MainAdapter adapter;

    private TextView titleView;

    private TextView totalView;

    private ImageView noDataImage;

    private TextView noDataTitle;

    private ConstraintLayout noDataLayout;

    private NetErrorView netErrorView;

    /**
     * Set from each non-empty page's more flag and cleared by an empty page; while false the
     * scroll listener requests nothing.
     */
    private boolean hasMore;

    /**
     * Passed to updateItems with each page; the scroll listener sets it false before asking for a
     * following page.
     */
    private boolean isRefresh;

    private DynamicsPresenter likeRequest;

    /**
     * 记录当前点击的item position
     */
    private int pendingPosition = 0;

    /**
     * Mirrors the server total from the last non-empty page and is counted down locally when a
     * post is unfavorited in the detail screen.
     */
    private int totalCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorites;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_fans_concerns);
        netErrorView = (NetErrorView) findViewById(R.id.ne_net_error);
        netErrorView.setOnClickListener(u -> retryLoad());
        noDataLayout = (ConstraintLayout) findViewById(R.id.no_data);
        noDataTitle = (TextView) findViewById(R.id.no_data_title);
        noDataImage = (ImageView) findViewById(R.id.no_data_iv);
        noDataTitle.setText(getString(R.string.no_favorites));
        noDataImage.setImageResource(R.drawable.no_create);
        userRelationModel = new UserRelationModel(this);
        likeRequest = new DynamicsPresenter(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        totalView = (TextView) findViewById(R.id.tv_total);
        totalView.setVisibility(View.GONE);
        titleView.setText(getString(R.string.my_favorites));
        initRecycler();
        // An empty cursor asks for the first page.
        userRelationModel.queryFavorites("");
    }

    private void setItemListener() {
        adapter.setListener((view, type, pos, viewType, item) -> {
            if (this.isFastClick()) {
                return;
            }
            BaseDynamicsEntity entity = null;
            if (item instanceof BaseDynamicsEntity) {
                entity = (BaseDynamicsEntity) item;
            }
            if (entity == null) {
                return;
            }
            // View types from MainAdapter: 100 opens the post, 101 toggles its like, 102 opens it
            // with sharing, 103 opens the author's page and 104 opens it scrolled.
            switch (viewType) {
                case 100:
                    openDetail(pos, entity, false, false);
                    break;
                case 101:
                    // Liking needs an account code; without one the sign-in flow starts and no
                    // request is sent.
                    if (TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
                        this.startHwSignIn();
                        return;
                    }
                    // Asks for the opposite of the current state: 0 when the post is liked (status
                    // 1), 1 otherwise. pos comes back as the extra in onSuccess.
                    likeRequest.sendLike(entity.getLikeStatus() == 1 ? 0 : 1, "post", entity.getPostId(), pos);
                    break;
                case 102:
                    openDetail(pos, entity, false, true);
                    break;
                case 103:
                    String acctId = entity.getAcctId();
                    if (TextUtils.isEmpty(acctId)) {
                        return;
                    }
                    PersonalPageActivity.start(this, acctId);
                    break;
                case 104:
                    openDetail(pos, entity, true, false);
                    break;
                default:
                    break;
            }
        });
    }

    private void retryLoad() {
        // Restores the views that onFail hid and reloads from the first page.
        noDataLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        totalView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        userRelationModel.queryFavorites("");
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
            RecyclerView.VERTICAL, false);
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            // A zero change duration means notifyItemChanged updates a row without a change
            // animation.
            animator.setChangeDuration(0L);
        }
        adapter = new MainAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollChangeListener((view, x, y, oldX, oldY) -> {
            if (!hasMore) {
                return;
            }
            if (adapter != null && adapter.getItems() != null) {
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                int count = adapter.getItems().size() - 1;
                // Load the next page when scrolled down to the last item
                if (oldY - y < 0 && lastVisiblePosition == count) {
                    if (userRelationModel != null) {
                        isRefresh = false;
                        BaseDynamicsEntity lastEntity = adapter.getItem(lastVisiblePosition);
                        // The last item's post id is the cursor for the next page.
                        userRelationModel.queryFavorites(lastEntity.getPostId());
                    }
                }
            }
        });
        this.setItemListener();
    }

    @Override
    public void onSuccess(String action, Object data, Object extra) {
        super.onSuccess(action, data, extra);
        if ("action_query_favoprites".equals(action)) {
            DynamicsResponseEntity entity = userRelationModel.getResponseParser()
                .parse(data, DynamicsResponseEntity.class);
            // A response that cannot be parsed shows the empty state, even if rows are already
            // listed.
            if (entity == null) {
                this.showEmpty();
                return;
            }
            List<BaseDynamicsEntity> items = entity.getData();
            // An empty page ends paging and shows the empty state only when the total is zero.
            // Otherwise the current list stays as it is.
            if (items == null || items.size() == 0) {
                hasMore = false;
                if (entity.getTotal() == 0) {
                    this.showEmpty();
                }
                return;
            }
            hasMore = entity.isMore();
            adapter.updateItems(items, isRefresh);
            adapter.notifyDataSetChanged();
            // The total text is set only from non-empty pages; the empty-page branch above leaves
            // it as it was.
            totalCount = entity.getTotal();
            String totalStr = ResourceUtils.getQuantityString(R.plurals.total_favorites, entity.getTotal());
            totalView.setText(totalStr);
            totalView.setVisibility(View.VISIBLE);
        }
        if ("key_send_like".equals(action)) {
            this.handleLikeResponse(data, extra);
        }
    }

    private void handleLikeResponse(Object data, Object extra) {
        HttpBaseResponse response = this.likeRequest.getResponseParser().parse(data,
            HttpBaseResponse.class);
        if (response == null) {
            return;
        }
        // 50003 gets a toast; any code other than 200 is dropped with no change to the row.
        if (response.getResultCode() == 50003) {
            ToastUtils.showToast(getString(R.string.frequent_operation));
            return;
        }
        if (response.getResultCode() != 200) {
            return;
        }
        if (extra instanceof Integer) {
            List<?> items = adapter.getItems();
            if (items == null) {
                return;
            }
            // The extra is the row position given to sendLike, so the row is found by index in the
            // current items.
            int position = (int) extra;
            BaseDynamicsEntity dynamicsEntity = (BaseDynamicsEntity) items.get(position);
            if (dynamicsEntity == null) {
                return;
            }
            // The state is flipped locally instead of being fetched again. A liked post (1)
            // becomes 0 and its count drops by one but not below zero; any other status becomes 1
            // and gains one. Status 0 with 5 likes becomes 1 with 6; status 1 with 0 likes becomes
            // 0 with 0.
            int originLikeStatus =
                dynamicsEntity.getLikeStatus() == 1 ? 1 : 0;
            dynamicsEntity.setLikeStatus(originLikeStatus ^ 1);
            int originLikesCount = originLikeStatus == 0 ?
                dynamicsEntity.getLikesCount() + 1 :
                Math.max(dynamicsEntity.getLikesCount() - 1, 0);
            dynamicsEntity.setLikesCount(originLikesCount);
            adapter.notifyItemChanged(position);
        }
    }

    private void openDetail(int pos, BaseDynamicsEntity dynamicsEntity,
        boolean needScroll,
        boolean needShare) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this,
            SquaresDetailActivity.class);
        // The detail screen gets these values in one bundle under key_postId; is_favorite is
        // always true here.
        bundle.putString("contentId", String.valueOf(dynamicsEntity.getPostId()));
        bundle.putBoolean("need_scroll", needScroll);
        bundle.putBoolean("need_share", needShare);
        bundle.putBoolean("is_favorite", true);
        intent.putExtra("key_postId", bundle);
        this.startActivityForResult(intent,
            1001);
        // Kept for onActivityResult, which uses it as the index of the opened row.
        pendingPosition = pos;
    }

    private void showEmpty() {
        if (noDataLayout == null || recyclerView == null) {
            return;
        }
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        totalView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode,
        int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A result is applied only when both its request code and result code are 1001.
        if (requestCode == 1001 &&
            1001 ==
                resultCode) {
            Bundle forResult = data.getBundleExtra("forResult");
            if (forResult == null) {
                return;
            }
            // Bundle.getBoolean gives false for a missing key, so a bundle without favorite_status
            // also removes the row.
            boolean isFavorite = forResult.getBoolean("favorite_status");
            if (!isFavorite) {
                List<?> items = adapter.getItems();
                // The row is removed only while the index is still inside the list; the empty
                // check below runs either way.
                if (pendingPosition < items.size()) {
                    items.remove(pendingPosition);
                    // totalCount is decremented before the text is built, so a total of 3 shows
                    // the plural for 2.
                    String titleStr = ResourceUtils.getQuantityString(R.plurals.total_favorites, --totalCount);
                    totalView.setText(titleStr);
                    adapter.notifyDataSetChanged();
                }
                if (items.size() <= 0) {
                    this.showEmpty();
                }
                return;
            }
            int commentsCount =
                forResult.getInt("comment_count");
            int likeStatus =
                forResult.getInt("likes_status");
            int likesCount =
                forResult.getInt("likes_count");
            // The post is still favorited, so the row at pendingPosition takes the comment count,
            // like count and like state from the detail screen.
            BaseDynamicsEntity dynamicsEntity = adapter.getItem(pendingPosition);
            dynamicsEntity.setCommentsCount(commentsCount);
            dynamicsEntity.setLikesCount(likesCount);
            dynamicsEntity.setLikeStatus(likeStatus);
            adapter.notifyItemChanged(pendingPosition);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (isDuplicateClick(viewId)) {
            return;
        }
        if (viewId == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onFail(String action, String msg,
        int code, boolean doResult,
        boolean isCheck) {
        super.onFail(action, msg, code, doResult, isCheck);
        if ("action_query_favoprites".equals(action)) {
            // Once any row is shown, a failed page load leaves the screen as it is.
            if (adapter.getItemCount() > 0) {
                return;
            }
            String netError = ResourceUtils.getString(R.string.net_error);
            // The message is compared with the network-error string to choose between the
            // retryable error view and the empty state.
            if (netError.equals(msg)) {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                totalView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
            } else {
                this.showEmpty();
                netErrorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode is enabled before the base onCreate runs.
        this.enableImmersiveMode();
        super.onCreate(savedInstanceState);
    }
}
