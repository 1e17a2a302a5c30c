/*
 * Passes touch events on to the DailyMultilineTextView's textTouchListener when one is set.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.MotionEvent;
import android.view.View;

class MultilineTouchListener implements View.OnTouchListener {

    final DailyMultilineTextView view;

    MultilineTouchListener(DailyMultilineTextView view) {
        this.view = view;
    }

    public boolean onTouch(View v, MotionEvent me) {
        if (view.textTouchListener != null) {
            view.textTouchListener.onTouch(v, me);
        }
        // Returns false whatever the inner listener returns, so the view still handles the touch.
        return false;
    }
}
