/*
 * Forwards clicks to the DailyMultilineTextView's textClickListener, which is read at click time,
 * and does nothing while none is set.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class MultilineClickListener implements View.OnClickListener {

    final DailyMultilineTextView view;

    MultilineClickListener(DailyMultilineTextView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.textClickListener != null) {
            view.textClickListener.onClick(v);
        }
    }
}
