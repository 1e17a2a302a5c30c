/*
 * Handles count and price edits from a return-goods row view whose tag is its CartItem. Both store
 * the edited value on the item and refresh the screen total. A price edit also passes a price per
 * rate unit, together with the row's unit id, to updatePrices.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

class ReturnGoodsCountListener implements CheXiaoCountView.CheXiaoCountListener {
    final ProductDetailActivityNewForReturnGoods activity;

    ReturnGoodsCountListener(ProductDetailActivityNewForReturnGoods rg) {
        activity = rg;
    }

    @Override
    public void onCountChanged(String count, CheXiaoCountView v) {
        CartItem it = (CartItem) v.getTag();
        // Grouping commas are removed before parsing, so "1,200" is stored as 1200.
        String verified = count.replaceAll(",", "");
        it.setCount(StringUtils.toDouble(verified));
        // The total is refreshed after the item changes, so it includes the new count.
        activity.updateTotal();

    }

    @Override
    public void onPriceChanged(String price, CheXiaoCountView v) {
        CartItem it = (CartItem) v.getTag();
        OfflineProduct unit = v.getPdUnit();
        
        String verified = price.replaceAll(",", "");
        it.setPrice(StringUtils.toDouble(verified));
        
        // The stored price is read back and divided by the unit's rate; a rate that does not parse
        // counts as 1.0. For example, a price of 24 at rate 12 gives 2.
        double unitPrice = StringUtils.parseDouble(it.getPrice(), 0.0) 
                /  StringUtils.parseDouble(unit.getRate(), 1.0);
        activity.updatePrices(unitPrice, unit.getUnitId());
        // updateTotal runs last, after updatePrices has been given the new unit price.
        activity.updateTotal();
    }
}
