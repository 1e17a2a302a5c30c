/*
 * Writes a count typed into a row's CountView back to the ProductInfo stored as that row title's
 * tag, formatted by StringUtils.formatNumber; unit changes are ignored.
 */
package com.wellavan.lightapp.dms.caigouruku.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

class CountInputListener implements CountView.CountListener {
    
    final ProductCountAdapter adapter;
    final ProductCountAdapter.ViewHolder holder;

    CountInputListener(ProductCountAdapter adapter, ProductCountAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCountChanged(CountView view, String count) {
        // The tag is read at change time, so a recycled row updates the item it currently shows,
        // not the one it was first built for.
        ProductInfo p = (ProductInfo) holder.titleView.getTag();
        p.setCount(StringUtils.formatNumber(count));
    }

    @Override
    public void onUnitChanged(CountView view, OfflineProduct unit) {

    }
}
