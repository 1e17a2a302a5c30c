/* Stand-in for the vendor POS SDK's print client IPC types (AIDL-style): told how a print job goes. */
package com.torderel.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrintJobStatusCallback extends IInterface {
	void onPrintJobStatusChange(int status, String taskId) throws RemoteException;

	abstract class Stub extends Binder implements IPrintJobStatusCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
