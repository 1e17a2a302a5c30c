/*
 * Routes the area screen's two top-bar taps: the right button clears the areas and the left button
 * finishes with a null result.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;

class AreaClickListener implements View.OnClickListener {
	
	final CMRecentSelectedAreaActivity activity;
	
	AreaClickListener(CMRecentSelectedAreaActivity cmrecentselectedareaactivity) {
		this.activity=cmrecentselectedareaactivity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_topbar_tv_right:
			activity.clearAreas();
			break;
		case R.id.customer_topbar_tv_left:
			activity.finishWithResult(null);
			break;
		default:
			break;
		}
		
	}
}
