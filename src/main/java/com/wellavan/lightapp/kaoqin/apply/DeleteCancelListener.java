/*
 * Only dismisses the popup window it was given. The long-press menu installs it through
 * setClickListener; the parent it also receives is kept but not read.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.view.View;
import android.widget.PopupWindow;

class DeleteCancelListener implements View.OnClickListener {
	final ApplyListItemLongClickListener parent;
	final PopupWindow window;
	DeleteCancelListener(ApplyListItemLongClickListener parent,PopupWindow window){
		this.parent = parent;
		this.window = window;
	}
	@Override
	public void onClick(View view) {
		window.dismiss();
	}
}
