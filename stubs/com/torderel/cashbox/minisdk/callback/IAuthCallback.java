/* Stand-in for the vendor POS SDK's cash box types: the app-side auth callback. */
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

public interface IAuthCallback {
	void onAuthSuccess();

	void onAuthFail(ErrorMsg errorMsg);
}
