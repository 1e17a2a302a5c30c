/*
 * Removes one key from WeekView's animatingKeys when the animator ends, clearing that entry's
 * animating state; each instance carries the key given at construction.
 */
package com.wellavan.base.calendar.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束后移除周视图中的动画key
 *
 */
class WeekRemoveListener extends AnimatorListenerAdapter {

    final WeekView view;
    final String key;

    /**
     * 构造方法
     *
     * @param view 周视图
     * @param key  数据key
     */
    WeekRemoveListener(WeekView view, String key) {
        super();
        this.view = view;
        this.key = key;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animatingKeys.remove(key);
    }
}
