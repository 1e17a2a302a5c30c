/*
 * Empties the search field in place, then notifies the registered clear listener, if any; that
 * listener sees the field already empty.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener
{
	final SearchView view;
	
	SearchClearClickListener(SearchView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		view.searchInput.getText().clear();
        if (view.clearListener != null) {
        	view.clearListener.onClear();
        }
	}
}
