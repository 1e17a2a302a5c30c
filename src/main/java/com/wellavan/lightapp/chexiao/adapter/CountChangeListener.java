/*
 * Writes each quantity edit from a row's CountView into that row's BillProduct, then notifies the
 * adapter's DataChangedListener if one is set.
 */
package com.wellavan.lightapp.chexiao.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.chexiao.model.BillProduct;
import com.wellavan.lightapp.product.view.CountView;

class CountChangeListener implements CountView.CountListener{

    final DetailAdapter.DetailViewHolder holder;
    final DetailAdapter adapter;

    CountChangeListener(DetailAdapter adapter, DetailAdapter.DetailViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCountChanged(CountView c, String count) {
        // The product is read from the title view's tag, which DetailAdapter resets on every bind,
        // so a recycled row edits the product it shows now.
        BillProduct billProduct = (BillProduct)holder.titleTv.getTag();
        billProduct.num = StringUtils.parseDouble(count);
        if(adapter.listener != null){
            adapter.listener.onDataChanged();
        }
    }

    @Override
    public void onUnitChanged(CountView c, OfflineProduct u) {

    }
}
