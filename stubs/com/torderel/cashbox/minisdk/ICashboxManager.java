/* Stand-in for the vendor POS SDK's cash box IPC types (AIDL-style): the cash box service's interface.
 * Calls answer 0 (accepted), -1 (config error) or -2 (bad parameters); results come through the
 * callbacks. */
package com.torderel.cashbox.minisdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.FetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

public interface ICashboxManager extends IInterface {
	int authCashbox(String packageName, AuthCallback callback) throws RemoteException;

	int startTrading(String packageName, int payType, String amount, String outTradeNo, String remark, int signType,
			String signRequestUrl, ParcelableMap additionalMap, TradeCallback callback) throws RemoteException;

	int cancelTrading(String packageName, String signRequestUrl, String orgOutTradeNo, String orgCbTradeNo,
			String outTradeNo, String remark, int signType, ParcelableMap additionalMap, TradeCallback callback)
			throws RemoteException;

	int showTradeDetail(String packageName, String signRequestUrl, String appCode, String userId, int signType,
			String detailParam, ParcelableMap additionalMap) throws RemoteException;

	int initAppInfo(String packageName, Config config) throws RemoteException;

	int initAppInfoWithAuth(String packageName, Config config, AuthCallback callback) throws RemoteException;

	int fetchCardInfo(FetchCardInfoCallback callback) throws RemoteException;

	int fetchM1CardInfo(int keyType, String keyValue, int sector, String extraParam, FetchCardInfoCallback callback)
			throws RemoteException;

	abstract class Stub extends Binder implements ICashboxManager {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
