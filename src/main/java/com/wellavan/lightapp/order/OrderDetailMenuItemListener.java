/*
 * Maps a tap in the order detail menu to an action by comparing the tapped item with the copy,
 * modify, deletes and reconfirm_order strings. Header rows are subtracted from the position so it
 * matches the adapter index. After any tap the menu popup is closed if it exists.
 */
package com.wellavan.lightapp.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;

class OrderDetailMenuItemListener implements AdapterView.OnItemClickListener{

	final OrderDetailActivity activity;
	final PopupItemAdapter adapter;
	final ListView listView;

	OrderDetailMenuItemListener(
			OrderDetailActivity activity, PopupItemAdapter adapter, ListView listView) {
		this.activity = activity;
		this.adapter = adapter;
		this.listView = listView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// e.g. with one header view, position 1 reads adapter item 0; an item matching none of the
		// four strings runs no action but still closes the menu.
		if (activity.getString(R.string.copy).equals(adapter.getItem(position-listView.getHeaderViewsCount()))) {
		  // 复制订单
		  activity.openCopyCart();
		} else if (activity.getString(R.string.modify).equals(adapter.getItem(position-listView.getHeaderViewsCount()))) {
	      activity.openModifyCart();
		} else if (activity.getString(R.string.deletes).equals(adapter.getItem(position-listView.getHeaderViewsCount()))) {
		  activity.deleteDialog.show();
		} else if (activity.getString(R.string.reconfirm_order).equals(adapter.getItem(position-listView.getHeaderViewsCount()))) {
		  activity.reconfirmDialog.show();
		}
		if (activity.menuPopup != null )  // 隐藏菜单窗口
		  activity.menuPopup.dismiss();
	}
}
