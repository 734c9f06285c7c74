package com.huawei.poem.foundation.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ImageLoader;
import unnamed.OnViewClickListener;

/**
 * CommonAdapter子项的Holder
 * 提供常用功能
 */
@SuppressWarnings("unused")
public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is a per-holder cache of findViewById results, keyed by view id. It stays valid across
     * rebinding because itemView never changes.
     */
    private SparseArray<View> views;
    private View itemView;

    /**
     * @param itemView itemView
     */
    public CommonViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    /**
     * 创建CommonViewHolder
     *
     * @param context  context
     * @param parent   ViewGroup
     * @param layoutId layout id
     * @return CommonViewHolder
     */
    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds item views itself. The parent supplies
        // only the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(itemView);
    }

    /**
     * @return itemView
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * item 长按设置
     *
     * @param viewResId    view Res Id
     * @param actionId     action Id
     * @param actionIntVal action int value
     * @param tag          TAG
     * @param listener     ItemEventListener
     */
    public void setItemLongClick(int viewResId, int actionId, int actionIntVal, Object tag,
        CommonAdapter.ItemEventListener listener) {
        View view = findView(viewResId);
        if (view != null) {
            // A view holds one long-click listener, so a repeated call replaces the previous one.
            // The lambda keeps the values passed at call time, so call again on each bind when
            // they depend on the item. With no listener it returns false, leaving the long press
            // unconsumed.
            view.setOnLongClickListener(v -> {
                if (listener != null) {
                    return listener.onItemLongAction(view, CommonViewHolder.this, actionId, actionIntVal, tag);
                } else {
                    return false;
                }
            });
        }
    }

    /**
     * 设置文字
     *
     * @param viewResId layout id
     * @param text      设置文字
     */
    public void setText(int viewResId, CharSequence text) {
        TextView view = findView(viewResId);
        if (view != null) {
            // Null becomes an empty string, so a recycled view never keeps the previous item's
            // text.
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * 设置点击事件
     *
     * @param viewResId View id
     * @param listener  OnViewClickListener
     */
    public void setOnClickListener(int viewResId, OnViewClickListener listener) {
        View view = findView(viewResId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * @param context      Context
     * @param viewResId    view Res Id
     * @param imageUrl     image url
     * @param defDrawResId 默认加载图片
     */
    public void setImageUrl(Context context, int viewResId, String imageUrl, int defDrawResId) {
        // The cast throws ClassCastException if the id names a view that is not an ImageView.
        ImageLoader.loadImage(context, imageUrl, defDrawResId, (ImageView) findView(viewResId));
    }

    /**
     * 设置背景资源
     *
     * @param viewResId    view resid
     * @param backgroundId drawable id
     */
    public void setBackgroundRes(int viewResId, int backgroundId) {
        View view = findView(viewResId);
        if (view != null) {
            view.setBackgroundResource(backgroundId);
        }
    }

    /**
     * 设置子控件点击监听
     *
     * @param viewResId    view Res Id
     * @param actionId     action Id
     * @param actionIntVal int value of action Id
     * @param tag          Tag
     * @param listener     ItemEventListener
     */
    public void setItemClick(int viewResId, int actionId, int actionIntVal, Object tag,
        CommonAdapter.ItemEventListener listener) {
        View view = findView(viewResId);
        if (view != null) {
            // The actionId, actionIntVal and tag values are captured now. A recycled holder
            // reports stale values unless this is called again when it is bound.
            view.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(view, CommonViewHolder.this, actionId, actionIntVal, tag);
                    }
                }
            });
        }
    }

    /**
     * 根据id获取view，查找结果会被缓存
     *
     * @param viewResId View id
     * @param <T>       View
     * @return T
     */
    public <T extends View> T findView(int viewResId) {
        View view = views.get(viewResId);
        if (view == null) {
            // A missing id yields null, which is stored and then reads back as a miss. The lookup
            // therefore repeats on every call for such an id.
            view = itemView.findViewById(viewResId);
            views.put(viewResId, view);
        }
        // This is an unchecked cast. A wrong T surfaces as ClassCastException where the caller
        // uses the result.
        return (T) view;
    }

    /**
     * 设置ImageView 的资源
     *
     * @param viewResId    view Res Id
     * @param drawableResd resource id
     */
    public void setImageRes(int viewResId, int drawableResd) {
        ImageView view = findView(viewResId);
        if (view != null) {
            view.setImageResource(drawableResd);
        }
    }

    /**
     * 设置ImageView 的图片
     *
     * @param viewResId view Res Id
     * @param drawable  drawable
     */
    public void setImageDrawable(int viewResId, Drawable drawable) {
        ImageView view = findView(viewResId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * 设置字体颜色
     *
     * @param viewResId view Res Id
     * @param color     text color
     */
    public void setTextColor(int viewResId, int color) {
        TextView view = findView(viewResId);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * @param viewResId  view resid
     * @param visibility View.VISIBLE  or View.GONE
     */
    public void setVisibility(int viewResId, int visibility) {
        View view = findView(viewResId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
