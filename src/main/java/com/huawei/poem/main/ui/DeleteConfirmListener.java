/*
 * Positive-button handler of the delete dialog on the poem detail screen; the negative button does
 * nothing.
 */
package com.huawei.poem.main.ui;

import android.view.View;

import com.huawei.poem.common.entity.EventBusEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonDialog;
import unnamed.SdkComponents;

/**
 * 删除本地诗词的确认：确定后从本地记录删除该诗，通知历史列表刷新（事件 20）和提示删除成功（事件 17），并关闭详情页
 */
public class DeleteConfirmListener implements CommonDialog.ButtonClickListener {
    private final PoemInfoActivity activity;

    public DeleteConfirmListener(PoemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(View view) {
        // The events are posted only when the store reports a removal; otherwise nothing is
        // announced.
        if (SdkComponents.getInstance().getPreferenceStore().removeLocalHistoryPoem(activity.poemEntity)) {
            EventBus.getDefault().post(new EventBusEvent(20));
            EventBus.getDefault().post(new EventBusEvent(17));
        }
        // The detail screen closes whether or not the removal succeeded.
        activity.finish();
    }

    @Override
    public void onNegative(View view) {
    }
}
