/* Stand-in for the vendor POS SDK's cash box types: the app-side card read callback. */
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

public interface IFetchCardInfoCallback {
	void onFetchCardInfoSuccess(String cardInfo);

	void onFetchCardInfoFail(ErrorMsg errorMsg);
}
