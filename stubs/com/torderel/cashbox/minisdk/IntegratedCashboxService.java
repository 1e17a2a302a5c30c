/* Stand-in for the vendor POS SDK's cash box types: the cash box service built into the vendor's POS
 * device (a system service). This is no such device, so connecting always fails. */
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class IntegratedCashboxService implements ICashboxService {
	private final Context context;

	IntegratedCashboxService(Context context) {
		this.context = context;
	}

	@Override
	public void getCashboxManager(final CashboxProxy.GetCashboxManagerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.getCashoboxManagerFail();
			}
		});
	}

	@Override
	public void destory() {
	}
}
