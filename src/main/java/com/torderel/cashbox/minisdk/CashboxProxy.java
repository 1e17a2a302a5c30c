/*
 * Public entry point that keeps one process-wide CashboxProxy, obtains a CashboxManager from the
 * service the factory picks, and passes each ICashbox call to it after rejecting null required
 * arguments with NullPointerException. The synchronous getInstance returns at once and fills
 * mCashboxManager when the service's callback fires; until then every operation only logs an error
 * and returns without invoking any callback. The callback form of getInstance queues callers in
 * sPendingCallbacks, starts one connection, and hands the finished proxy to all of them, or
 * reports failure to all and leaves the singleton empty. destory clears the singleton so the next
 * getInstance connects again, and CashboxManager calls it after some binder failures.
 */
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.torderel.cashbox.minisdk.callback.GetCashboxProxyCallback;
import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.IFetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provide start point to our cash box. 获取到实例对象后，请求授权，
 * 授权成功后调用相对应的交易操作方法。
 */

public class CashboxProxy implements ICashbox {

    /**
     * Internal callback through which an ICashboxService delivers the CashboxManager or reports
     * that none could be obtained.
     */
    interface GetCashboxManagerCallback {
        void getCashboxManagerSuccess(CashboxManager cashboxManager);

        void getCashoboxManagerFail();
    }

    private static final String TAG = "CashboxProxy";
    /**
     * Null until the service delivers a manager; each operation checks it and only logs when it is
     * still null.
     */
    ICashbox mCashboxManager;
    /**
     * Held so destory can shut the service down.
     */
    private ICashboxService mCashboxService;

    /**
     * When isTorderelDevice is true, returns the system setting mpos_sn, which may be null if that
     * setting is absent; otherwise, including when the property cannot be read, returns the
     * literal string "false".
     */
    public static String getBoxSn(Context context) {
        if (isTorderelDevice()) {
            return Settings.System.getString(context.getContentResolver(), "mpos_sn");
        }
        return "false";
    }


    // 提供一个单例
    static volatile CashboxProxy sInstance;

    /**
     * Callers of the callback form of getInstance waiting for the first connection; read and
     * changed only while holding the CashboxProxy class lock.
     */
    private static final List<GetCashboxProxyCallback> sPendingCallbacks = new ArrayList<GetCashboxProxyCallback>();

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection; any reflection
     * failure counts as a non-torderel device.
     */
    private static boolean isTorderelDevice() {
        // 通过反射读取系统属性判断
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            if (SystemProperties != null) {
                Method getBoolean = SystemProperties.getMethod("getBoolean", new Class[]{String.class, boolean.class});
                if (getBoolean != null) {
                    // getBoolean is static, so it is invoked with a null receiver; the property
                    // defaults to false when unset, and the Boolean result is unboxed.
                    return (Boolean) getBoolean.invoke(null, new Object[]{"ro.torderel.device", false});
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false on the first null argument and true otherwise, including for an empty argument
     * list.
     */
    private static boolean checkParams(Object... params) {
        for (Object param : params) {
            if (param == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts fetching the manager through the factory's service; the proxy forwards nothing until
     * getCashboxManagerSuccess runs, and if the fetch fails the manager stays null for this proxy.
     */
    private CashboxProxy(Context context) {
        mCashboxService = CashboxServiceFactory.getCashboxService(context);
        mCashboxService.getCashboxManager(new GetCashboxManagerCallback() {
            @Override
            public void getCashboxManagerSuccess(CashboxManager cashboxManager) {
                Log.e(TAG, "get CashboxManager ok !!!");
                mCashboxManager = cashboxManager;
            }

            @Override
            public void getCashoboxManagerFail() {
                Log.e(TAG, "get CashboxManager error !!!");
            }
        });
    }

    /**
     * Used when a manager is already in hand; it still asks the factory for the service so destory
     * has one to shut down.
     */
    CashboxProxy(Context context, CashboxManager cashboxManager) {
        mCashboxService = CashboxServiceFactory.getCashboxService(context);
        mCashboxManager = cashboxManager;
    }


    /**
     * Double-checked locking on a volatile field; the returned proxy may not have its manager
     * yet.
     */
    public static CashboxProxy getInstance(Context mContext) {
        // If the callback form of getInstance is still waiting, this builds a separate proxy, and
        // that flow's success later replaces sInstance with its own.
        if (!checkParams(mContext)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if (sInstance == null) {
            synchronized (CashboxProxy.class) {
                if (sInstance == null) {
                    sInstance = new CashboxProxy(mContext);
                }
            }
        }

        return sInstance;
    }

    public static void getInstance(final Context context, final GetCashboxProxyCallback callback) {
        if (!checkParams(context, callback)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if (sInstance == null) {
            synchronized (CashboxProxy.class) {
                if (sInstance == null) {
                    // The first waiting caller adds itself and starts the connection; later ones
                    // see a size above one and return, to be notified with it. Example: three
                    // calls before the service answers leave sizes 1, 2 and 3, one connection is
                    // made, and all three receive the same proxy.
                    sPendingCallbacks.add(callback);
                    if (sPendingCallbacks.size() > 1) {
                        return;
                    }
                    // The instance is assigned inside the connection callback; callers arriving
                    // before it connects wait in sPendingCallbacks instead of starting another
                    // connection.
                    CashboxServiceFactory.getCashboxService(context).getCashboxManager(new
                                                                                               GetCashboxManagerCallback() {
                        @Override
                        public void getCashboxManagerSuccess(CashboxManager cashboxManager) {
                            List<GetCashboxProxyCallback> callbacks;
                            CashboxProxy proxy;
                            // Publishing sInstance and copying then clearing the waiting list
                            // happen together under the lock, and the callbacks run after it is
                            // released.
                            synchronized (CashboxProxy.class) {
                                proxy = new CashboxProxy(context, cashboxManager);
                                sInstance = proxy;
                                callbacks = new ArrayList<GetCashboxProxyCallback>(sPendingCallbacks);
                                sPendingCallbacks.clear();
                            }
                            for (GetCashboxProxyCallback pending : callbacks) {
                                pending.getCashboxProxySuccess(proxy);
                            }
                        }

                        @Override
                        public void getCashoboxManagerFail() {
                            List<GetCashboxProxyCallback> callbacks;
                            synchronized (CashboxProxy.class) {
                                // Failure leaves sInstance null and empties the list, so the next
                                // call starts a new connection; each waiting caller gets
                                // getCashboxProxyFail.
                                sInstance = null;
                                callbacks = new ArrayList<GetCashboxProxyCallback>(sPendingCallbacks);
                                sPendingCallbacks.clear();
                            }
                            for (GetCashboxProxyCallback pending : callbacks) {
                                pending.getCashboxProxyFail();
                            }
                        }
                    });
                }
            }
        } else {
            // An existing instance is handed back synchronously on the calling thread; one made by
            // the synchronous getInstance may still lack its manager.
            callback.getCashboxProxySuccess(sInstance);
        }
    }


    /**
     * Clears the singleton before shutting the service down; this object keeps its manager, so
     * references already held still forward calls to it.
     */
    public void destory() {
        sInstance = null;
        mCashboxService.destory();
    }

    @Override
    public void authCashbox(IAuthCallback callback) throws ConfigErrorException {
        // No argument check here; with no manager the caller's callback is never invoked.
        if (mCashboxManager != null) {
            mCashboxManager.authCashbox(callback);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void cancelTrading(String signRequestUrl, String outTradeNo, String remark, SignType signType,
                              TradingNo tradingNo, ParcelableMap additionalMap, ITradeCallback callback)
            throws ConfigErrorException {

        // additionalMap and callback are not checked and may be null.
        if (!checkParams(signRequestUrl, outTradeNo, remark, signType, tradingNo)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        // Throws only when both trade numbers in tradingNo are null; one is enough, so a null
        // cashbox trade number with an out-trade number set passes.
        if (!checkParams(tradingNo.getCbTradeNo()) && !checkParams(tradingNo.getOutTradeNo())) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if (mCashboxManager != null) {
            mCashboxManager.cancelTrading(signRequestUrl, outTradeNo, remark, signType, tradingNo, additionalMap,
                    callback);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }

    }

    @Override
    public void startTrading(PayType payType, String amount, String outTradeNo, String remark, SignType signType,
                             String signRequestUrl, ParcelableMap additionalMap, ITradeCallback callback)
            throws ConfigErrorException {

        // additionalMap and callback are not checked.
        if (!checkParams(payType, amount, outTradeNo, remark, signType, signRequestUrl)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if (mCashboxManager != null) {
            mCashboxManager.startTrading(payType, amount, outTradeNo, remark, signType, signRequestUrl, additionalMap,
                    callback);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void showTradeDetail(String signRequestUrl, String appCode, String userId, SignType signType,
                                String detailParam, ParcelableMap additionalMap) throws ConfigErrorException {

        // userId and additionalMap are not checked.
        if (!checkParams(signRequestUrl, appCode, detailParam, signType)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if (mCashboxManager != null) {
            mCashboxManager.showTradeDetail(signRequestUrl, appCode, userId, signType, detailParam, additionalMap);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void initAppInfo(Config config, IAuthCallback callback) throws ConfigErrorException {
        // Only config is required; callback is not checked.
        if (!checkParams(config)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if (mCashboxManager != null) {
            mCashboxManager.initAppInfo(config, callback);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void initAppInfo(Config config) {

        if (!checkParams(config)) {
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if (mCashboxManager != null) {
            mCashboxManager.initAppInfo(config);
        } else {
            Log.e(TAG, "get CashboxSevice error !!!");
        }
    }

    @Override
    public void fetchCardInfo(IFetchCardInfoCallback callback) {
        if (mCashboxManager != null) {
            // ICashbox declares RemoteException on fetchCardInfo, so it must be caught here even
            // though CashboxManager's version catches it itself.
            try {
                mCashboxManager.fetchCardInfo(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "fetch CardInfo error !!!");
        }
    }

    @Override
    public void fetchM1CardInfo(int keyType, String keyValue, int sector, String extraParam
            , IFetchCardInfoCallback callback) throws RemoteException {
        if (mCashboxManager != null) {
            try {
                mCashboxManager.fetchM1CardInfo(keyType, keyValue, sector, extraParam,
                        callback);
            } catch (RemoteException e) {
                // The exception is printed and rethrown; with no manager nothing is thrown and the
                // callback is never invoked.
                e.printStackTrace();
                throw e;
            }
        } else {
            Log.e(TAG, "fetch CardInfo error !!!");
        }
    }
}
