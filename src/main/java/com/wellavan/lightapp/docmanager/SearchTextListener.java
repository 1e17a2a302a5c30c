/*
 * Reruns the search activity's search with the full query text after every edit in the search
 * view.
 */
package com.wellavan.lightapp.docmanager;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

class SearchTextListener implements SearchView.TextChangeListener {
final DocManagerSearchActivity activity;
SearchTextListener(DocManagerSearchActivity activity) {
	this.activity = activity;
}
	@Override
	public void afterTextChanged(Editable search) {
		activity.search(search.toString());
	}

}
