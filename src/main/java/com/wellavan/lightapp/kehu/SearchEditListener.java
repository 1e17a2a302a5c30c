/*
 * Edit listener for the visit search box; onTextChanged leaves the activity untouched, so typing
 * alone starts no search.
 */
package com.wellavan.lightapp.kehu;

import android.text.Editable;

import com.wellavan.lightapp.view.SearchView;

class SearchEditListener implements SearchView.OnEditListener {
	
	private final CMSearchingMultiModeForVisitActivity activity;
	
	SearchEditListener(CMSearchingMultiModeForVisitActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onTextChanged(Editable s) {
    }
    
}
