/*
 * Opens NewKaoQinApplyActy for a tapped approval item and passes it the item's data id, a tab_type
 * and a title. The tab_type depends on whether the fragment is showing checked items, and the
 * title is chosen from the item's type. The host starts the screen for a result with request code
 * 5240, followed by a slide transition.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class ListItemClickListener implements AdapterView.OnItemClickListener {

	final AskLeaveCheckListFragment outer;

	 ListItemClickListener(AskLeaveCheckListFragment applychecklistfragment4) {
		super();
		outer = applychecklistfragment4;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Positions include header rows, so one header and pos 3 give index 2; taps on headers or
		// the footer fall outside the range and are ignored.
		int selection = pos-outer.listView.getHeaderViewsCount();
		 if(selection>=0&&selection<outer.adapter.items.size()){
			CopytoItem item = outer.adapter.items.get(selection);

			// Checked items open with tab_type "3" and detail titles, and pending items open with
			// tab_type "2" and check titles.
			if(outer.checkedOnly){
				Intent info = new Intent(outer.host, NewKaoQinApplyActy.class);
				info.putExtra("data_id", item.dataId);
				info.putExtra("tab_type", "3");
				// Types "1" to "4" pick the title; any other type sends no title extra.
				if("1".equals(item.type)){
					info.putExtra("title",outer.host.getString(R.string.kaoqin_askleave_detail));
				}else if("2".equals(item.type)){
					info.putExtra("title",outer.host.getString(R.string.kaoqin_out_detail));
				}else if("3".equals(item.type)){
					info.putExtra("title",outer.host.getString(R.string.kaoqin_business_trip_detail));
				}else if("4".equals(item.type)){
					info.putExtra("title",outer.host.getString(R.string.kaoqin_overtime_detail));
				}
				// Request code 5240 comes back to the host's onActivityResult.
				outer.host.startActivityForResult(info, 5240);
			}else{
				Intent info = new Intent(outer.host, NewKaoQinApplyActy.class);
				info.putExtra("data_id", item.dataId);
				info.putExtra("tab_type", "2");
				if("1".equals(item.type)){
					info.putExtra("title",outer.host.getString(R.string.kaoqin_askleave_apply));
				}else if("2".equals(item.type)){
					info.putExtra("title",outer.host.getString(R.string.kaoqin_out_check));
				}else if("3".equals(item.type)){
					info.putExtra("title",outer.host.getString(R.string.kaoqin_business_trip_check));
				}else if("4".equals(item.type)){
					info.putExtra("title",outer.host.getString(R.string.kaoqin_overtime_check));
				}
				outer.host.startActivityForResult(info, 5240);
			}
			outer.getActivity().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
		
	}

}
