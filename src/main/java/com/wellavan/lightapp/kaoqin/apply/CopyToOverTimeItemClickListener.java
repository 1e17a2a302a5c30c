/*
 * Opens the detail screen for a tapped copy-to row. It passes the record id, tab marker "3" and a
 * title chosen by the record type.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class CopyToOverTimeItemClickListener implements AdapterView.OnItemClickListener {
    final CopyToOverTimeListFragment fragment;
    
    CopyToOverTimeItemClickListener(CopyToOverTimeListFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list counts header rows in position, so they are subtracted. Example: with one
		// header, position 0 maps to -1 and is ignored, and position 1 maps to item 0.
		if (position - fragment.listView.getHeaderViewsCount() >= 0) {
			CopytoItem item = fragment.adapter.getItemAt(position - fragment.listView.getHeaderViewsCount());
			if (item != null) {
		        Intent intent = new Intent(fragment.activity, NewKaoQinApplyActy.class);
		        intent.putExtra("data_id", item.dataId);
		        // "3" marks this tab for the detail screen; the title choice matches
		        // KaoqinMeItemClickListener.
		        intent.putExtra("tab_type", "3");
		        // Only types "1" to "4" get a title extra; any other type opens the screen without
		        // one.
		        if("1".equals(item.type)) {
		            intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_askleave_detail));
		        } else if("2".equals(item.type)) {
		            intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_out_detail));
		        } else if("3".equals(item.type)) {
		            intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_business_trip_detail));
		        } else if("4".equals(item.type)) {
		            intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_overtime_detail));
		        }
		        // Request code 5240 is the same one KaoqinMeItemClickListener uses.
		        // overridePendingTransition must come after starting the activity to apply to it.
		        fragment.activity.startActivityForResult(intent, 5240);
		        fragment.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}
};
