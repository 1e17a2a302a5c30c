/*
 * On click, empties the main search field by clearing its Editable in place. Clearing this way
 * also notifies the text watchers attached to the field.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class CMSearchingMainClearListener implements View.OnClickListener {

    final CMSearchingMainActivity activity;

    CMSearchingMainClearListener(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.getText().clear();
    }

}
