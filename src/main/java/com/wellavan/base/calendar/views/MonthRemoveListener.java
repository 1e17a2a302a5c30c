/*
 * Removes one key from MonthView's animatingKeys once its animator ends, so the view no longer
 * treats that entry as animating; the key is fixed at construction.
 */
package com.wellavan.base.calendar.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束后移除月份视图中的动画key
 *
 */
class MonthRemoveListener extends AnimatorListenerAdapter {

    final MonthView view;
    final String key;

    /**
     * 构造方法
     *
     * @param view 月份视图
     * @param key  数据key
     */
    MonthRemoveListener(MonthView view, String key) {
        super();
        this.view = view;
        this.key = key;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animatingKeys.remove(key);
    }
}
