/*
 * Saves edits made in the single count input of a count-entry row to the cache. A count change
 * parses the text and stores it, while a unit change stores the new unit, clears the count when
 * the unit differs and rescales the item's amount by the ratio between the new and old units.
 */
package com.wellavan.lightapp.product.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class MainCountListener implements CountView.CountListener {
    final CartCountAdapter adapter;
    final CartCountAdapter.ViewHolder holder;

    MainCountListener(CartCountAdapter cartCountAdapter, CartCountAdapter.ViewHolder viewHolder) {
        this.adapter = cartCountAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct offlineProduct) {
        CartItem cartItem = (CartItem) this.holder.deleteButton.getTag();

        OfflineProductStore offlineProductStore = OfflineProductStore.getInstance(adapter.context);
        // The old unit must be read before setUnitId below replaces the id.
        OfflineProduct unit = offlineProductStore.getTopUnit("" + cartItem.getUnitId());

        // 判断单位是否变化
        if (!("" + cartItem.getUnitId()).equals(offlineProduct.getId())) {
            // The ids are compared as strings; a unit other than the stored one drops the count
            // rather than converting it.
            cartItem.setCount((Double) null);
        }


        cartItem.setUnitId(offlineProduct.getId());
        cartItem.setUnitName(offlineProduct.getName());

        // 更新amount
        Product product = OfflineProductStore.getInstance(adapter.context).getProductById(cartItem.getProductId());
        double price = com.welmerex.gaea.client.util.StringUtils.orDefault(ProductPriceHelper.getItemPrice(cartItem, product), 0);
        
        // 单价 = (新单位 / 原单位) * 原单价
        double newPrice = com.welmerex.gaea.client.util.StringUtils.orDefault(offlineProduct.getRatio(), 1d) /
                (unit != null ? com.welmerex.gaea.client.util.StringUtils.orDefault(unit.getRatio(), 1d) : 1d) * price;
        // With an old ratio of 1, a price of 2.5 and a new ratio of 12, the amount becomes 12 / 1
        // × 2.5 = 30; a missing old unit or ratio counts as 1.
        cartItem.setAmount(newPrice);

        JxcCacheManager.getInstance(adapter.context).insertPdCache(cartItem);
    }

    @Override
    public void onCountChanged(CountView countView, String str) {
        CartItem data = (CartItem) this.holder.deleteButton.getTag();
        if (data != null) {
            data.setCount(StringUtils.toDouble(str));

            JxcCacheManager.getInstance(this.adapter.context).insertPdCache(data);
        }
    }
}
