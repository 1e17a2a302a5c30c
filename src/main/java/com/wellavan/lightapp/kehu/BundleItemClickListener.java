/*
 * Toggles the selected flag of the tapped approval item and asks the adapter to redraw. The item
 * index is the list position minus one, so position 1 maps to items index 0, and every entry in
 * items must be an ApprovalItem for the cast to succeed.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.ApprovalItem;

class BundleItemClickListener implements AdapterView.OnItemClickListener {
	final CMApprovalBundleActy activity;

	BundleItemClickListener(CMApprovalBundleActy activity) {
		this.activity = activity;
	}

	// 列表点击事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

		// 设置选中状态
		if (((ApprovalItem) activity.items.get(position - 1)).selected) {
			((ApprovalItem) activity.items.get(position - 1)).selected = false;
		} else {
			((ApprovalItem) activity.items.get(position - 1)).selected = true;
		}

		activity.adapter.notifyDataSetChanged();

	}
}
