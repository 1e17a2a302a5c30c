/*
 * Defers MonthView's selection callbacks until a day animation finishes. When the animator ends,
 * it notifies the click, selection-change and date-selected listeners in that order, skipping any
 * that are null, and passes the date captured at construction.
 */
package com.wellavan.base.calendar.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.wellavan.base.calendar.model.CalendarDay;

/**
 * 月份动画监听器
 *
 */
class MonthAnimationListener extends AnimatorListenerAdapter {

    final MonthView view;
    final CalendarDay date;

    /**
     * Instantiates a new day listener.
     *
     * @param view the view
     * @param date the date
     */
    MonthAnimationListener(MonthView view, CalendarDay date) {
        this.view = view;
        this.date = date;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.dayClickListener != null) {
            view.dayClickListener.onDayClick(date);
        }
        if (view.selectionChangeListener != null) {
            // Hands over the view's selection collection as it is when the animation ends, not as
            // it was when the animation started.
            view.selectionChangeListener.onSelectionChanged(view.selectedDates);
        }
        if (view.dateSelectedListener != null) {
            view.dateSelectedListener.onDateSelected(date);
        }
    }
}
