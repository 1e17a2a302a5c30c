/*
 * Keeps the activity's warehouseKey in step with a product search box. While typing, the key takes
 * the input text, or "" when negative stock is allowed. Submitting resets it to "", and clearing
 * only dismisses the progress dialog.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.diaobodan.warehouse.WarehouseSettings;
import com.wellavan.lightapp.product.listener.OnTextListener;

class TiHuoShenQingProductSearchListener implements OnTextListener {
    private final TiHuoShenQingActivity activity;

    TiHuoShenQingProductSearchListener(TiHuoShenQingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInput(String value) {
        String whKey = WarehouseSettings.getInstance(activity.mContext).isNegativeStockAllowed() ? "" : value;
        activity.warehouseKey = whKey;
    }

    @Override
    public void onSubmit(String value) {
        activity.warehouseKey = "";
    }

    @Override
    public void onClear() {
        activity.dismissProgressDialog();
    }
}
