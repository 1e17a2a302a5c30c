/*
 * Opens the reminder editing screen for the tapped row, passing that list item as a serializable
 * extra and waiting for a result with request code 0.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;

import java.io.Serializable;

/** 提醒项点击事件处理 */

class ZYDKTixingItemClickListener implements
		AdapterView.OnItemClickListener {
	final ZYDKTixingSettingActivity activity;

	ZYDKTixingItemClickListener(
            ZYDKTixingSettingActivity zydkTixingSettingActivity) {
		this.activity = zydkTixingSettingActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ZYDKTixingAddActivity.class);
		// position indexes activity.tixingItems directly, so the list order must match the
		// adapter's rows, and the item must be Serializable or the cast throws.
		intent.putExtra("tixingItem", (Serializable) activity.tixingItems.get(position));
		activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
