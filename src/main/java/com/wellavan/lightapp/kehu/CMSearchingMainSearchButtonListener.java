/*
 * Handles the button beside the main search field, which either exits or searches.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;

class CMSearchingMainSearchButtonListener implements View.OnClickListener {

    final CMSearchingMainActivity activity;

    CMSearchingMainSearchButtonListener(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode is read from the button's label: when it equals the cancel string, the activity
        // exits and no search runs.
        if (activity.getString(R.string.cancel).equals(activity.cancelButton.getText())) {
            activity.exit();
            return;
        }
        activity.search();
        activity.hideSoftInput();
    }

}
