/*
 * Clears a ChildFormSelectView_Vertical by calling its reset method whenever the attached view is
 * clicked.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ChildFormSelectClickListener implements View.OnClickListener {

	final ChildFormSelectView_Vertical childFormSelectView;
	ChildFormSelectClickListener(ChildFormSelectView_Vertical childFormSelectView){
		this.childFormSelectView = childFormSelectView;
	}
	
	@Override
	public void onClick(View v) {
		childFormSelectView.reset();
	}

}
