/*
 * Turns the keyboard's search action or an Enter key into an onSearch call with the current field
 * text.
 */
package com.wellavan.lightapp.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final SearchView view;
	
	SearchEditorActionListener(SearchView view) {
		this.view = view;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
    {
		boolean rtn = false;
        // Both accepted actions are reported as handled, even when no search listener is set.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            // A null event means an editor action; for key events only ACTION_DOWN fires, so one
            // Enter press searches once.
            if (view.searchListener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            	view.searchListener.onSearch(view.searchInput.getText().toString());
            }
            rtn = true;
        }
        return rtn;
    }
}
