/*
 * Shows the chosen text color as an icon and, when the icon or its label is tapped, reveals a
 * horizontal list of colors. Picking a color writes its id and position into a lazily created
 * config entity and notifies an optional listener. It then rebuilds the list for the new position,
 * hides the list again and swaps the icon. initView must run bindViews, then setupColorAdapter,
 * then setupColorList, because the list setup fills the adapter and the click handler uses the
 * views.
 */
package com.huawei.poem.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.entity.PoemConfigEntity;
import com.huawei.poem.foundation.view.EventBusFragment;
import com.huawei.poem.theme.adapter.TextColorAdapter;
import com.huawei.poem.theme.entity.TextColorEntity;

import unnamed.AppContext;
import unnamed.DensityUtils;
import unnamed.TextColorProvider;

/**
 * 颜色选择控件
 */

public class ColorSelectFragment extends EventBusFragment implements View.OnClickListener {

    private ImageView selectedColorIcon;
    private TextView fontColorText;
    private RecyclerView colorRecycler;
    private OnColorSelectListener colorSelectListener;
    private TextColorAdapter colorAdapter;
    private PoemConfigEntity poemConfig;
    /**
     * Only the constructor sets this; later picks are kept in the config entity and the adapter,
     * not here.
     */
    private int selectedColorIndex = 0;

    public ColorSelectFragment() {
        this(0);
    }

    public ColorSelectFragment(int selectedColorIndex) {
        this.selectedColorIndex = selectedColorIndex;
    }

    private void setupColorList() {
        // The list is loaded for the starting index, the same index bindViews uses for the icon.
        colorAdapter.updateItems(TextColorProvider.getInstance().getTextColors(selectedColorIndex), true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
            LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(linearLayoutManager);
        // Adds a 16 dp gap between items, converted to pixels for the decoration.
        colorRecycler.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dipToPx(AppContext.getContext(), 16.0f)));
        colorRecycler.setAdapter(colorAdapter);
    }

    private void setupColorAdapter() {
        colorAdapter = new TextColorAdapter(getContext());
        // The handler uses tag as the picked color's index: it is stored in the config, passed to
        // the listener and used to reload the list.
        colorAdapter.setListener((view, holder, tag, type, entity) -> {
            if (entity instanceof TextColorEntity) {
                TextColorEntity textColorEntity = (TextColorEntity) entity;
                getPoemConfig().setTextColor(textColorEntity.getColorId());
                getPoemConfig().setTextColorIndex(tag);
                if (colorSelectListener != null) {
                    colorSelectListener.onColorSelected(textColorEntity, tag);
                }
                // The list is reloaded for the new index and then hidden, so it only shows again
                // after onClick makes it visible.
                colorAdapter.updateItems(TextColorProvider.getInstance().getTextColors(tag), true);
                colorAdapter.notifyDataSetChanged();
                colorRecycler.setVisibility(View.GONE);
                selectedColorIcon.setImageResource(textColorEntity.getDrawableId());
            }
        });
    }

    private void bindViews(View view) {
        selectedColorIcon = view.findViewById(R.id.iv_selected_font_color);
        fontColorText = view.findViewById(R.id.tv_show_font_color);
        selectedColorIcon.setOnClickListener(this);
        fontColorText.setOnClickListener(this);
        colorRecycler = view.findViewById(R.id.rv_text_color);

        // The icon comes from the index-0 list at selectedColorIndex, so an index outside that
        // list throws here.
        selectedColorIcon.setImageResource(TextColorProvider.getInstance()
            .getTextColors(0).get(selectedColorIndex).getDrawableId());
    }

    public void setOnColorSelectListener(OnColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }

    @Override
    protected void initView(View view) {
        bindViews(view);
        setupColorAdapter();
        setupColorList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selected_font_color:
            case R.id.tv_show_font_color:
                colorRecycler.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String requestId, Object result, Object params) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_color_select;
    }

    /**
     * Created on first use and reused afterwards, so every pick updates the same entity.
     */
    public PoemConfigEntity getPoemConfig() {
        if (poemConfig == null) {
            poemConfig = new PoemConfigEntity();
        }
        return poemConfig;
    }

    public interface OnColorSelectListener {

        /**
         * Empty default, so an implementer can pass a listener without overriding anything.
         */
        default void onColorSelected(TextColorEntity textColorEntity, int index) {

        }
    }
}
