/* Stand-in for the vendor POS SDK's cash box IPC types (AIDL-style): the binder-side auth callback. */
package com.torderel.cashbox.minisdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

public interface AuthCallback extends IInterface {
	void onAuthSuccess() throws RemoteException;

	void onAuthFail(ErrorMsg errorMsg) throws RemoteException;

	abstract class Stub extends Binder implements AuthCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
