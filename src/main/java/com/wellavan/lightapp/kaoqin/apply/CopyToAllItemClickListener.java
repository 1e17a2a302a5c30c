/*
 * Opens the detail screen for a tapped row of CopyToAllListFragment, passing the item's dataId,
 * tab_type "3", and a title chosen from its applyType.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class CopyToAllItemClickListener implements AdapterView.OnItemClickListener {
	final CopyToAllListFragment owner;

	CopyToAllItemClickListener(CopyToAllListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header rows, so they are subtracted. With one header, position
		// 3 maps to item 2. A tap on a header gives a negative index and is ignored.
		if(position - this.owner.listView.getHeaderViewsCount() >= 0) {
			CopytoItem item = this.owner.adapter.getItemAt(position - this.owner.listView.getHeaderViewsCount());
			if(item != null) {
				Intent intent = new Intent(this.owner.activity, NewKaoQinApplyActy.class);
				intent.putExtra("data_id", item.dataId);
				intent.putExtra("tab_type", "3");
				// An applyType outside "1" to "4" sends no title extra.
				if("1".equals(item.applyType)) {
					intent.putExtra("title", this.owner.activity.getString(R.string.kaoqin_askleave_detail));
				} else if("2".equals(item.applyType)) {
					intent.putExtra("title", this.owner.activity.getString(R.string.kaoqin_out_detail));
				} else if("3".equals(item.applyType)) {
					intent.putExtra("title", this.owner.activity.getString(R.string.kaoqin_business_trip_detail));
				} else if("4".equals(item.applyType)) {
					intent.putExtra("title", this.owner.activity.getString(R.string.kaoqin_overtime_detail));
				}

				// Started for a result with request code 5240.
				this.owner.activity.startActivityForResult(intent, 5240);
				this.owner.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}

	}
}
