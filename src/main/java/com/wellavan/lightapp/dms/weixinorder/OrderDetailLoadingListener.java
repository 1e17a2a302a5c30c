/*
 * Loader callback for the detail screen: it shows an empty progress dialog when loading starts and
 * requests the order detail on finish, whatever the flag; OrderDetailHandler closes the dialog.
 */
package com.wellavan.lightapp.dms.weixinorder;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class OrderDetailLoadingListener implements CustomerLoader.LoadCallback{

    final DMSWeiXinOrderDetailActivity activity;

    OrderDetailLoadingListener(DMSWeiXinOrderDetailActivity a){
        activity = a;
    }

    @Override
    public void onLoadStart() {
        activity.showProgressDialog("");
    }

    @Override
    public void onLoadFinish(int flag) {
        activity.requestOrderDetail();
    }

}
