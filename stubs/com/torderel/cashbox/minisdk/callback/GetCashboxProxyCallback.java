/* Stand-in for the vendor POS SDK's cash box types: told whether the cash box service connected. */
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.CashboxProxy;

public interface GetCashboxProxyCallback {
	void getCashboxProxySuccess(CashboxProxy proxy);

	void getCashboxProxyFail();
}
