/*
 * Applies a location result to the nearby-customer list. With a location it shows the address,
 * stores the position as queryPos in the activity's query parameters, shows the list and starts a
 * customer load. With null it falls back to the same display as LocateFailRunnable.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class LocateSuccessRunnable implements Runnable
{
	final CMCustomerNearByActivity.NearByLocationCallback activityRef;
	final LocationInfo location;
	LocateSuccessRunnable(CMCustomerNearByActivity.NearByLocationCallback callback,
			LocationInfo location)
	{
		activityRef = callback;
		this.location = location;
	}

	@Override
	public void run()
	{
		if (location != null)
		{
			// Formats as "lng,lat" with a comma and no space, e.g. "121.5,31.2", the form the offline
			// query reads (location_x is the longitude), as the customer picker sends it.
			String queryPos = String.format("%s,%s", location.getLongitude(),
					location.getLatitude());
			activityRef.activity.locationText.setText(activityRef.activity
					.getString(R.string.current_location_2)
					+ location.getAddress());
			// Stored before loadCustomers is called, so the load started on the next line is made
			// with this position already in queryParams.
			activityRef.activity.queryParams.put("queryPos", queryPos);
			activityRef.activity.listView.setVisibility(View.VISIBLE);
			// On this branch the progress dialog is left open; only the null branch closes it
			// here.
			CustomerLoader.loadCustomers(activityRef.activity, false, false,
					activityRef.activity.observerListener);
		}
		else
		{
			activityRef.activity.dismissProgressDialog();
			activityRef.activity.locationText
					.setText(activityRef.activity
							.getString(R.string.locate_failer));
			activityRef.activity.listView.setVisibility(View.GONE);
		}
	}

}
