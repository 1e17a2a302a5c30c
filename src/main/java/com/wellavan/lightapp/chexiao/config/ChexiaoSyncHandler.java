/*
 * Receives a car-sale product list response in msg.obj, saves the returned car id and number, and
 * then writes the returned prices to the offline product store. If any returned product id has no
 * local match, it first starts a customer data load. ChexiaoSyncCallback calls back into
 * checkLocalDataAndNotify when that load finishes; otherwise this handler calls it directly. Each
 * path ends with onFail or onSuccess, followed by onFinish, on the callback stored at
 * construction.
 */
package com.wellavan.lightapp.chexiao.config;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.model.ChexiaoTextPair;
import com.wellavan.lightapp.chexiao.response.CarProdListResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;

import java.util.List;

/**
 * 车销同步消息处理器
 * 处理车销产品信息同步的异步响应
 */
final class ChexiaoSyncHandler extends Handler {

    /**
     * Receives the outcome of the sync. It may be null, in which case every outcome is dropped
     * silently.
     */
    final CarSaleHelper.Callback2 callback;  // 回调接口

    /**
     * 构造函数
     *
     * @param callback 回调接口
     */
    ChexiaoSyncHandler(CarSaleHelper.Callback2 callback) {
        this.callback = callback;
    }

    /**
     * 检查本地数据并通知结果
     * 验证数据库更新是否成功
     *
     * @param callback 回调接口
     * @param response 车销产品列表响应对象
     */
    final void checkLocalDataAndNotify(CarSaleHelper.Callback2 callback, CarProdListResponse response) {
        // A non-null result from updatePrices counts as success; a null result reports the
        // localized update-failure text. In both branches onFinish follows the outcome call.
        if (OfflineProductStore.getInstance(ExmobiApp.getInstance())
                .updatePrices(response.products) != null) {
            if (callback != null) {
                callback.onSuccess();
                callback.onFinish();
            }
        } else {
            if (callback != null) {
                callback.onFail(ExmobiApp.getInstance().getString(R.string.local_data_update_failure));
                callback.onFinish();
            }
        }
    }

    /**
     * 处理消息
     * 处理车销产品同步的异步响应
     *
     * @param msg Handler消息对象，obj为CarProdListResponse对象
     */
    @Override
    public void handleMessage(Message msg) {
        CarProdListResponse response = (CarProdListResponse) msg.obj;
        String errMsg = response.message;
        // An empty or missing server message falls back to the connect-timeout text, so onFail is
        // never handed an empty message.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = ExmobiApp.getInstance().getString(R.string.connect_timeout);
        }
        // Only a valid response with code "1" goes on to the save and sync. Code "2" and every
        // other code end the same way, with onFail(errMsg) and then onFinish.
        if (response.isValid() && "1".equals(response.code)) {
            // 更新服务器返回的车辆信息
            ChexiaoTextPair cari = new ChexiaoTextPair();
            cari.first = response.carId;
            cari.second = response.carNo;
            CarSaleHelper.saveCarInfo(cari);

            boolean requestShopUserProd = false;
            // Stops at the first product id whose local query returns null or an empty list,
            // because one missing product is enough to request a reload. An empty product list
            // leaves the flag false and goes straight to the price update.
            for (int i = 0; i < response.products.size(); i++) {
                ProductQuery query = new ProductQuery();
                query.productId = response.products.get(i).getProductId();
                List<Product> productList = OfflineProductStore.getInstance(ExmobiApp.getInstance())
                        .queryProducts(query);
                if (productList == null || productList.size() == 0) {
                    requestShopUserProd = true;
                    break;
                }
            }

            // On the reload path, the price check waits for the loader's onFinish, which ignores
            // the error code, so prices are written after the load whether it succeeded or not.
            if (requestShopUserProd) {
                // 请求本地没有的商品
                CustomerLoader.load(ExmobiApp.getInstance(), true, true, new ChexiaoSyncCallback(this, response));
            } else {
                // 本地商品数据检查
                checkLocalDataAndNotify(callback, response);
            }
        } else if ("2".equals(response.code)) {
            if (callback != null) {
                callback.onFail(errMsg);
                callback.onFinish();
            }
        } else {
            if (callback != null) {
                callback.onFail(errMsg);
                callback.onFinish();
            }
        }
    }
}
