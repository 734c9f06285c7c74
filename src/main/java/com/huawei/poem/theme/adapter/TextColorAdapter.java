/*
 * Lists text color choices: each row shows the option's swatch drawable, marks it selected from
 * the entity's flag, and reports taps on the row to the adapter's listener.
 */
package com.huawei.poem.theme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.theme.entity.TextColorEntity;

import unnamed.OnViewClickListener;

/**
 * 文字颜色适配器
 */
public class TextColorAdapter extends CommonAdapter<TextColorEntity> {
    public TextColorAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(CommonViewHolder holder, TextColorEntity item, int position) {
        ((ImageView) holder.findView(R.id.iv_icon)).setImageResource(item.getDrawableId());
        holder.findView(R.id.iv_icon).setSelected(item.isSelected());
        holder.setOnClickListener(R.id.ll_group, new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The position and item are those captured when the row was bound, and 2 is the
                // action code sent for this tap; the selection itself is not changed here.
                TextColorAdapter.this.getListener().onItemAction(view, holder, position, 2, item);
            }
        });
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.adapter_text_color_item;
    }
}
