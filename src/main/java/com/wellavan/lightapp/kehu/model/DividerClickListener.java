/*
 * Click listener that keeps a reference to the SearchResultAdapter it was created with.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

class DividerClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	
	DividerClickListener(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
