/* Stand-in for the vendor POS SDK's cash box IPC types (AIDL-style): the binder-side trade callback. */
package com.torderel.cashbox.minisdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

public interface TradeCallback extends IInterface {
	void onTradeSuccess(ParcelableMap resultMap) throws RemoteException;

	void onTradeSuccessWithSign(ParcelableMap resultMap, ParcelableBitmap signBitmap) throws RemoteException;

	void onTradeFail(ErrorMsg errorMsg) throws RemoteException;

	abstract class Stub extends Binder implements TradeCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
