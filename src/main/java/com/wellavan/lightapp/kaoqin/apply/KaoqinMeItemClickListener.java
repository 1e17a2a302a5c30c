/*
 * Opens the detail screen for a tapped application row. It records the row as the fragment's
 * currentItem and passes the id, tab marker "1" and a title chosen by the type codes "1" to "4".
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;

class KaoqinMeItemClickListener implements AdapterView.OnItemClickListener {
    final KaoqinMeFragment fragment;
    
    KaoqinMeItemClickListener(KaoqinMeFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are counted in position; a negative result means a header was tapped and
		// nothing happens.
		if (position - fragment.listView.getHeaderViewsCount() >= 0) {
			ApplyItem item = fragment.adapter.getItemAt(position - fragment.listView.getHeaderViewsCount());
			if (item != null) {
				// Stored before launching, so the row is known when the detail screen returns
				// under request code 5240.
				fragment.currentItem = item;
		        Intent intent = new Intent(fragment.activity, NewKaoQinApplyActy.class);
		        intent.putExtra("data_id", item.dataId);
		        intent.putExtra("tab_type", "1");
		        if("1".equals(item.type)) {
		            intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_askleave_detail));
		        } else if("2".equals(item.type)) {
		            intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_out_detail));
		        } else if("3".equals(item.type)) {
		            intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_business_trip_detail));
		        } else if("4".equals(item.type)) {
		            intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_overtime_detail));
		        }
		        fragment.activity.startActivityForResult(intent, 5240);
		        fragment.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}
};
