/*
 * Runs the search activity's text filter on any editor action, whatever its action id or key
 * event, and returns true so the action counts as handled.
 */
package com.wellavan.lightwork.tracker;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final TrackerSearchActivity activity;

    SearchEditorActionListener(TrackerSearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        this.activity.filterByText(textView.getText());
        return true;
    }
}
