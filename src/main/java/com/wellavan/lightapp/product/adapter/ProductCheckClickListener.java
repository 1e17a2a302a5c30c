/*
 * Toggles a product's selection when its row is tapped. It builds a fresh CartItem with the
 * product's default unit and price. Both count and book count are set to the stock column chosen
 * by the adapter's cacheKey, so the difference starts at zero. The item is then added, or, if the
 * product is already cached, the cached item is removed instead. notifyDataSetChanged then reports
 * the new selected count and rebinds the rows.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

class ProductCheckClickListener implements View.OnClickListener {

    private final CheLiangPanDianSelectAdapter adapter;
    private final CheckBox checkBox;

    ProductCheckClickListener(final CheLiangPanDianSelectAdapter adapter, final CheckBox checkBox){
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        final CartItem cartItem = new CartItem();
        // The product comes from the checkbox tag that bindView set for this row.
        final Product product = (Product) checkBox.getTag();
        cartItem.setProductId(product.getId());
        OfflineProduct mUnit = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartItem.getProductId());
        cartItem.setPrice(ProductPriceHelper.getDefaultPrice(new CartItem(), product));
        cartItem.setUnitName(mUnit.getUnitName());
        cartItem.setUnitId(mUnit.getUnitId());

        // These branches must match bindView's cacheKey branches so that the book value a row
        // shows equals the book count that is stored.
        if ("cx_pd_zc_cache".equals(adapter.cacheKey)) {
            cartItem.setCount(product.getZcStock()); // 库存
            cartItem.setBookCount(product.getZcStock()); // 之前网上的库存
        } else if ("cx_pd_hh_cache".equals(adapter.cacheKey)) {
            cartItem.setCount(product.getHhStock());
            cartItem.setBookCount(product.getHhStock());
        } else if ("cx_pd_th_cache".equals(adapter.cacheKey)) {
            cartItem.setCount(product.getThStock());
            cartItem.setBookCount(product.getThStock());
        }

        cartItem.setDiffCount(0d); // 差异数量

        // When the product is already selected, the item just built is discarded and only the
        // removal happens.
        if (adapter.getCache(cartItem.getProductId()) != null) { // 缓存中查找
            adapter.removeCache(cartItem.getProductId());
        } else {
            adapter.getSelectedItems().add(cartItem);
        }
        adapter.notifyDataSetChanged();
    }
}
