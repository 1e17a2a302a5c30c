/*
 * On submit, stores the text in activity.keyword before startSearch so the search reads it, then
 * hides the soft keyboard.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.SearchView;

class KsfSearchSubmitListener implements SearchView.SubmitListener {
	final KsfSuperCmSearchingActivity activity;

	KsfSearchSubmitListener(KsfSuperCmSearchingActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onSearchSubmit(String text) {		
		activity.keyword = text;
		activity.startSearch();
		
		activity.hideKeyboard();
	}
}
