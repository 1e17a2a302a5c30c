/*
 * Adapts a ClickCallback into a direct call, so each click runs onSpanClick on the owning
 * BaseSelectViewNew_vertical.
 */
package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.util.ClickCallback;

class BaseSelectViewClickListener implements ClickCallback{

	final BaseSelectViewNew_vertical selectView;
	BaseSelectViewClickListener(BaseSelectViewNew_vertical selectView){
    	this.selectView = selectView;
    }
	@Override
	public void onClick() {
		selectView.onSpanClick();
	}

}
