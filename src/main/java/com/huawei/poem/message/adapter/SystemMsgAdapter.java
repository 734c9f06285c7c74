/*
 * Shows system messages whose time is reformatted from a fourteen-digit year-to-second stamp into
 * month-day hour:minute. Paging uses SwipeLoadAdapter together with the shared load-more layout.
 */
package com.huawei.poem.message.adapter;

import android.content.Context;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.message.entity.SystemMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.Logger;

/**
 * 系统消息适配器
 */
public class SystemMsgAdapter extends SwipeLoadAdapter<SystemMessage> {
    String datePattern = "yyyyMMddHHmmss";

    /**
     * Locale.ROOT keeps parsing and formatting independent of the device language.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat(datePattern, Locale.ROOT);

    SimpleDateFormat displayFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT);

    public SystemMsgAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.adapter_system_msg;
    }

    @Override
    protected SystemMessage newEntity() {
        return new SystemMessage();
    }

    @Override
    protected int getLoadMoreLayoutId(){
        return R.layout.adapter_load_more;
    }

    private String formatDate(String time) {
        try {
            // The numeric time is turned into a string in bindItem and parsed here; its fourteen
            // digits, year through second, come out as month-day and hour:minute.
            Date date = parseFormat.parse(time);
            return displayFormat.format(date);
        } catch (ParseException e) {
            // On failure the error is logged and the unparsed string is shown as it is.
            Logger.getInstance().error("SystemMasgAdapter", e.getMessage());
        }

        return time;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, SystemMessage item, int position) {
        holder.setText(R.id.tv_time, formatDate(String.valueOf(item.getTime())));
        holder.setText(R.id.tv_content, item.getSystemMessage());
    }
}
