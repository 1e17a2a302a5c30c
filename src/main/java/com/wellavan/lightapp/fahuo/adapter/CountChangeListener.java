/*
 * Writes quantities typed into a row's CountView back into that row's ProductInfo as its send
 * count, after normalising them. The product is read from the holder's title-view tag each time
 * the count changes, so a recycled row writes to whichever product it currently shows.
 */
package com.wellavan.lightapp.fahuo.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

class CountChangeListener implements CountView.CountListener {

    final DaiFaHuoDetailAdapter adapter;

    final DaiFaHuoDetailAdapter.ViewHolder holder;

    CountChangeListener(DaiFaHuoDetailAdapter adapter, DaiFaHuoDetailAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onUnitChanged(CountView view, OfflineProduct unit) {

    }

    @Override
    public void onCountChanged(CountView view, String count) {
        ((ProductInfo) holder.titleView.getTag()).setSendCount(StringUtils.normalizeNumber(count));
    }
}
