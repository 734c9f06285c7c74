/*
 * Shows the posts that match a search word taken from the intent, loading them page by page
 * through DynamicsPresenter and appending each page to one shared list that feeds the adapter.
 * initData wires the list, its row actions and scroll paging, then sends the first query with an
 * empty lastId. onSuccess receives both search pages and like results, told apart by key. Rows
 * open a detail or personal page for a result, and onActivityResult copies the returned counts and
 * like status back into the loaded rows.
 */
package com.huawei.poem.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.huawei.poem.R;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.adapter.MainAdapter;
import com.huawei.poem.main.entity.BaseDynamicsEntity;
import com.huawei.poem.main.entity.BaseDynamicsEntity;
import com.huawei.poem.main.entity.DynamicsResponseEntity;
import com.huawei.poem.my.entity.QueryByTitleReq;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.squares.SquaresDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicsPresenter;
import unnamed.JsonUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

public class SearchResultActivity extends LoginActivity {

    /**
     * Carries the generic List<BaseDynamicsEntity> type so JsonUtils can deserialize the JSON list
     * that the personal page returns under request code 2000.
     */
    private static TypeToken<List<BaseDynamicsEntity>> listTypeToken =
            new TypeToken<List<BaseDynamicsEntity>>() {};

    /**
     * Paging cursor: empty for the first query, then replaced by responseEntity.findLastId() after
     * each page so the next request continues from there.
     */
    private String lastId = "";
    private String searchWord;
    private DynamicsPresenter searchPresenter;
    private RecyclerView recyclerView;
    private TextView searchWordView;
    private MainAdapter resultAdapter;
    /**
     * Every loaded page is appended here, and the adapter is refilled from the whole list after
     * each page and after personal-page results.
     */
    private List<BaseDynamicsEntity> entities = new ArrayList<>();
    /**
     * Row whose detail screen was opened last; the request-1000 result is written back to this
     * row.
     */
    private int clickedPosition = 0;
    /**
     * Taken from the last search response; once false, scrolling no longer requests pages.
     */
    private boolean hasMore = true;

    /**
     * Packs the post id and both flags into a bundle under "key_postId" and starts the detail
     * screen with request code 1000. It also stores the row position, which onActivityResult needs
     * to know which row to refresh.
     */
    private void openSquaresDetail(int position, BaseDynamicsEntity dynamicsEntity, boolean needScroll, boolean needShare) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(SearchResultActivity.this, SquaresDetailActivity.class);
        bundle.putString("contentId", String.valueOf(dynamicsEntity.getPostId()));
        bundle.putBoolean("need_scroll", needScroll);
        bundle.putBoolean("need_share", needShare);
        intent.putExtra("key_postId", bundle);
        startActivityForResult(intent, 1000);
        clickedPosition = position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        enableImmersiveMode();
        searchPresenter = new DynamicsPresenter(this);
        // If the extra is absent, searchWord stays null, so the title keeps its layout text and
        // the query is built with a null word.
        if (getIntent() != null) {
            searchWord = getIntent().getStringExtra("search_word");
        }
        searchWordView = findViewById(R.id.tv_search_word);
        if (searchWord != null) {
            searchWordView.setText(searchWord);
        }
        findViewById(R.id.img_back).setOnClickListener(v -> {
            finish();
        });
        recyclerView = findViewById(R.id.search_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        resultAdapter = new MainAdapter(this);
        // Dispatches on actionType: 100 opens the detail screen, 102 opens it with the share flag,
        // 104 with the scroll flag, 101 toggles like and 103 opens the author's page. Fast
        // repeated taps and data that is not a BaseDynamicsEntity are ignored.
        resultAdapter.setListener(((view, message, position, actionType, data) -> {
            if (isFastClick()) {
                return;
            }
            BaseDynamicsEntity dynamicsEntity = null;
            if (data instanceof BaseDynamicsEntity) {
                dynamicsEntity = (BaseDynamicsEntity) data;
            }
            if (dynamicsEntity == null) {
                return;
            }
            switch (actionType) {
                case 100:
                    openSquaresDetail(position, dynamicsEntity, false, false);
                    break;
                case 101:
                    if (!requireLoginAndRedirect(true)) {
                        return; // 用户未登录，返回
                    }
                    // Requests the opposite status (1 becomes 0, any other value becomes 1) and
                    // passes the position along; the row itself changes only when the response
                    // reaches handleLikeResponse.
                    searchPresenter.sendLike(dynamicsEntity.getLikeStatus() == 1 ? 0 : 1, "post", dynamicsEntity.getPostId(), position);
                    break;
                case 102:
                    openSquaresDetail(position, dynamicsEntity, false,true);
                    break;
                case 104:
                    openSquaresDetail(position, dynamicsEntity, true, false);
                    break;
                case 103:
                    // 进入目标用户个人主页
                    String acctId = dynamicsEntity.getAcctId();
                    if (TextUtils.isEmpty(acctId)) {
                        return;
                    }
                    Intent intent = new Intent(SearchResultActivity.this, PersonalPageActivity.class);
                    intent.putExtra("acct_id", acctId);
                    clickedPosition = position;
                    // Results for request code 2000 are matched to rows by post id, not by this
                    // position.
                    startActivityForResult(intent, 2000);
                    break;
                default:
            }
        }));
        setupRecyclerView(layoutManager);
        // First page: lastId is still empty here.
        searchPresenter.searchByTitle(new QueryByTitleReq(lastId, searchWord));
    }

    private void setupRecyclerView(LinearLayoutManager layoutManager) {
        recyclerView.setAdapter(resultAdapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // A zero change duration lets notifyItemChanged redraw a row after a like or count
            // update without a change animation.
            itemAnimator.setChangeDuration(0);
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (!hasMore) {
                return;
            }
            int findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            List<BaseDynamicsEntity> items = resultAdapter.getItems();
            // Pages only when scrolling down and the last item is fully visible. For example,
            // oldScrollY 300 and scrollY 340 give -40, which is below 0, so the next page is
            // requested with the current lastId.
            if ((oldScrollY - scrollY < 0) && findLastCompletelyVisibleItemPosition == (items.size() - 1)) {
                showProgressDialog("", false);
                QueryByTitleReq titleReq = new QueryByTitleReq(lastId, searchWord);
                searchPresenter.searchByTitle(titleReq);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The detail screen answers with 1001; Bundle.getInt yields 0 for any count or status it
        // did not put in the bundle.
        if (requestCode == 1000 && 1001 == resultCode) {
            Bundle bundle = data.getBundleExtra("forResult");
            if (bundle == null) {
                return;
            }
            int commentCount = bundle.getInt("comment_count");
            int likesCount = bundle.getInt("likes_count");
            int likesStatus = bundle.getInt("likes_status");
            BaseDynamicsEntity item = resultAdapter.getItem(clickedPosition);
            item.setCommentsCount(commentCount);
            item.setLikeStatus(likesStatus);
            item.setLikesCount(likesCount);
            resultAdapter.notifyItemChanged(clickedPosition);
        }
        if (requestCode == 2000 && 5000 == resultCode) {
            Bundle bundle = data.getBundleExtra("forResult");
            if (bundle == null) {
                return;
            }
            String resultString = bundle.getString("DynamicsEntity");
            // If the string does not parse to a List, result stays empty and no row is changed.
            Object resultObject = JsonUtils.fromJson(resultString, listTypeToken.getType());
            List<BaseDynamicsEntity> result = new ArrayList<>();
            if (resultObject instanceof List) {
                result = (List<BaseDynamicsEntity>) resultObject;
            }
            List<BaseDynamicsEntity> finalResult = result;
            // Compares every loaded post with every returned post by postId and copies likes, like
            // status and comment count on a match, so the cost is loaded size times returned size.
            entities.forEach(dynamicsEntity -> {
                finalResult.forEach(rltDynamicsEntity -> {
                    if (dynamicsEntity.getPostId().equals(rltDynamicsEntity.getPostId())) {
                        dynamicsEntity.setLikesCount(rltDynamicsEntity.getLikesCount());
                        dynamicsEntity.setLikeStatus(rltDynamicsEntity.getLikeStatus());
                        dynamicsEntity.setCommentsCount(rltDynamicsEntity.getCommentsCount());
                    }
                });
            });
            resultAdapter.updateItems(entities, true);
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String key, Object tag, Object result) {
        super.onSuccess(key, tag, result);
        // Search pages are parsed from tag; result code 400 shows the illegal-text toast and
        // leaves the list and paging state unchanged.
        if ("key_search".equals(key)) {
            DynamicsResponseEntity responseEntity =
                    searchPresenter.getResponseParser().parse(tag, DynamicsResponseEntity.class);
            if (responseEntity != null) {
                if (responseEntity.getResultCode() == 400) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.cant_input_illegal_text));
                    return;
                }
                List<BaseDynamicsEntity> items = responseEntity.getData();
                // The new page is appended to entities, and the adapter then receives the whole
                // accumulated list.
                entities.addAll(items);
                resultAdapter.updateItems(entities, true);
                resultAdapter.notifyDataSetChanged();
                hasMore = responseEntity.isMore();
                lastId = responseEntity.findLastId();
                // An empty list after appending means nothing has been found, so the title
                // switches to the no-result text.
                if (entities.size() <= 0) {
                    searchWordView.setText(getString(R.string.no_search_result));
                }
            }
            return;
        }
        if ("key_send_like".equals(key)) {
            handleLikeResponse(tag, result);
        }
    }

    /**
     * Applies a like toggle once the server confirms it: 50003 shows the too-frequent toast, and
     * any other code except 200 is ignored. result is the row position that was passed to
     * sendLike.
     */
    private void handleLikeResponse(Object tag, Object result) {
        HttpBaseResponse res = searchPresenter.getResponseParser().parse(tag, HttpBaseResponse.class);
        if (res == null) {
            return;
        }
        if (res.getResultCode() == 50003) {
            ToastUtils.showToast(getString(R.string.frequent_operation));
            return;
        }
        if (res.getResultCode() != 200) {
            return;
        }
        if (!(result instanceof Integer)) {
            return;
        }
        List<BaseDynamicsEntity> dynamicsEntity = resultAdapter.getItems();
        if (dynamicsEntity == null) {
            return;
        }
        int position = (int) result;
        BaseDynamicsEntity entity = dynamicsEntity.get(position);
        if (entity == null) {
            return;
        }
        // Flips the status locally, and the decrement is clamped at zero. Status 1 with count 0
        // becomes status 0 with count 0; status 0 with count 4 becomes status 1 with count 5.
        boolean likeStatus = entity.getLikeStatus() == 1;
        entity.setLikeStatus(likeStatus ? 0 : 1);
        entity.setLikesCount(likeStatus ? Math.max(entity.getLikesCount() - 1, 0) : entity.getLikesCount() + 1);
        resultAdapter.notifyItemChanged(position);
    }
}
