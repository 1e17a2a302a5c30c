/*
 * Contract for cashbox operations, implemented by CashboxProxy, which checks required arguments,
 * and CashboxManager, which forwards calls to the service. Results arrive asynchronously through
 * the callback interfaces, except for showTradeDetail and the one-argument initAppInfo, which take
 * none; ConfigErrorException signals a rejected configuration or a failed service call.
 */
package com.torderel.cashbox.minisdk;

import android.os.RemoteException;

import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.IFetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

/**
 * 通过盒子进行交易的公共接口。
 */
public interface ICashbox {
	
	/**
	 * 请求授权
	 */
	public void authCashbox(IAuthCallback callback) throws ConfigErrorException;
	
	
	/**
	 * 撤销交易
	 */
	public void cancelTrading(String signRequestUrl, String appCode , String userId , SignType signType , TradingNo tradingNo , ParcelableMap orgMap , ITradeCallback callback ) throws ConfigErrorException ;
	
	/**
	 * 开始交易
	 */
	public void startTrading(PayType payType, String amount, String outTradeNo, String remark,
			SignType signType, String signRequestUrl, ParcelableMap additionalMap , ITradeCallback callback) throws ConfigErrorException;
	
	/**
	 * 显示交易详情页
	 */
	public void showTradeDetail(String signRequestUrl , String appCode , String userId , SignType signType , String detailParam , ParcelableMap additionalMap) throws ConfigErrorException;
	
	
	/**
	 * Initialises app info and reports the outcome through callback; CashboxManager sends it to
	 * the service's initAppInfoWithAuth, unlike the one-argument form.
	 */
	public void initAppInfo(Config config, IAuthCallback callback) throws ConfigErrorException;

	/**
	 * 初始化app信息
	 */
	public void initAppInfo(Config config);

	/**
	 * 读卡
	 */
	public void fetchCardInfo(IFetchCardInfoCallback callback) throws RemoteException;

	/**
	 * 读取M1卡
	 */
	public void fetchM1CardInfo(int keyType, String keyValue, int sector, String extraParam, IFetchCardInfoCallback callback) throws
			RemoteException;

}
