/*
 * Count listener for per-item rows. Each CountView carries its DuiFuHuoWuItem as its tag, and
 * every count edit is parsed and written into that item's quantity.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.chexiao.model.DuiFuHuoWuItem;
import com.wellavan.lightapp.product.view.CountView;

class DuiFuHuoWuCountChangeListener implements CountView.CountListener {

    final DuiFuHuoWuActivity activity;
    DuiFuHuoWuCountChangeListener(DuiFuHuoWuActivity aty){
        activity=aty;
    }
    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {

    }

    @Override
    public void onCountChanged(CountView countView, String cs) {
        // The tag must be the DuiFuHuoWuItem set when the row was built; any other tag fails the
        // cast.
        DuiFuHuoWuItem fyi = (DuiFuHuoWuItem)countView.getTag();
        fyi.quantity = StringUtils.parseNumber(cs);
    }
}
