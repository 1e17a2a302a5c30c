/*
 * Searches CMSearchingActivity as the user types, copying each non-empty edit into keyword first.
 */
package com.wellavan.lightapp.kehu;

import android.text.Editable;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.lightapp.view.SearchView;

class CMSearchingTextListener implements SearchView.OnTextChangedListener {

    final CMSearchingActivity activity;

    CMSearchingTextListener(CMSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Searching on edits needs offline mode and debug mode off. While ignoreTextChange is set,
        // edits are skipped and keyword keeps its old value.
        if (editable != null && editable.toString().length() > 0 && !activity.online
                && !GlobalSettings.debugMode && !activity.ignoreTextChange) {
            activity.keyword = editable.toString();
            activity.search();
        }
    }

}
