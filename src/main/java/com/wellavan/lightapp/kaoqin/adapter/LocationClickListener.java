/*
 * Opens the location screen for one row, passing that row's attendance entries as the "dakainfo"
 * extra with a slide transition. A 2-second debounce, kept in the adapter's static lastClickTime,
 * drops rapid repeat taps.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewTGangDakaLocationActivity;

class LocationClickListener implements View.OnClickListener {

    private final CheckInListAdapter adapter;
	final int position;

	LocationClickListener(CheckInListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		long nowTime = System.currentTimeMillis();
		// Each dropped tap also restarts the window: a tap at 0 ms opens the screen, one at 1500
		// ms is dropped and resets the time, and the next tap must come after 3500 ms.
		if (nowTime - CheckInListAdapter.lastClickTime < 2000) {
			CheckInListAdapter.lastClickTime = System.currentTimeMillis();
			return;
		}
		CheckInListAdapter.lastClickTime = System.currentTimeMillis();

		Intent intent = new Intent(adapter.context, NewTGangDakaLocationActivity.class);
		intent.putExtra("dakainfo", adapter.items.get(position).attInfos);
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
