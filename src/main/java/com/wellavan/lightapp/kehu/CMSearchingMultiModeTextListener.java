/*
 * Runs a search with the current text on every non-empty edit in the multi-select screen, but only
 * while offline and outside debug mode. Emptying the field triggers nothing.
 */
package com.wellavan.lightapp.kehu;

import android.text.Editable;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.lightapp.view.SearchView;

class CMSearchingMultiModeTextListener implements SearchView.OnTextChangedListener {

    final CMSearchingMultiModeActivity activity;

    CMSearchingMultiModeTextListener(CMSearchingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.toString().length() > 0 && !activity.online
                && !GlobalSettings.debugMode) {
            activity.search(editable.toString());
        }
    }

}
