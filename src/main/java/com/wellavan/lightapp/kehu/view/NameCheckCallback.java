/*
 * Shows the name check field's description when the clickable span in its label is tapped.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

class NameCheckCallback implements TextSpanUtil.ClickCallback {

	final CustomerNameCheckView_vertical view;
	
	NameCheckCallback(CustomerNameCheckView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick() {
		this.view.showDescription();		
	}

}
