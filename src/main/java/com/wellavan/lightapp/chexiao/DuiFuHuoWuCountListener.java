/*
 * Listener for the single count view. It copies the chosen unit into the goods screen's unitInfo
 * and the parsed count into its quantity.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class DuiFuHuoWuCountListener implements CountView.CountListener {

    final DuiFuHuoWuActivity activity;
    DuiFuHuoWuCountListener(DuiFuHuoWuActivity aty){
        activity=aty;
    }
    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        activity.unitInfo = unit;
    }

    @Override
    public void onCountChanged(CountView countView, String cs) {
        // Each edit replaces quantity rather than adding to it.
        activity.quantity = StringUtils.parseDouble(cs, 0);
    }
}
