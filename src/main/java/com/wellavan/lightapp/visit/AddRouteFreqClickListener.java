/*
 * In edit mode, a tap on a customer's frequency control opens the selection screen. The screen
 * gets every loaded cycle-time value, the customer's current frequency as the preselected item, a
 * title, and the activity's observer key as the return target.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.SelectActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.visit.model.VisitDragAdapter;

import java.util.ArrayList;

class AddRouteFreqClickListener implements VisitDragAdapter.OnSortListener{

	final SeniorVisitAddRouteActivity activity;
	
	AddRouteFreqClickListener(SeniorVisitAddRouteActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onSort(int position) {
	// Outside edit mode the tap does nothing.
	if (activity.isEdit) {
		// The tapped row is kept on the activity. The activity is then registered with the event
		// center, and the selection screen is told to return to observerKey.
		activity.selectedIndex = position;

		EventCenter.getInstance().addObserver(activity);  //订阅默认频率事件

		Intent intent = new Intent(activity.context, SelectActivity.class);

		ArrayList<String> strItems = new ArrayList<String>();
		// cycleTimeList must be non-null here; the frequency reply in AddRouteHandler is what
		// fills it. Each option adds its display value to the list in the same order.
		for (int i = 0; i < activity.cycleTimeList.size(); i++) {
			strItems.add(activity.cycleTimeList.get(i).getValue());
		}
		intent.putExtra("items", strItems);
		// position indexes the customers list directly, with no header adjustment.
		intent.putExtra("selectedItem",
				((CustomerInfo) activity.customers.get(position)).frequencyValue);
		intent.putExtra("title",
				activity.context.getString(R.string.visit_freq_title));
		intent.putExtra("returnTo", activity.observerKey);
		activity.context.startActivity(intent);

		}
	}

}
