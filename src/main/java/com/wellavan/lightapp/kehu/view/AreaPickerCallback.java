/*
 * Shows the area picker's field description when the clickable span in its label is tapped.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

class AreaPickerCallback implements TextSpanUtil.ClickCallback {

	final CustomerareapickerView_vertical view;
	
	AreaPickerCallback(CustomerareapickerView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick() {
		this.view.showDescription();
	}
}
