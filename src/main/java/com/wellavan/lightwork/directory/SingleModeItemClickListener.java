package com.wellavan.lightwork.directory;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

/**
 * Positions are shifted by one for the list's leading row. Both bounds are checked, so
 * position 0 is ignored.
 */
class SingleModeItemClickListener implements AdapterView.OnItemClickListener{
	
	final DirectorySelectSingleModeActivity activity;
	
	SingleModeItemClickListener(DirectorySelectSingleModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> glance, View contentView, int position, long key) {
		ArrayList<EmployeeInfo> items = activity.adapter.getItems();
		if (position >= 1 && position - 1 < items.size()) {
			EmployeeInfo model = items.get(position - 1);
			activity.returnResult(model);
		}
	}

}
