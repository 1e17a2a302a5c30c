/*
 * Forwards each ICashbox operation to the ICashboxManager service binder, passing the calling
 * app's package name first in every call except the two card reads. Caller callbacks are wrapped
 * in AuthCallback, TradeCallback or FetchCardInfoCallback stubs that relay each result unchanged,
 * so outcomes arrive through those callbacks while the returned int is checked only for error
 * codes. A return of -1 becomes ConfigErrorException, and for cancelTrading and showTradeDetail a
 * return of -2 becomes IllegalArgumentException. RemoteException handling differs by method:
 * authCashbox and cancelTrading turn it into ConfigErrorException, startTrading and the callback
 * form of initAppInfo also tear down the CashboxProxy singleton, some methods only print it, and
 * fetchM1CardInfo rethrows it.
 */
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.FetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.IFetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

/**
 * CashboxProxy receives instances from the service's getCashboxManager callback and routes calls
 * here after its own null checks; this class does no argument validation of its own.
 */
public class CashboxManager implements ICashbox {

    /**
     * Result codes from the service calls: -1 means the app's config was rejected and -2 means the
     * arguments were rejected; any other value passes without an exception.
     */
    private static final int CHECK_SUCCESS = 0;
    private static final int CONFIG_ERROR_CODE = -1;
    private static final int ILLEGAL_PARAMS_CODE = -2;

    /**
     * Binder interface to the cashbox service; each operation here is a single call on it.
     */
    private ICashboxManager mBoxManagerService;
    /**
     * Kept so failure paths can reach CashboxProxy.getInstance and tear down the singleton.
     */
    private Context mContext;
    /**
     * Read once in the constructor and sent as the first argument of every service call except
     * fetchCardInfo and fetchM1CardInfo.
     */
    private String mPackageName;

    /**
     * context must be non-null; the package name comes from its application context, while the
     * given context itself is stored.
     */
    public CashboxManager(Context context, ICashboxManager iCashboxManager) {
        this.mContext = context;
        this.mBoxManagerService = iCashboxManager;
        this.mPackageName = mContext.getApplicationContext().getPackageName();

    }

    @Override
    public void authCashbox(final IAuthCallback callback) throws ConfigErrorException {
        try {
            // authResult is checked only for the config error code; success or failure of the
            // authorisation reaches the caller through the relay stub.
            int authResult = mBoxManagerService.authCashbox(mPackageName, new AuthCallback.Stub() {
                @Override
                public void onAuthFail(ErrorMsg errorMsg) throws RemoteException {
                    callback.onAuthFail(errorMsg);
                }

                @Override
                public void onAuthSuccess() throws RemoteException {
                    callback.onAuthSuccess();
                }
            });

            if (authResult == CONFIG_ERROR_CODE) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }
        } catch (RemoteException e) {
            // A failed binder call reaches the caller as ConfigErrorException, the same type used
            // for a rejected config.
            e.printStackTrace();
            throw new ConfigErrorException("Cashbox service call failed, please check the cashbox service");
        }
    }

    @Override
    public void cancelTrading(String signRequestUrl, String outTradeNo, String remark, SignType signType,
                              TradingNo tradingNo, ParcelableMap additionalMap, final ITradeCallback callback)
            throws ConfigErrorException {

        try {
            // Argument order sent to the service: package name, signRequestUrl, the out-trade
            // number and cashbox trade number taken from tradingNo, then outTradeNo and remark
            // (named appCode and userId in ICashbox), the SignType's int code, the map and the
            // relay stub; a null tradingNo or signType throws NullPointerException here.
            int result = mBoxManagerService.cancelTrading(mPackageName, signRequestUrl, tradingNo.getOutTradeNo(),
                    tradingNo.getCbTradeNo(), outTradeNo, remark, signType.getType(), additionalMap, new TradeCallback.Stub() {
                        @Override
                        public void onTradeFail(ErrorMsg errorMsg) throws RemoteException {
                            callback.onTradeFail(errorMsg);
                        }

                        @Override
                        public void onTradeSuccess(ParcelableMap cancelMap) throws RemoteException {
                            callback.onTradeSuccess(cancelMap);
                        }

                        @Override
                        public void onTradeSuccessWithSign(ParcelableMap cancelMap, ParcelableBitmap signBitmap)
                                throws RemoteException {
                            callback.onTradeSuccessWithSign(cancelMap, signBitmap);
                        }
                    });

            if (result == CONFIG_ERROR_CODE) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }

            // IllegalArgumentException is unchecked, so it reaches the caller without appearing in
            // the throws clause.
            if (result == ILLEGAL_PARAMS_CODE) {
                throw new IllegalArgumentException("please check the cancelTradingParams is right ? ");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ConfigErrorException("Cashbox service call failed, please check the cashbox service");
        }
    }

    @Override
    public void startTrading(PayType payType, String amount, String outTradeNo, String remark, SignType signType,
                             String signRequestUrl, ParcelableMap additionalMap, final ITradeCallback callback)
            throws ConfigErrorException {

        try {

            // payType and signType are sent as their int codes; amount stays the caller's string.
            int result = mBoxManagerService.startTrading(mPackageName, payType.getType(), amount, outTradeNo, remark,
                    signType.getType(), signRequestUrl, additionalMap, new TradeCallback.Stub() {
                        @Override
                        public void onTradeFail(ErrorMsg errorMsg) throws RemoteException {
                            callback.onTradeFail(errorMsg);
                        }

                        @Override
                        public void onTradeSuccess(ParcelableMap resultMap) throws RemoteException {
                            callback.onTradeSuccess(resultMap);
                        }

                        @Override
                        public void onTradeSuccessWithSign(ParcelableMap resultMap, ParcelableBitmap signBitmap)
                                throws RemoteException {
                            callback.onTradeSuccessWithSign(resultMap, signBitmap);
                        }
                    });

            if (result == CONFIG_ERROR_CODE) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // getInstance returns the current singleton, creating one if none exists, and destory
            // then clears it and shuts its service down, so the next getInstance call connects
            // afresh.
            CashboxProxy.getInstance(mContext).destory();
            throw new ConfigErrorException("Cashbox service call failed, please check the cashbox service");
        }
    }

    @Override
    public void showTradeDetail(String signRequestUrl, String appCode, String userId, SignType signType,
                                String detailParam, ParcelableMap additionalMap) throws ConfigErrorException {

        try {

            // Logs signRequestUrl and the map at debug level before the call.
            Log.d(CashboxManager.TAG, "transactionId=" + signRequestUrl + "   additionalMap=" + additionalMap);
            // This call takes no callback, so the result code is the only feedback.
            int resultCode = mBoxManagerService.showTradeDetail(mPackageName, signRequestUrl, appCode, userId,
                    signType.getType(),
                    detailParam, additionalMap);

            if (resultCode == CONFIG_ERROR_CODE) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");

            }

            if (resultCode == ILLEGAL_PARAMS_CODE) {
                throw new IllegalArgumentException("please check the cancelTradingParams is right ? ");
            }
        } catch (RemoteException e) {
            // Unlike the trade calls, a binder failure here is only printed and the method returns
            // normally.
            e.printStackTrace();
        }

    }

    @Override
    public void initAppInfo(Config config, final IAuthCallback callback) throws ConfigErrorException {
        try {
            // The returned value is not examined; the outcome reaches the caller only through the
            // relay stub.
            mBoxManagerService.initAppInfoWithAuth(mPackageName, config, new AuthCallback.Stub() {
                @Override
                public void onAuthFail(ErrorMsg errorMsg) throws RemoteException {
                    callback.onAuthFail(errorMsg);
                }

                @Override
                public void onAuthSuccess() throws RemoteException {
                    callback.onAuthSuccess();
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // Same teardown as in startTrading before reporting the failure.
            CashboxProxy.getInstance(mContext).destory();
            throw new ConfigErrorException("Cashbox service call failed, please check the cashbox service");
        }

    }

    @Override
    public void initAppInfo(Config config) {
        try {
            // No callback and no result check, and a binder failure is only printed.
            mBoxManagerService.initAppInfo(mPackageName, config);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchCardInfo(final IFetchCardInfoCallback callback) {
        try {

            // No package name is sent; the card data reaches the caller only through the relay
            // stub, and a binder failure is printed and swallowed.
            mBoxManagerService.fetchCardInfo(new FetchCardInfoCallback.Stub() {
                @Override
                public void onFetchCardInfoFail(ErrorMsg errorMsg) throws RemoteException {
                    callback.onFetchCardInfoFail(errorMsg);
                }

                @Override
                public void onFetchCardInfoSuccess(String cardInfo) throws RemoteException {
                    callback.onFetchCardInfoSuccess(cardInfo);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A RemoteException is printed and passed on to the caller.
     */
    @Override
    public void fetchM1CardInfo(int keyType, String keyValue, int sector, String extraParam
            , final IFetchCardInfoCallback callback) throws RemoteException {
        try {

            // keyType, keyValue, sector and extraParam pass through unchanged, and no package name
            // is sent.
            mBoxManagerService.fetchM1CardInfo(keyType, keyValue, sector, extraParam, new FetchCardInfoCallback.Stub() {
                @Override
                public void onFetchCardInfoFail(ErrorMsg errorMsg) throws RemoteException {
                    callback.onFetchCardInfoFail(errorMsg);
                }

                @Override
                public void onFetchCardInfoSuccess(String cardInfo) throws RemoteException {
                    callback.onFetchCardInfoSuccess(cardInfo);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Non-final and package-private; used as the log tag in showTradeDetail.
     */
    static String TAG = "CashboxManager";
}
