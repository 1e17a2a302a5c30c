/*
 * Runs after the nearby-customer location lookup fails. It closes the progress dialog, shows the
 * locate-failed text and hides the customer list.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;

class LocateFailRunnable implements Runnable
{
	final CMCustomerNearByActivity.NearByLocationCallback activityRef;
	LocateFailRunnable(CMCustomerNearByActivity.NearByLocationCallback callback)
	{
		activityRef = callback;
	}

	@Override
	public void run()
	{
		activityRef.activity.dismissProgressDialog();
		activityRef.activity.locationText.setText(activityRef.activity
				.getString(R.string.locate_failer));
		activityRef.activity.listView.setVisibility(View.GONE);
	}
}
