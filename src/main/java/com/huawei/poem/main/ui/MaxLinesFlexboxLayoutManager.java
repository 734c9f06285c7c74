/*
 * Flexbox layout manager that keeps its own line limit and applies it by trimming the computed
 * line list.
 */
package com.huawei.poem.main.ui;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

/**
 * 限制最大行数的流式布局：超出行数的子项整行不显示，而不是挤在最后一行
 */
public class MaxLinesFlexboxLayoutManager extends FlexboxLayoutManager {
    /**
     * 最大行数，NOT_SET 时不限制
     */
    private int maxLines = NOT_SET;

    public MaxLinesFlexboxLayoutManager(Context context) {
        super(context);
    }

    /**
     * 设置最大行数。行照常换行计算，之后去掉超出的行
     *
     * @param maxLine 最大行数
     */
    @Override
    public void setMaxLine(int maxLine) {
        // super.setMaxLine is not called, so the base layout still computes every line.
        maxLines = maxLine;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLines = super.getFlexLinesInternal();
        // Only a positive limit trims: with maxLines 2 and five computed lines, the last three are
        // removed from the list the base class returned.
        if (maxLines > 0 && flexLines.size() > maxLines) {
            flexLines.subList(maxLines, flexLines.size()).clear();
        }
        return flexLines;
    }
}
