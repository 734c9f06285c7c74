/*
 * Binds the user's creation entries to rows whose look depends on a mode flag. In the normal mode,
 * any value other than 1 or 2, each row shows its time and a state icon and reports taps on the
 * whole row with action 0. Modes 1 and 2 hide time and state, show a selector box and report taps
 * on it with action 1. Mode 1 uses single-choice icons and hides the box for entries whose
 * visibility is "0" or "1", while mode 2 uses check boxes. setMode only changes the flag, so rows
 * change on their next bind.
 */
package com.huawei.poem.my.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.my.entity.CreationEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.TimeUtils;

/**
 * Creation adapter.
 *
 */
public class CreationAdapter extends CommonAdapter<CreationEntity> {

    /**
     * 0 by default; values other than 1 and 2 behave as the normal mode.
     */
    private int mode = 0;

    public CreationAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.my_creation_item;
    }

    @Override
    public void convert(CommonViewHolder holder, CreationEntity creationEntity, int position) {
        holder.setText(R.id.tv_index, "" + creationEntity.getId());
        // The id text is set but the view is hidden, so it is never seen.
        holder.setVisibility(R.id.tv_index, View.GONE);
        holder.setText(R.id.tv_title, creationEntity.getTitle());

        // Creation time in this pattern is shown through TimeUtils; a string that fails to parse
        // shows the current time instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(creationEntity.getGmtCreate());
            holder.setText(R.id.tv_time, TimeUtils.formatTime(date.getTime(), true));
        } catch (ParseException e) {
            holder.setText(R.id.tv_time,
                    TimeUtils.formatTime(Calendar.getInstance().getTimeInMillis(), true));
        }

        // Check-box icons are set first so every mode starts from them; mode 1 swaps in the
        // single-choice icons below.
        holder.setImageRes(R.id.iv_selector, creationEntity.isSelected() ? R.drawable.ic_check_box_checked :
                R.drawable.ic_check_box_unchecked);
        if (mode == 2) {
            holder.setImageRes(R.id.iv_selector, creationEntity.isSelected() ? R.drawable.ic_check_box_checked :
                    R.drawable.ic_check_box_unchecked);
        } else if (mode == 1) {
            holder.setImageRes(R.id.iv_selector, creationEntity.isSelected() ? R.drawable.ic_single_box_checked :
                    R.drawable.ic_single_box_unchecked);
        }
        /**
         * 普通模式
         */
        if (mode != 1 && mode != 2) {
            // Normal rows show the time, hide the selector and answer taps on ll_item with action
            // 0.
            updateStateIcon(holder, creationEntity);
            holder.setVisibility(R.id.tv_time, View.VISIBLE);
            holder.setVisibility(R.id.iv_selector, View.GONE);
            holder.setItemClick(R.id.ll_item, position, 0, creationEntity,
                    getListener());
        } else {
            // Selection rows hide time and state and make the selector visible and clickable with
            // action 1.
            holder.setVisibility(R.id.iv_state, View.GONE);
            holder.setVisibility(R.id.tv_time, View.GONE);
            holder.setVisibility(R.id.iv_selector, View.VISIBLE);
            holder.setItemClick(R.id.iv_selector, position, 1, creationEntity,
                    getListener());
            // In single-choice mode, entries whose visibility is "0" or "1" keep their space but
            // hide the box; an invisible view takes no taps, so they cannot be chosen.
            if (mode == 1) {
                if (creationEntity.getIsVisible().equals("0")
                        || creationEntity.getIsVisible().equals("1")) {
                    holder.setVisibility(R.id.iv_selector, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_selector, View.VISIBLE);
                }
            }
        }
    }

    /**
     * "2" and any unknown value hide the icon; "1" shows the private icon and "0" the local icon.
     */
    private void updateStateIcon(CommonViewHolder holder, CreationEntity entity) {
        if (entity.getIsVisible().equals("2")) {
            holder.setVisibility(R.id.iv_state, View.GONE);
        } else if (entity.getIsVisible().equals("1")) {
            holder.setImageRes(R.id.iv_state, R.drawable.ic_state_private);
            holder.setVisibility(R.id.iv_state, View.VISIBLE);
        } else if (entity.getIsVisible().equals("0")) {
            holder.setImageRes(R.id.iv_state, R.drawable.ic_state_local);
            holder.setVisibility(R.id.iv_state, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_state, View.GONE);
        }
    }

    /**
     * Takes effect on the next bind, so callers need to notify the adapter afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
