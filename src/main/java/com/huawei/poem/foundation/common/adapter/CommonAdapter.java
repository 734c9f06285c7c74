package com.huawei.poem.foundation.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

/**
 * 通用adapter
 *
 * @param <T> 具体item类型
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter {
    /**
     * This is the live backing list. getItems() returns this same list, so changes made through it
     * bypass any adapter notification.
     */
    protected final List<T> items = new ArrayList<>(16);
    private ItemEventListener listener;
    private Context context;

    /**
     * @param c context
     */
    public CommonAdapter(Context c) {
        this.context = c;
    }

    /**
     * 更新item内容
     * @param newItems 新内容
     * @param clear    是否清空原来的
     * @return true :内容有变化
     */
    public boolean updateItems(List<T> newItems, boolean clear) {
        // This method does not notify RecyclerView. The caller must call a notify method when it
        // returns true. With clear=true it returns true even if newItems is null or empty, because
        // the list was emptied. Duplicates are appended as given.
        boolean hasChange = false;
        if (clear) {
            items.clear();
            hasChange = true;
        }

        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
            hasChange = true;
        }

        return hasChange;
    }

    /**
     * 设置内容监听器
     *
     * @param listener ItemEventListener
     */
    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定事件
     *
     * @param viewHolder CommonViewHolder
     */
    protected void bindItemEvents(CommonViewHolder viewHolder) {
        // Click handlers are attached only if a listener is already set when the holder is
        // created. Calling setListener later does not wire up holders that already exist. The
        // lambdas re-read the field, so clearing it later turns clicks into no-ops.
        if (this.listener != null) {
            viewHolder.getItemView().setOnClickListener(v -> {
                // The position is -1 while an update is pending or after removal. The upper bound
                // also rejects positions past the current list.
                int p = viewHolder.getAdapterPosition();
                if (p >= 0 && p < getItems().size()) {
                    if (listener != null) {
                        listener.onItemClick(v, viewHolder, p);
                    }
                } else {
                    Logger.getInstance().warn("CommonAdapter", "the result viewHolder.getAdapterPosition() is -1");
                }
            });

            viewHolder.getItemView().setOnLongClickListener(v -> {
                int p = viewHolder.getAdapterPosition();
                if (p >= 0 && p < getItems().size()) {
                    if (listener != null) {
                        return listener.onItemLongClick(v, viewHolder, p);
                    } else {
                        return false;
                    }
                } else {
                    Logger.getInstance().warn("CommonAdapter", "the result viewHolder.getAdapterPosition() is -1");
                    // Returning true consumes the long press, so no click is delivered for it.
                    // This warning also fires when p is at or beyond size, not only when it is -1.
                    return true;
                }

            });
        }
    }

    /**
     * 根据position绑定内容
     *
     * @param viewHolder CommonViewHolder
     * @param position   position
     */
    public void bindItem(@NonNull CommonViewHolder viewHolder, int position) {
        // getItem returns null for an out-of-range position, so convert must accept a null item.
        convert(viewHolder, getItem(position), position);
    }

    /**
     * 填充item内容
     *
     * @param viewHolder CommonViewHolder
     * @param item       T class
     * @param position   position
     */
    public abstract void convert(@NonNull CommonViewHolder viewHolder, T item, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   ViewGroup
     * @param viewType item view type
     * @return CommonViewHolder
     */
    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unless a subclass overrides getItemViewType, RecyclerView passes 0 here for every item.
        int layoutId = getLayoutId(viewType);
        CommonViewHolder viewHolder = CommonViewHolder.create(context, parent, layoutId);
        bindItemEvents(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CommonViewHolder.
        bindItem((CommonViewHolder) holder, position);
    }

    /**
     * @param position item position
     * @return item at position, null if out of range
     */
    public T getItem(int position) {
        if (position >= 0 && position < getItems().size()) {
            return getItems().get(position);
        }
        return null;
    }

    /**
     * 返回item View的layout id
     *
     * @param viewType item view type
     * @return resource id
     */
    protected abstract int getLayoutId(int viewType);

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    protected final ItemEventListener getListener() {
        return listener;
    }

    /**
     * item 中普通控件内容点击事件
     */
    public interface ItemEventListener {
        /**
         * 内容监听
         *
         * @param view         view
         * @param holder       ViewHolder
         * @param actionId     actionId
         * @param actionIntVal actionIntVal
         * @param actionTag    actionTag
         */
        void onItemAction(View view, RecyclerView.ViewHolder holder, int actionId, int actionIntVal, Object actionTag);

        /**
         * recyclerview View 的click 监听
         *
         * @param itemView item view
         * @param holder   ViewHolder
         * @param position item position
         */
        default void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        }

        /**
         * recyclerview View 的长按监听
         *
         * @param itemView item view
         * @param holder   ViewHolder
         * @param position item position
         * @return true :停止分发
         */
        default boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
            return false;
        }

        /**
         * item 中控件的长按监听
         *
         * @param view         view
         * @param holder       ViewHolder
         * @param actionId     action Id
         * @param actionIntVal int value of action Id
         * @param actionTag    action tag
         * @return true :停止分发
         */
        default boolean onItemLongAction(View view, RecyclerView.ViewHolder holder, int actionId, int actionIntVal,
            Object actionTag) {
            return false;
        }
    }
}
