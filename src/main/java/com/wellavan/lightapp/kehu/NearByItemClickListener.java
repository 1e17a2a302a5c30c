/*
 * Opens the nearby-customer map screen when a row is tapped, passing both customer lists, the
 * request parameters and the total count.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;

class NearByItemClickListener implements AdapterView.OnItemClickListener{
	final CMCustomerNearByActivity activity;
	
	NearByItemClickListener(CMCustomerNearByActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent nearByIntent = new Intent(activity,CMCustomerNearByMapActivity.class);
		nearByIntent.putExtra("select", activity.nearbyList);
		nearByIntent.putExtra("all", activity.allList);
		// The tapped position minus one is sent under currentPage; tapping position 1 sends 0.
		nearByIntent.putExtra("currentPage", position-1);
		nearByIntent.putExtra("jsonHashMap", activity.jsonParams);
		nearByIntent.putExtra("totalCount", activity.totalCount);
		activity.startActivity(nearByIntent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
}
