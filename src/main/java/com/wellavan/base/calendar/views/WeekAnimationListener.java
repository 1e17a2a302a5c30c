/*
 * Delays WeekView's callbacks until a day animation ends, then notifies the click listener and
 * then the week date-selected listener, skipping either if null. Unlike MonthAnimationListener, it
 * sends no selection-change callback.
 */
package com.wellavan.base.calendar.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.wellavan.base.calendar.model.CalendarDay;

/**
 * 周动画监听器
 *
 */
class WeekAnimationListener extends AnimatorListenerAdapter {

    final WeekView view;
    final CalendarDay date;

    /**
     * Instantiates a new day listener.
     *
     * @param view the view
     * @param date the date
     */
    WeekAnimationListener(WeekView view, CalendarDay date) {
        this.view = view;
        this.date = date;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.dayClickListener != null) {
            view.dayClickListener.onDayClick(date);
        }
        if (view.dateSelectedListener != null) {
            view.dateSelectedListener.onWeekDateSelected(date);
        }
    }
}
