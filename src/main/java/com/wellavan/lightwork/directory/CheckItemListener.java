/*
 * Turns a single item selection into an immediate confirm by clicking the activity's right button.
 * The handler registers it only when config.selectMode is 1.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightwork.directory.adapter.DirectoryAdapter;

class CheckItemListener implements DirectoryAdapter.ItemSelectListener{

	final DepartmentMultiHandler activity;
	
	CheckItemListener(DepartmentMultiHandler activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(OrgNode node) {
		activity.activity.rightButton.performClick();
	}
	
}
