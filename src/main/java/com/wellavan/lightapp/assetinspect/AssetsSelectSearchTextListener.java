/*
 * Forwards each text change in the SearchView to the search activity's filter as a String, so the
 * results update while the user types.
 */
package com.wellavan.lightapp.assetinspect;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

class AssetsSelectSearchTextListener implements SearchView.OnTextChangedListener {

    final AssetsSelectSearchActivity activity;

    AssetsSelectSearchTextListener(AssetsSelectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(Editable text) {
        activity.filter(text.toString());
    }

}
