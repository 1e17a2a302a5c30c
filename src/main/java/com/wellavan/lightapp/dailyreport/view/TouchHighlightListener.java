/*
 * Gives a TextView a light grey background while it is pressed, and clears it when the touch ends
 * or is cancelled.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class TouchHighlightListener implements View.OnTouchListener {

    final ReportListAdapter host;
    final TextView textView;

    TouchHighlightListener(ReportListAdapter host, TextView textView) {
        this.host = host;
        this.textView = textView;
    }

    public boolean onTouch(View v, MotionEvent m) {

        switch (m.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                textView.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Returning false leaves the touch unconsumed, so clicks on the view still fire. Other
        // actions, such as moves, leave the color as it is.
        return false;
    }
}
