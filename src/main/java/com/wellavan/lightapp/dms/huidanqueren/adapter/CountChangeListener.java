/*
 * Copies a count edited in a detail row's CountView into that row's ProductInfo; unit changes are
 * ignored.
 */
package com.wellavan.lightapp.dms.huidanqueren.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

class CountChangeListener implements CountView.CountListener {
    final OrderDetailAdapter adapter;
    final OrderDetailAdapter.OrderDetailHolder holder;

    /**
     * The item is looked up from titleTv's tag when the count changes, and OrderDetailAdapter
     * re-tags it on every bind, so a recycled row writes to the item it now shows.
     */
    CountChangeListener(OrderDetailAdapter orderDetailAdapter, OrderDetailAdapter.OrderDetailHolder orderDetailHolder) {
        this.adapter = orderDetailAdapter;
        this.holder = orderDetailHolder;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        ((ProductInfo) holder.titleTv.getTag()).setCountValue(StringUtils.parseDouble(count));
    }
}
