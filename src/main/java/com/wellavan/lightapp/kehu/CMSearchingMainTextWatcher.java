/*
 * Reacts to edits of the main search field by toggling the clear icon and relabeling the side
 * button.
 */
package com.wellavan.lightapp.kehu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;

class CMSearchingMainTextWatcher implements TextWatcher {

    final CMSearchingMainActivity activity;

    CMSearchingMainTextWatcher(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable edit) {
        // Any non-empty text shows the clear icon and sets the button to cancel, a label the
        // search button listener reads as exit. Emptying the field hides the icon but keeps the
        // label.
        if (!TextUtils.isEmpty(edit)) {
            activity.clearView.setVisibility(View.VISIBLE);
            activity.cancelButton.setText(activity.getString(R.string.cancel));
            // Searching on each edit happens only offline and outside debug mode. Online, a search
            // waits for the button or keyboard action.
            if (!activity.online && !GlobalSettings.debugMode) {
                activity.search();
            }
        } else
            activity.clearView.setVisibility(View.GONE);
    }

}
