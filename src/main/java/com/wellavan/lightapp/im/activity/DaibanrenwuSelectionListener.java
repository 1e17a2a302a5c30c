/*
 * Keeps the select-all box and delete button in step with the task adapter's selected count while
 * selection mode is on; outside that mode it changes nothing.
 */
package com.wellavan.lightapp.im.activity;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.adapter.TaskAdapter;

class DaibanrenwuSelectionListener implements TaskAdapter.SelectionListener {
    
    final DaibanrenwuActivity activity;
    
    DaibanrenwuSelectionListener(DaibanrenwuActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSelectedCountChanged(int count) {
        if (activity.noticeAdapter.isSelectionMode()) {
            // count > 0 keeps an empty list from showing select-all checked, since 0 == 0 would
            // otherwise pass.
            if (count == activity.noticeAdapter.getCount() && count > 0) {
                activity.selectAllBox.setChecked(true);
            } else {
                activity.selectAllBox.setChecked(false);
            }

            // For example count 3 shows the delete label plus "(3)" and enables the button; 0
            // restores the plain label and disables it.
            if (count > 0) {
                activity.deleteButton.setText(activity.getString(R.string.deletes) + "(" + count + ")");
                activity.deleteButton.setEnabled(true);
            } else {
                activity.deleteButton.setText(activity.getString(R.string.deletes));
                activity.deleteButton.setEnabled(false);

            }
        }
    }
}
