/*
 * Forwards each change of the search box's text, as a plain string, to the owning search
 * activity's search method, which runs the lookup.
 */
package com.wellavan.lightwork.directory;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchTextListener;

class DirectorSearchTextWatcher implements SearchTextListener {
    final DirectorSearchActivity activity;

    DirectorSearchTextWatcher(DirectorSearchActivity directorsearchactivity) {
        activity = directorsearchactivity;
    }

    @Override
    public void onSearchTextChanged(Editable editable) {
        activity.search(editable.toString());
    }
}
