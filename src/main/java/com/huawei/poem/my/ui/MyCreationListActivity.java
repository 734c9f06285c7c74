/*
 * Shows the user's poem creations in a list that merges server pages with poems stored on the
 * device, and lets the user open, pin or delete them. initData sets up the views, the popup menu
 * and the listeners, then calls loadCreations. loadCreations either shows only local poems or
 * requests a server page after lastId. onSuccess and onFail route each reply by its path string to
 * a handler, and the handlers rewrite the shared creations list, refresh the adapter and pick the
 * empty, no-network or list view. The popup switches the adapter into pin mode (1) or delete mode
 * (2), whose selections feed topSelected and deleteSelected; a successful reply to either resets
 * paging and reloads from the first page.
 */
package com.huawei.poem.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;
import com.huawei.poem.common.entity.BaseResponseEntity;
import com.huawei.poem.common.widget.ConfirmDialog;
import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.main.ui.CloudDetailActivity;
import com.huawei.poem.main.ui.SpacingItemDecoration;
import com.huawei.poem.my.adapter.CreationAdapter;
import com.huawei.poem.my.entity.CreationEntity;
import com.huawei.poem.my.entity.CreationResponseEntity;
import com.huawei.poem.my.entity.DeleteRequestEntity;
import com.huawei.poem.my.entity.TopRequestEntity;
import com.huawei.poem.squares.SquaresDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ErrorMessages;
import unnamed.SdkComponents;
import unnamed.DensityUtils;
import unnamed.DeletePresenter;
import unnamed.ClickThrottle;
import unnamed.ResourceUtils;
import unnamed.AppContext;
import unnamed.CommonDialog;
import unnamed.ToastUtils;
import unnamed.DialogParams;

/**
 * 我的创作页面
 */
public class MyCreationListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 获取创作列表返回
     */
    private static final String PATH_GET_CREATION = "PATH_GET_CREATION";

    /**
     * 删除结果返回
     */
    private static final String PATH_DELETE_POSTS = "path_change_delete";

    /**
     * 置顶结果返回
     */
    private static final String PATH_DELETE_MARK = "path_change_top";

    /**
     * 返回箭头
     */
    private ImageView backIcon;

    /**
     * 右上角操作
     */
    private ImageView actionIcon;

    /**
     * 选择全部
     */
    private TextView selectAllIcon;

    /**
     * 创作列表
     */
    private RecyclerView creationList;

    /**
     * 无创作
     */
    private TextView noCreationText;

    /**
     * 无网络
     */
    private TextView noNetText;

    /**
     * 刷新
     */
    private TextView retryText;

    /**
     * 取消、删除、置顶按钮栏
     */
    private LinearLayout bottomButtons;

    /**
     * 取消按钮
     */
    private TextView cancelText;

    /**
     * 删除按钮
     */
    private TextView deleteText;

    /**
     * 置顶按钮
     */
    private TextView topText;

    /**
     * 创作适配器
     */
    private CreationAdapter adapter;

    /**
     * 页面菜单
     */
    private PopupWindow actionMenu = null;

    /**
     * 标志最后一项创作编号
     */
    private int lastId = 0;

    /**
     * 是否还有更多创作
     */
    private boolean hasMore = true;

    /**
     * 创作集合
     */
    private List<CreationEntity> creations = new ArrayList<>();

    /**
     * 点击的索引
     */
    private int clickedPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_creation_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableImmersiveMode();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Order matters: initContentViews creates the adapter and finds the views that
        // bindListeners and loadCreations use, so it has to run first.
        initContentViews();
        initActionMenu();
        bindListeners();
        loadCreations();
    }

    /**
     * 加载创作
     */
    public void loadCreations() {
        // An empty account code means no server list is requested, and only poems kept in the
        // preference store are shown.
        if (TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
            // Local poems come all at once, so scrolling to the end has no next page to load.
            hasMore = false;
            loadLocalCreations();
        } else {
            // The progress dialog blocks input until the reply comes back through onSuccess or
            // onFail; lastId is 0 for the first page and then holds the value taken from the
            // previous page.
            showProgressDialog("", false);
            new DeletePresenter(this).queryCreations(lastId);
        }
    }

    /**
     * 创建操作菜单
     */
    protected void initActionMenu() {
        // The popup is built only once, so later calls from onClick reuse the same window and
        // listeners.
        if (actionMenu == null) {
            View menuView = LayoutInflater.from(this).inflate(R.layout.my_creation_action_menu, null);
            actionMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
            actionMenu.setElevation(8);

            TextView editTop = menuView.findViewById(R.id.edit_top);
            TextView editDelete = menuView.findViewById(R.id.edit_delete);

            // 置顶
            editTop.setOnClickListener(v -> {
                // Repeated taps within the throttle window are ignored, so the mode switch and
                // dismiss run once per tap.
                if (isFastClick()) {
                    return;
                }
                enterTopMode();
                actionMenu.dismiss();
            });

            // 删除
            editDelete.setOnClickListener(v -> {
                if (isFastClick()) {
                    return;
                }
                enterDeleteMode();
                actionMenu.dismiss();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed detail screen leaves the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1013 is the request code passed when a detail screen is opened, and the "action_key"
        // extra reports what that screen did to the entry.
        if (requestCode == 1013 && data != null && data.hasExtra("action_key")) {
            if (data.getStringExtra("action_key")
                .equals("action_delete")) {
                // clickedPosition was saved in openCreationDetail just before the detail screen
                // was launched, so it points at the entry that was opened.
                creations.remove(clickedPosition);
                if (creations.size() == 0) {
                    // When the last entry is removed, paging restarts from 0 so the list is
                    // fetched again instead of staying blank.
                    lastId = 0;
                    loadCreations();
                }
            } else if (data.getStringExtra("action_key")
                .equals("action_visible")) {
                // Marking the entry "2" sends the next tap to the else branch of
                // openCreationDetail, which opens SquaresDetailActivity.
                creations.get(clickedPosition).setIsVisible("2");
            }
            adapter.updateItems(creations, true);
            adapter.notifyDataSetChanged();
        }
    }

    private void initContentViews() {
        backIcon = findViewById(R.id.iv_back);
        selectAllIcon = findViewById(R.id.iv_select_all);
        actionIcon = findViewById(R.id.iv_show_action);
        // The action icon stays hidden until updateEmptyState finds at least one item, so the menu
        // can't be opened on an empty list.
        actionIcon.setVisibility(View.GONE);
        creationList = findViewById(R.id.rv_creation);
        noCreationText = findViewById(R.id.tv_no_creation);
        noNetText = findViewById(R.id.tv_no_net);
        retryText = findViewById(R.id.tv_retry);
        retryText.setOnClickListener(view -> retryLoad());
        bottomButtons = findViewById(R.id.ll_btn_bottom);
        cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(MyCreationListActivity.this);
        deleteText = findViewById(R.id.tv_delete);
        deleteText.setOnClickListener(MyCreationListActivity.this);
        topText = findViewById(R.id.tv_top);
        topText.setOnClickListener(MyCreationListActivity.this);
        adapter = new CreationAdapter(this);
        // Click type 1 toggles selection and type 0 opens the detail; other types, and data that
        // is not a CreationEntity, are ignored.
        adapter.setListener((holder, view, position, type, data) -> {
            if (!(data instanceof CreationEntity)) {
                return;
            }
            CreationEntity creation = (CreationEntity) data;
            switch (type) {
                case 1:
                    toggleItemSelection(position, creation);
                    break;
                case 0:
                    openCreationDetail(position, creation);
                    break;
                default:
                    break;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        creationList.setLayoutManager(layoutManager);
        creationList.addItemDecoration(new SpacingItemDecoration(DensityUtils.dipToPx(AppContext.getContext(), 16)));
        creationList.setAdapter(adapter);
        // The adapter starts with the shared creations list, which is still empty at this point.
        adapter.updateItems(creations, true);
        creationList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 将条目动画时长设为0
        RecyclerView.ItemAnimator animator = creationList.getItemAnimator();
        // A zero change duration lets notifyItemChanged in delete mode redraw a row without the
        // change animation.
        if (animator != null) {
            animator.setChangeDuration(0);
        }
        creationList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the last server page has arrived, or in local-only mode, scrolling triggers
                // no more loads.
                if (!hasMore) {
                    return;
                }
                int index = layoutManager.findLastVisibleItemPosition();
                int total = adapter.getItems().size();
                // oldScrollY - scrollY < 0 means the list moved down; for example, with 20 items
                // the next page loads when item 19 is the last one visible.
                if (oldScrollY - scrollY < 0 && index == total - 1) {
                    loadCreations();
                }
            }
        });
    }

    /**
     * 重新加载创作
     */
    private void retryLoad() {
        // Every state view is hidden here, and after the reload updateEmptyState shows the right
        // one again.
        noCreationText.setVisibility(View.GONE);
        noNetText.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        creationList.setVisibility(View.GONE);
        actionIcon.setVisibility(View.GONE);
        loadCreations();
    }

    private void bindListeners() {
        backIcon.setOnClickListener(v -> {
            // Rapid repeat taps on back are dropped, so finish is not called twice.
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            finish();
        });
        selectAllIcon.setOnClickListener(MyCreationListActivity.this);
        actionIcon.setOnClickListener(MyCreationListActivity.this);
    }

    /**
     * 加载本地创作
     */
    private void loadLocalCreations() {
        List<CreationEntity> temporaries = new ArrayList<>();
        List<PoemEntity> localPoems = SdkComponents.getInstance().getPreferenceStore().getLocalHistoryPoems();
        // temporaries is still empty here, so the generated local ids start at 1.
        List<CreationEntity> temp = buildLocalCreations(temporaries.size(), localPoems);
        temporaries.addAll(temp);
        // Local poems shown by an earlier call are dropped first, so a reload never lists them twice.
        creations.removeIf(CreationEntity::isLocal);
        creations.addAll(temporaries);
        adapter.updateItems(creations, true);
        adapter.notifyDataSetChanged();
        // Passing false means an empty result shows the "no creation" text, not the network error
        // view.
        updateEmptyState(false);
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Every adapter item is selected, but the delete button is only enabled when the list has
        // at least one item; on an empty list its state is left as it was.
        List<CreationEntity> targets = adapter.getItems();
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).setSelected(true);
        }
        adapter.notifyDataSetChanged();
        if (targets.size() > 0) {
            setDeleteEnabled(true);
        }
    }

    /**
     * 重置列表
     */
    private void resetList() {
        // Resetting lastId to 0 and hasMore to true makes the next loadCreations start again from
        // the first page.
        lastId = 0;
        hasMore = true;
        creations.clear();
        adapter.updateItems(creations, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 确认删除
     */
    private void confirmDelete() {
        DialogParams param = new DialogParams();
        param.setContent(getString(R.string.send_confirm_delete));
        ConfirmDialog dialog = new ConfirmDialog(this, new CommonDialog.ButtonClickListener() {
            @Override
            public void onNegative(View view) {
            }

            @Override
            public void onPositive(View view) {
                // Only the positive button acts; the negative callback does nothing.
                deleteSelected();
            }
        }, param);
        // A touch outside the dialog does not close it, so the user has to pick one of the
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 执行删除
     */
    private void deleteSelected() {
        // Selected local poems are removed from storage and from the list right away, and only the
        // post ids of selected server entries are returned.
        List<String> ids = removeLocalAndCollectCloudIds();
        // If only local poems were selected, nothing is sent to the server and the page goes
        // straight back to normal mode.
        if (ids.size() <= 0) {
            resetAdapterMode();
            exitEditMode();
            updateEmptyState(false);
            return;
        }
        // The server reply comes back through onSuccess to handleDeleteResult, which resets and
        // reloads the list on success.
        showProgressDialog("", false);
        DeletePresenter presenter = new DeletePresenter(this);
        DeleteRequestEntity request = new DeleteRequestEntity();
        request.setPostIds(ids);
        presenter.deletePosts(request);
    }

    /**
     * 构建本地创作
     *
     * @param currentSize 当前已有个数
     * @param localPoems  本地创作
     * @return List<CreationEntity>
     */
    private List<CreationEntity> buildLocalCreations(int currentSize, List<PoemEntity> localPoems) {
        List<CreationEntity> temporaries = new ArrayList<>();
        for (int i = 0; i < localPoems.size(); i++) {
            PoemEntity localPoem = localPoems.get(i);
            CreationEntity temporary = new CreationEntity();
            // The stored timestamp is formatted in the device's default time zone, so the text
            // matches the style of the server's gmtCreate values.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = format.format(new Date(localPoem.getTimestamp()));
            temporary.setGmtCreate(date);
            temporary.setSelected(false);
            temporary.setTitle(localPoem.getPoemTitle());
            // Visibility "0" makes openCreationDetail open LocalDetailActivity with the stored
            // PoemEntity.
            temporary.setIsVisible("0");
            // Ids continue from currentSize; for example, with currentSize 4 and two poems, the
            // ids are 5 and 6.
            temporary.setId(currentSize + i + 1);
            temporary.setLocal(true);
            temporary.setIsTop("2");
            temporary.setLocalPoemEntity(localPoem);
            temporaries.add(temporary);
        }
        // Reversing the list puts the last stored poem first, so the ids 5 and 6 above end up in
        // the order 6, 5.
        Collections.reverse(temporaries);
        return temporaries;
    }

    /**
     * 选中或取消选中创作情况
     *
     * @param position 创作所在位置
     * @param creation 创作实体
     */
    private void toggleItemSelection(int position, CreationEntity creation) {
        // 1为置顶模式，2为删除模式
        if (adapter.getMode() == 1) {
            // Pin mode allows only one selection: the clicked row is flipped and every other row
            // is cleared.
            int size = adapter.getItems().size();
            // 标记是否选中
            boolean selected = false;

            // 单选
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    // Tapping a row that is already selected deselects it, so selected ends false
                    // and the pin button is disabled.
                    selected = !creation.isSelected();
                    adapter.getItem(position).setSelected(selected);
                } else {
                    adapter.getItem(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            // The pin button is enabled only while the clicked row is the one selected.
            setTopEnabled(selected);
        } else if (adapter.getMode() == 2) {
            // Delete mode allows several selections, and only the clicked row is redrawn.
            adapter.getItem(position).setSelected(!creation.isSelected());
            adapter.notifyItemChanged(position);
            int size = adapter.getItems().size();
            // 多选，只要有一条选中时即设置可点击
            for (int i = 0; i < size; i++) {
                // The scan stops at the first selected row; the delete button is disabled only
                // when no row is selected.
                if (adapter.getItem(i).isSelected()) {
                    setDeleteEnabled(true);
                    return;
                }
            }
            setDeleteEnabled(false);
        }
    }

    /**
     * 普通模式下按可见状态打开对应详情页
     */
    private void openCreationDetail(int position, CreationEntity creation) {
        // Taps in pin or delete mode only toggle selection and never open a detail screen.
        if (adapter.getMode() == 0) {
            Intent intent = new Intent();
            // Visibility "0" opens the local poem, "1" opens the cloud detail with the whole
            // entity, and any other value opens the community post by its postId.
            if (creation.getIsVisible().equals("0")) {
                intent.setClass(this, LocalDetailActivity.class);
                intent.putExtra("poemEntity", creation.getLocalPoemEntity());
            } else if (creation.getIsVisible().equals("1")) {
                intent.setClass(this, CloudDetailActivity.class);
                intent.putExtra("creationEntity", creation);
                intent.putExtra("isNew", false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("contentId", String.valueOf(creation.getPostId()));
                intent.putExtra("key_postId", bundle);
                intent.putExtra("is_my_creation", true);
                intent.setClass(this, SquaresDetailActivity.class);
            }
            // onActivityResult uses this index to remove or update the entry when the result for
            // request code 1013 comes back.
            clickedPosition = position;
            com.huawei.secure.android.common.intent.a.a(this, intent, 1013);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the back icon's listener, so the same tap throttle and
        // finish apply.
        backIcon.performClick();
    }

    @Override
    public void onClick(View view) {
        // One shared throttle covers every button routed here, so a double tap does not, for
        // example, open two delete dialogs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_select_all:
                selectAll();
                break;
            case R.id.tv_cancel:
                resetAdapterMode();
                exitEditMode();
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.tv_top:
                topSelected();
                break;
            case R.id.iv_show_action:
                // An empty list gets no menu, because pin and delete would have nothing to act on.
                if (adapter == null || adapter.getItems().size() <= 0) {
                    break;
                }
                initActionMenu();
                if (!actionMenu.isShowing()) {
                    // The popup is anchored to the top-right corner, 12dp in from the edge and
                    // 52dp below the status bar.
                    actionMenu.showAtLocation(view, Gravity.TOP | Gravity.END,
                        DensityUtils.dipToPx(this, 12), DensityUtils.getStatusBarHeight() + DensityUtils.dipToPx(this, 52));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选中置顶
     */
    private void topSelected() {
        TopRequestEntity request = new TopRequestEntity();
        // Pin mode keeps at most one row selected, so the first selected post id is the only one.
        String postId = findSelectedPostId(adapter.getItems());
        request.setPostId(postId);
        // An empty id means nothing is selected, so no request is sent.
        if (TextUtils.isEmpty(request.getPostId())) {
            return;
        }
        showProgressDialog("", false);
        DeletePresenter presenter = new DeletePresenter(this);
        presenter.changeTop(request);
    }

    private String findSelectedPostId(List<CreationEntity> creations) {
        // The empty string is returned when no row is selected, and topSelected checks for it.
        String postId = "";
        for (int i = 0; i < creations.size(); i++) {
            CreationEntity creation = creations.get(i);
            if (creation.isSelected()) {
                postId = creation.getPostId();
                return postId;
            }
        }
        return postId;
    }

    /**
     * 设置置顶是否可用
     *
     * @param canTop true表示可用，false表示不可用
     */
    private void setTopEnabled(boolean canTop) {
        // The clickable and selected flags are always set together, so the button never looks
        // active while it ignores taps.
        topText.setClickable(canTop);
        topText.setSelected(canTop);
    }

    /**
     * 设置删除是否可用
     *
     * @param canDelete true表示可用，false表示不可用
     */
    private void setDeleteEnabled(boolean canDelete) {
        deleteText.setClickable(canDelete);
        deleteText.setSelected(canDelete);
    }

    /**
     * 更新页面状态
     *
     * @param isNetError 是否网络异常
     */
    private void updateEmptyState(boolean isNetError) {
        // The choice depends on the adapter's items, not on the flag, so a non-empty list is shown
        // even after a network error.
        if (adapter.getItems().size() > 0) {
            noCreationText.setVisibility(View.GONE);
            noNetText.setVisibility(View.GONE);
            retryText.setVisibility(View.GONE);
            creationList.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.VISIBLE);
        } else {
            if (isNetError) {
                noNetText.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.VISIBLE);
                noCreationText.setVisibility(View.GONE);
            } else {
                noNetText.setVisibility(View.GONE);
                retryText.setVisibility(View.GONE);
                noCreationText.setVisibility(View.VISIBLE);
            }
            creationList.setVisibility(View.GONE);
            actionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String path, String message, int resultCode, boolean isJsonStr, boolean isShowError) {
        // The base class is told not to show the error, because this method shows its own toast
        // just below.
        super.onFail(path, message, resultCode, isJsonStr, false);
        ToastUtils.showToast(ErrorMessages.getErrorMessageOrDefault(resultCode, message));
        // When the list fetch fails, the locally stored poems are still shown.
        if (PATH_GET_CREATION.equals(path)) {
            loadLocalCreations();
            // The no-network view with retry appears only when the local list is also empty, since
            // updateEmptyState looks at the item count first.
            if (ResourceUtils.getString(R.string.net_error).equals(message)) {
                updateEmptyState(true);
            }
        }
    }

    @Override
    public void onSuccess(String path, Object result, Object object) {
        // Replies are matched to their handler by the path string.
        switch (path) {
            case PATH_GET_CREATION:
                handleListResult(result);
                break;
            case PATH_DELETE_POSTS:
                handleDeleteResult(result);
                break;
            case PATH_DELETE_MARK:
                handleTopResult(result);
                break;
            default:
                break;
        }
    }

    /**
     * 删除本地创作并收集云端创作ID，用于批量删除请求。
     *
     * @return List<String>
     */
    private List<String> removeLocalAndCollectCloudIds() {
        List<String> ids = new ArrayList<>();
        // One pass over the list deletes selected local poems from storage and drops them from the
        // list, while selected server posts stay and have their ids collected.
        creations.removeIf(creation -> {
            if (creation.isLocal() && creation.isSelected()) {
                SdkComponents.getInstance().getPreferenceStore()
                    .removeLocalHistoryPoem(creation.getLocalPoemEntity());
                return true;
            }
            if (!creation.isLocal() && creation.isSelected()) {
                ids.add(creation.getPostId());
            }
            return false;
        });
        adapter.updateItems(creations, true);
        adapter.notifyDataSetChanged();
        return ids;
    }


    /**
     * 重置adapter模式为普通模式
     */
    private void resetAdapterMode() {
        // Switches back to normal mode but keeps the current selections; exitEditMode also clears
        // them.
        adapter.setMode(0);
        adapter.notifyDataSetChanged();
        bottomButtons.setVisibility(View.GONE);
    }

    /**
     * 取消置顶/删除模式
     */
    private void exitEditMode() {
        // Selection flags are cleared so that entering a mode later starts with nothing selected.
        actionIcon.setVisibility(View.VISIBLE);
        selectAllIcon.setVisibility(View.GONE);
        List<CreationEntity> targets = adapter.getItems();
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).setSelected(false);
        }
        adapter.setMode(0);
        adapter.notifyDataSetChanged();
        bottomButtons.setVisibility(View.GONE);
    }

    /**
     * 进入置顶模式
     */
    private void enterTopMode() {
        actionIcon.setVisibility(View.GONE);
        selectAllIcon.setVisibility(View.GONE);
        // Mode 1 is pin mode, where the pin button stays disabled until a row is picked.
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
        bottomButtons.setVisibility(View.VISIBLE);
        setTopEnabled(false);
        topText.setVisibility(View.VISIBLE);
        deleteText.setVisibility(View.GONE);
    }

    /**
     * 进入删除模式
     */
    private void enterDeleteMode() {
        actionIcon.setVisibility(View.GONE);
        selectAllIcon.setVisibility(View.VISIBLE);
        // Mode 2 is delete mode, where select-all is offered and the delete button stays disabled
        // until something is selected.
        adapter.setMode(2);
        adapter.notifyDataSetChanged();
        bottomButtons.setVisibility(View.VISIBLE);
        setDeleteEnabled(false);
        topText.setVisibility(View.GONE);
        deleteText.setVisibility(View.VISIBLE);
    }

    private void handleListResult(Object result) {
        // Results of any other type are ignored, so the list keeps its current content.
        if (!(result instanceof CreationResponseEntity)) {
            return;
        }
        CreationResponseEntity response = (CreationResponseEntity) result;
        if (response.getResultCode() == 200) {
            // isMore decides whether scrolling can fetch another page.
            hasMore = response.isMore();
            List<CreationEntity> data = response.getData();
            // On the last server page, local poems are added after the server items, and their ids
            // continue from the page size; for example, 4 server items and 2 local poems give
            // local ids 5 and 6.
            if (!hasMore) {
                List<PoemEntity> localPoems = SdkComponents.getInstance().getPreferenceStore().getLocalHistoryPoems();
                List<CreationEntity> temp = buildLocalCreations(data.size(), localPoems);
                data.addAll(temp);
            } else {
                // The last id of this page becomes the starting point for the next request.
                lastId = response.findLastId();
            }
            // Local poems shown after a failed fetch are dropped, so they stay once at the end.
            creations.removeIf(CreationEntity::isLocal);
            creations.addAll(data);
            adapter.updateItems(creations, true);
            adapter.notifyDataSetChanged();
            updateEmptyState(false);
        } else {
            // A non-200 code shows its error message and leaves the list unchanged.
            ToastUtils.showToast(ErrorMessages.getErrorMessage(response.getResultCode()));
        }
    }

    private void handleDeleteResult(Object result) {
        if (!(result instanceof BaseResponseEntity)) {
            return;
        }
        BaseResponseEntity response = (BaseResponseEntity) result;
        // A successful delete clears the selection and mode, empties the list and reloads from the
        // first page, so the server order is shown again.
        if (response.getResultCode() == 200) {
            resetAdapterMode();
            exitEditMode();
            resetList();
            loadCreations();
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(response.getResultCode()));
        }
    }

    private void handleTopResult(Object result) {
        if (!(result instanceof BaseResponseEntity)) {
            return;
        }
        BaseResponseEntity response = (BaseResponseEntity) result;
        // Result code 400 means the post is already pinned; the page stays in pin mode so another
        // row can be picked.
        if (response.getResultCode() == 400) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.str_is_already_top));
        } else {
            // After a successful pin the list is reloaded from the start, so the pinned post
            // appears in its new position.
            if (response.getResultCode() == 200) {
                resetAdapterMode();
                exitEditMode();
                resetList();
                loadCreations();
            } else {
                ToastUtils.showToast(ErrorMessages.getErrorMessage(response.getResultCode()));
            }
        }
    }
}
