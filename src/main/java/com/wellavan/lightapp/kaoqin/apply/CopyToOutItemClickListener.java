/*
 * Opens the detail screen for a tapped row of the copy-to list. It maps the position to a
 * CheckItemAdapter record and starts NewKaoQinApplyActy for a result, passing the record's id, tab
 * type "3" and a title picked by data type. Unlike the own-applications click listener, it stores
 * no current item on the fragment.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class  CopyToOutItemClickListener implements AdapterView.OnItemClickListener {
	final CopyToOutListFragment owner;
	
	CopyToOutItemClickListener(CopyToOutListFragment fragment){
		this.owner = fragment;
	}	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Header views come first in list positions, so the adapter index is the position minus
		// the header count. Negative results, which come from header taps, are skipped.
		if (position - owner.listView.getHeaderViewsCount() >= 0) {
			CopytoItem record = owner.adapter.getRecord(position
					- owner.listView.getHeaderViewsCount());

			if (record != null) {
				Intent intent = new Intent(owner.activity,
						NewKaoQinApplyActy.class);
				intent.putExtra("data_id", record.dataId);
				intent.putExtra("tab_type", "3");
				// Only dataType values "1" to "4" add a title; any other value starts the screen
				// without one.
				if ("1".equals(record.dataType)) {
					intent.putExtra("title", owner.activity.getString(R.string.kaoqin_askleave_detail));
				} else if ("2".equals(record.dataType)) {
					intent.putExtra("title", owner.activity.getString(R.string.kaoqin_out_detail));
				} else if ("3".equals(record.dataType)) {
					intent.putExtra("title", owner.activity.getString(R.string.kaoqin_business_trip_detail));
				} else if ("4".equals(record.dataType)) {
					intent.putExtra("title", owner.activity.getString(R.string.kaoqin_overtime_detail));
				}
				owner.activity.startActivityForResult(intent, 5240);
				owner.activity
						.overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
			}
		}
	}
}
