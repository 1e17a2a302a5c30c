/*
 * Runnable that shows the getdata_fail_2 toast on the credit-check activity, using the activity's
 * mContext and reaching the activity through the listener that created it.
 */
package com.wellavan.lightapp.kehu;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class CreditCheckToastTask implements Runnable {
	final CreditCheckResultListener owner;

	CreditCheckToastTask(CreditCheckResultListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		CustomToast.showToast(owner.activity.mContext,
				owner.activity.getString(R.string.getdata_fail_2),
				Toast.LENGTH_SHORT);
	}
}
