/*
 * Finishes the activity that hosts the search view and applies the slide animations to that
 * transition.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.view.View;

import com.welmerex.wellavan.client.R;

class SearchBackClickListener implements View.OnClickListener
{
	final SearchView view;
	
	SearchBackClickListener(SearchView view) {
		this.view = view;
	}
	
	/**
	 * The view's context must be an Activity, or the casts throw ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((Activity)view.getContext()).finish();
        ((Activity)view.getContext()).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
