/*
 * Shows the checkbox field's description when the clickable span in its label is tapped.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

class CheckboxTextCallback implements TextSpanUtil.ClickCallback {

	final CheckboxTextView_vertical view;
	
	CheckboxTextCallback(CheckboxTextView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick() {
		view.showDescription();
	}

}
