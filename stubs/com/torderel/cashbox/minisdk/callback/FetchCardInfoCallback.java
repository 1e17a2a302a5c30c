/* Stand-in for the vendor POS SDK's cash box IPC types (AIDL-style): the binder-side card read
 * callback. */
package com.torderel.cashbox.minisdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

public interface FetchCardInfoCallback extends IInterface {
	void onFetchCardInfoSuccess(String cardInfo) throws RemoteException;

	void onFetchCardInfoFail(ErrorMsg errorMsg) throws RemoteException;

	abstract class Stub extends Binder implements FetchCardInfoCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
