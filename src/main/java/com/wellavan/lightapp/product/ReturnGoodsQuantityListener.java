/*
 * Writes count edits from a return-goods row view into the CartItem carried as its tag, without
 * refreshing any total. Price edits are ignored.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

class ReturnGoodsQuantityListener implements CheXiaoCountView.CheXiaoCountListener {
    final ProductDetailActivityNewForReturnGoods activity;
    
    ReturnGoodsQuantityListener(ProductDetailActivityNewForReturnGoods rg) {
        activity = rg;
    }

    @Override
    public void onCountChanged(String count, CheXiaoCountView v) {
        CartItem it = (CartItem) v.getTag();
        // Grouping commas are stripped before parsing, so "2,500" becomes 2500.
        String verified = count.replaceAll(",", "");
        it.setCount(StringUtils.toDouble(verified));
    }

    @Override
    public void onPriceChanged(String price, CheXiaoCountView v) {
        // do nothing
    }
}
