/*
 * Callback for the offline data check that runs before the product list loads. It shows a progress
 * dialog and logs start and end timestamps, and records a success time for results 0 and 1. Result
 * 2 ends the refresh and shows the update failure dialog. Any other result either loads customer
 * prices first or goes straight to loadData.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class OfflineCheckCallback implements CustomerLoader.LoadCallback {
    final ProductSelectActivityNew activity;

    OfflineCheckCallback(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        this.activity.showProgressDialog("");
        System.out.println("time========离线数据检测开始========="
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date()));
    }

    @Override
    public void onLoadFinished(int result) {
        System.out.println("time========离线数据检测结束========="
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date()));
        // The time is stored under "pd_update_success" in milliseconds since the epoch.
        if (result == 0 || result == 1) {
            AppHelper.saveLong(this.activity.mContext, "pd_update_success", System.currentTimeMillis());
        }

        // Result 2 stops here, so neither prices nor data are loaded.
        if (result == 2) {
            this.activity.dismissProgressDialog();
            this.activity.productListView.onRefreshComplete("");
            this.activity.showUpdateFailedDialog();
        } else if (this.activity.searchParams.filter.priceCheckEnabled
                && !StringUtils.isEmpty(this.activity.searchParams.customerId)) {
            // Prices are loaded only when price checking is on and a customer id is set.
            // OfflineUpdateCallback then goes on to loadData or to the failure dialog.
            ProductPriceHelper.loadCustomerPrice(this.activity.mContext, "", this.activity.searchParams.customerId,
                    new OfflineUpdateCallback(this));
        } else {
            // Without a price step the list loads at once; this callback does not dismiss the
            // progress dialog on this path.
            this.activity.loadData();
        }
    }
}
