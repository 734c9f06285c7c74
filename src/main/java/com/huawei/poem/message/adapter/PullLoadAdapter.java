/*
 * Adds a load-more footer to CommonAdapter. A touch listener records whether the user is dragging
 * upward, and a scroll listener then checks whether the end of the list is visible; if it is,
 * addLoadMore appends one placeholder entity with view type -100 and calls the LoadMoreListener.
 * The loadingMore flag is set in addLoadMore and cleared in removeLoadMore, which keeps at most
 * one placeholder in the list and one request pending. updateItems drops the placeholder before
 * new data is merged, and convert skips it, so subclasses only see real entries in bindItem.
 */
package com.huawei.poem.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.message.entity.PullLoadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 上拉加载数据滑动列表：支持上拉加载更多数据
 */
public abstract class PullLoadAdapter<T extends PullLoadEntity> extends CommonAdapter<T> {
    /**
     * Created once on first use and then reused, so removing it by identity in removeLoadMore
     * finds the same instance that was added.
     */
    private T loadMoreItem;
    private boolean loadMoreEnabled = true;
    /**
     * True from addLoadMore until removeLoadMore finds the placeholder in last place; while it is
     * true, checkLoadMore triggers nothing.
     */
    private boolean loadingMore;
    private boolean scrollingUp;
    private float lastTouchY;

    private LoadMoreListener loadMoreListener;
    /**
     * Set in onAttachedToRecyclerView; until then it is 0, so any nonzero move counts as a drag.
     */
    private int touchSlop;

    public PullLoadAdapter(Context context) {
        super(context);
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        if (!loadMoreEnabled || !scrollingUp || loadingMore || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }

        // Example: first visible position 15, 5 attached children and 20 items gives 15 + 5 >= 20,
        // so the footer is added; with position 14 the sum is 19 < 20 and nothing happens.
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        int lastPosition = manager.getItemCount();
        int visibleCount = manager.getChildCount();
        if (firstVisiblePosition + visibleCount >= lastPosition) {
            addLoadMore();
        }
    }

    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    checkLoadMore(recyclerView);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The check also runs on scroll-state changes, which covers a list that comes
                    // to rest at its end.
                    checkLoadMore(recyclerView);
                }
            };

    private View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The distance is measured from the previous down or move event, not
                            // from the start of the gesture, so a slow drag whose steps stay
                            // within touchSlop clears scrollingUp.
                            float distance = event.getY() - lastTouchY;
                            if (Math.abs(distance) > touchSlop) {
                                // A negative distance means the finger moved up the screen, which
                                // scrolls the list toward its end.
                                scrollingUp = distance < 0f;
                            } else {
                                scrollingUp = false;
                            }
                            break;
                        // Up, cancel and other actions return here without updating lastTouchY.
                        default:
                            return false;
                    }
                    lastTouchY = event.getY();
                    // Returning false leaves the event to the RecyclerView, so normal scrolling
                    // still happens.
                    return false;
                }
            };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        recyclerView.addOnScrollListener(scrollListener);
        // setOnTouchListener replaces any touch listener already set on this RecyclerView.
        recyclerView.setOnTouchListener(touchListener);
    }

    @Override
    public void convert(CommonViewHolder holder, T item, int position) {
        // -100 为加载更多项的视图类型
        if (item.getViewType() == -100) {
            // The placeholder's layout has nothing to fill, so bindItem is never called for it.
            return;
        }

        bindItem(holder, item, position);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public boolean updateItems(List<T> items, boolean isRefresh) {
        // A null list is replaced with an empty one, so the base adapter never receives null.
        List<T> safeItems = items;
        if (safeItems == null) {
            safeItems = new ArrayList<>();
        }

        // Removing the placeholder first keeps it out of the merged data and resets loadingMore,
        // so a later scroll to the end can load again.
        removeLoadMore();
        boolean result = super.updateItems(safeItems, isRefresh);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Each entity carries its own view type, so the placeholder's -100 leads to the load-more
        // layout in onCreateViewHolder while every other type goes to the base adapter.
        return getItem(position).getViewType();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -100) {
            return CommonViewHolder.create(getContext(), parent, getLoadMoreLayoutId());
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    protected abstract void bindItem(CommonViewHolder holder, T item, int position);

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    protected int getLoadMoreLayoutId() {
        return R.layout.adapter_load_more;
    }

    public void removeLoadMore() {
        if (loadingMore) {
            // The row is removed only when the list is non-empty and its last entry is the
            // placeholder; otherwise loadingMore stays true.
            if (getItems().size() == 0) {
                return;
            }

            T item = getItems().get(getItems().size() - 1);
            if (item.getViewType() != -100) {
                return;
            }

            loadingMore = false;
            getItems().remove(loadMoreItem);
            // After removal the size equals the placeholder's old index; for example, 21 entries
            // become 20 and position 20 is reported as removed.
            notifyItemRemoved(getItems().size());
        }
    }

    protected abstract T newEntity();

    /**
     * The number of entries shown, without the load-more row.
     */
    public int getDataCount() {
        int count = getItems().size();
        // Example: while loading, 11 entries whose last is the placeholder give a count of 10.
        if (loadingMore && count > 0 && getItems().get(count - 1).getViewType() == -100) {
            count--;
        }
        return count;
    }

    public void addLoadMore() {
        if (loadMoreItem == null) {
            loadMoreItem = newEntity();
            loadMoreItem.setViewType(-100);
        }

        if (!loadingMore) {
            loadingMore = true;
            // The footer is inserted at the new last index before the listener is called, so it is
            // already in the list when the request starts.
            getItems().add(loadMoreItem);
            notifyItemInserted(getItems().size() - 1);
            // loadingMore stays true until removeLoadMore runs, for example through updateItems,
            // so repeated scroll events do not call onLoadMore again.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
