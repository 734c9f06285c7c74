/*
 * Builds 300 ms fade-in and fade-out transitions for the bottom popups; each call returns a new
 * Fade, so popups never share one instance.
 */
package com.huawei.poem.common.widget;

import android.transition.Fade;
import android.transition.Transition;
import android.transition.Visibility;

/**
 * 设置底部弹框消失出现动画
 */
public class TransitionFactory {

    public static Transition createFadeIn() {
        Fade fade = new Fade();
        fade.setDuration(300L);
        fade.setMode(Visibility.MODE_IN);
        return fade;
    }

    public static Transition createFadeOut() {
        Fade fade = new Fade();
        fade.setDuration(300L);
        fade.setMode(Visibility.MODE_OUT);
        return fade;
    }

}
