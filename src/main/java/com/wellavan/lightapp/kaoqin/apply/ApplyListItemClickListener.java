/*
 * Opens the detail screen for a tapped row of the user's own applications. It maps the list
 * position to an adapter record and stores that record on the fragment as currentItem. It then
 * starts NewKaoQinApplyActy for a result, passing the record's id, tab type "1" and a title chosen
 * by data type.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;

class ApplyListItemClickListener implements AdapterView.OnItemClickListener {
	final MeApplyListFragment owner;
	ApplyListItemClickListener(MeApplyListFragment fragment){
		this.owner = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		// List positions count header views first, so subtracting getHeaderViewsCount gives the
		// adapter index. A tap on a header yields a negative index and is ignored; for example,
		// one header and position 0 gives -1.
		if (position - owner.listView.getHeaderViewsCount() >= 0) {
			ApplyItem record = owner.adapter.getRecord(position
					- owner.listView.getHeaderViewsCount());
			if (record != null) {
				owner.currentItem = record;
				Intent intent = new Intent(owner.activity,
						NewKaoQinApplyActy.class);
				intent.putExtra("data_id", record.dataId);
				intent.putExtra("tab_type", "1");
				// Only dataType values "1" to "4" add a title extra. Any other value starts the
				// screen without one.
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
