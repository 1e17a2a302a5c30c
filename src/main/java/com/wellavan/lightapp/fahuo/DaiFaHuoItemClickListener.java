package com.wellavan.lightapp.fahuo;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.fahuo.model.FaHuoDanItem;

class DaiFaHuoItemClickListener implements AdapterView.OnItemClickListener {

	final DaiFaHuoListActivity activity;

	DaiFaHuoItemClickListener(DaiFaHuoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Header views are subtracted to turn a list position into a row index; a click on a
		// header gives a negative index and is ignored.
		if (position < activity.listView.getHeaderViewsCount()) {
			return;
		}
		FaHuoDanItem fahuodan = (FaHuoDanItem) activity.orders.get(position
				- activity.listView.getHeaderViewsCount());
		activity.openDetail(fahuodan);
	}
	
}
