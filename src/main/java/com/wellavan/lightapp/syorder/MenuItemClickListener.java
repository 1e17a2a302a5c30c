/*
 * Maps a tapped entry in the order detail's operation menu to copy, modify or delete by its label
 * text, then closes the menu popup.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellavan.lightapp.kehu.model.PopupItemAdapter;

// 订单操作菜单项选中监听
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final SyOrderDetailActivity activity;
	final PopupItemAdapter adapter;
	final ListView headerListView;

	MenuItemClickListener(SyOrderDetailActivity activity,
			PopupItemAdapter popupItemAdapter, ListView headerListView) {
		this.activity = activity;
		adapter = popupItemAdapter;
		this.headerListView = headerListView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header count is subtracted because ListView positions include header views. For
		// example, with one header, a tap at position 1 reads adapter item 0. Labels are compared
		// as exact strings.
		if ("复制".equals(adapter.getItem(position
				- headerListView.getHeaderViewsCount()))) {
			activity.mode = SyOrderDetailActivity.Mode.COPY;
			// Copy and modify make the same product request; they differ only in the mode set just
			// before it.
			activity.requestProductInfos(activity.order.products);
		} else if ("修改".equals(adapter.getItem(position
				- headerListView.getHeaderViewsCount()))) {
			activity.mode = SyOrderDetailActivity.Mode.MODIFY;
			activity.requestProductInfos(activity.order.products);
		} else if ("删除".equals(adapter.getItem(position-
				headerListView.getHeaderViewsCount()))) {
			activity.deleteDialog.show(activity.order);
		}
		// The popup is dismissed after every tap, including labels that match none of the three.
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
	}
}
