/*
 * After a failed location lookup in the map activity, replaces the location text with the
 * locate-failed message and leaves the map untouched.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;

class MapLocateFailRunnable implements Runnable
{
	final CMCustomerNearByMapActivity.LocationCallback activityRef;
	MapLocateFailRunnable(CMCustomerNearByMapActivity.LocationCallback callback)
	{
		activityRef = callback;
	}

	@Override
	public void run()
	{
		activityRef.activity.locationTv
				.setText(activityRef.activity
						.getString(R.string.locate_failer));
	}
}
