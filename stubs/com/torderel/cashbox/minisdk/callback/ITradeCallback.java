/* Stand-in for the vendor POS SDK's cash box types: the app-side trade callback. */
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

public interface ITradeCallback {
	void onTradeSuccess(ParcelableMap resultMap);

	void onTradeSuccessWithSign(ParcelableMap resultMap, ParcelableBitmap signBitmap);

	void onTradeFail(ErrorMsg errorMsg);
}
