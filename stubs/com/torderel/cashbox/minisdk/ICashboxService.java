/* Stand-in for the vendor POS SDK's cash box types: a way to reach the cash box service. */
package com.torderel.cashbox.minisdk;

interface ICashboxService {
	void getCashboxManager(CashboxProxy.GetCashboxManagerCallback callback);

	void destory();
}
