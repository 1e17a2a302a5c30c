/*
 * Ties customer loading to the relevant-order products screen. A progress dialog shows while
 * loading and closes when loading ends; status 2 then finishes the screen, and any other status
 * loads its data.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class RelevantOrderProductsCallback implements CustomerLoader.LoadCallback {
    final CRGRelavantOrderProductsActy productsActy;

    RelevantOrderProductsCallback(CRGRelavantOrderProductsActy acty) {
        productsActy = acty;
    }

    @Override
    public void onLoadStart() {
        productsActy.showProgressDialog("");
    }

    @Override
    public void onLoadFinish(int status) {
        productsActy.dismissProgressDialog();
        if (status == 2) {
            productsActy.finish();
        } else {
            productsActy.loadData();
        }
    }
}
