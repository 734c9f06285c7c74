/*
 * Keeps a single load-more placeholder of view type 200 at the end of a linearly laid-out
 * RecyclerView. The drag direction from the touch listener and the visibility of the last rows
 * from the scroll listener together decide when addLoadMore appends it and notifies the
 * LoadMoreListener. Subclasses supply the entity factory, the footer layout and the binding of
 * data rows, and convert never passes the placeholder to bindItem. The loadingMore flag links
 * addLoadMore and removeLoadMore so that only one footer and one pending request exist, and
 * updateItems clears the footer before the base adapter takes the new list.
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

import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.message.entity.PullLoadEntity;

import java.util.List;

/**
 * This uses the same load-more scheme as PullLoadAdapter, but with view type 200 for the
 * placeholder and a load-more layout supplied by the subclass.
 */
public abstract class SwipeLoadAdapter<T extends PullLoadEntity> extends CommonAdapter<T> {
    /**
     * One instance per adapter, created lazily in addLoadMore and removed by identity in
     * removeLoadMore.
     */
    private T loadMoreItem;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    /**
     * Written only by the touch listener and read by checkLoadMore; it becomes false after any
     * small or downward move.
     */
    private boolean scrollingUp;
    private float lastTouchY;

    private LoadMoreListener loadMoreListener;
    /**
     * Taken from the platform's ViewConfiguration when the adapter is attached, and 0 before that.
     */
    private int touchSlop;

    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Checking when scrolling stops as well as during scrolling covers a list that
                    // comes to rest at its end.
                    SwipeLoadAdapter.this.checkLoadMore(recyclerView);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    SwipeLoadAdapter.this.checkLoadMore(recyclerView);
                }
            };

    private View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Measured against the last recorded down or move position, so this is
                            // the step since the previous event.
                            float distance = event.getY() - SwipeLoadAdapter.this.lastTouchY;
                            if (Math.abs(distance) > SwipeLoadAdapter.this.touchSlop) {
                                SwipeLoadAdapter.this.scrollingUp = distance < 0.0F;
                            } else {
                                SwipeLoadAdapter.this.scrollingUp = false;
                            }
                            break;
                        // Up, cancel and other actions return before lastTouchY is updated.
                        default:
                            return false;
                    }

                    SwipeLoadAdapter.this.lastTouchY = event.getY();
                    // The listener only observes; returning false lets the RecyclerView handle the
                    // event.
                    return false;
                }
            };

    public SwipeLoadAdapter(Context context) {
        super(context);
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        // Loading requires that it is enabled, that the last drag went up, that nothing is
        // pending, and that the layout manager is linear.
        if (this.loadMoreEnabled && this.scrollingUp && !this.loadingMore && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }

            int firstVisiblePosition = manager.findFirstVisibleItemPosition();
            int lastPosition = manager.getItemCount();
            int visibleCount = manager.getChildCount();
            // Example: first visible position 8, 6 attached children and 14 items gives 14 >= 14,
            // so the footer is added.
            if (firstVisiblePosition + visibleCount >= lastPosition) {
                this.addLoadMore();
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        recyclerView.addOnScrollListener(this.scrollListener);
        // Replaces any touch listener previously set on the same RecyclerView.
        recyclerView.setOnTouchListener(this.touchListener);
    }

    @Override
    public void convert(CommonViewHolder holder, T item, int position) {
        // 200 为加载更多项的视图类型
        if (item.getViewType() != 200) {
            this.bindItem(holder, item, position);
        }

    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public boolean updateItems(List<T> items, boolean isRefresh) {
        // Clearing the footer first resets loadingMore, so a later scroll to the end can request
        // again once the new items are in.
        this.removeLoadMore();
        boolean result = super.updateItems(items, isRefresh);
        this.notifyDataSetChanged();
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 200 is set only on the placeholder in addLoadMore; entities with any other
        // type go through the base adapter's holder creation.
        return ((PullLoadEntity) this.getItem(position)).getViewType();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 200 ? CommonViewHolder.create(this.getContext(), parent, this.getLoadMoreLayoutId()) : super.onCreateViewHolder(parent, viewType);
    }

    protected abstract void bindItem(CommonViewHolder holder, T item, int position);

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    protected abstract int getLoadMoreLayoutId();

    public void removeLoadMore() {
        if (this.loadingMore) {
            // Removal happens only when the last entry is the placeholder; in every other case
            // loadingMore remains true.
            if (this.getItems().size() == 0) {
                return;
            }

            T item = this.getItems().get(this.getItems().size() - 1);
            if (item.getViewType() != 200) {
                return;
            }

            this.loadingMore = false;
            this.getItems().remove(this.loadMoreItem);
            // The reported index equals the size after removal, which is where the placeholder
            // was.
            this.notifyItemRemoved(this.getItems().size());
        }

    }

    protected abstract T newEntity();

    public void addLoadMore() {
        if (this.loadMoreItem == null) {
            this.loadMoreItem = this.newEntity();
            this.loadMoreItem.setViewType(200);
        }

        // The flag stops a second placeholder and a second onLoadMore call while a request is
        // pending.
        if (!this.loadingMore) {
            this.loadingMore = true;
            this.getItems().add(this.loadMoreItem);
            // Added at index size minus one before the listener is called.
            this.notifyItemInserted(this.getItems().size() - 1);
            if (this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore();
            }
        }

    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
