/* Stand-in for the vendor POS SDK's cash box types: the link to a mobile cash box through the vendor's
 * service. The stand-in connects at once to the in-process CashboxDeviceService. */
package com.torderel.cashbox.minisdk;

import android.content.Context;

class MobileCashboxService implements ICashboxService {
	private static MobileCashboxService instance;
	private final Context context;

	private MobileCashboxService(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	static synchronized MobileCashboxService getInstance(Context context) {
		if (instance == null) {
			instance = new MobileCashboxService(context);
		}
		return instance;
	}

	@Override
	public void getCashboxManager(CashboxProxy.GetCashboxManagerCallback callback) {
		callback.getCashboxManagerSuccess(new CashboxManager(context, CashboxDeviceService.getInstance()));
	}

	@Override
	public void destory() {
		synchronized (MobileCashboxService.class) {
			instance = null;
		}
	}
}
