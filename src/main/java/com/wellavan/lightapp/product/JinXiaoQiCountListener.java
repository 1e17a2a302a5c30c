/*
 * Writes each count edit from a CheXiaoCountView on the JinXiaoQi screen into the CartItem carried
 * as that view's tag. Price edits are ignored.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

class JinXiaoQiCountListener implements CheXiaoCountView.CheXiaoCountListener {
    final ProductDetailActivityNewForJinXiaoQi activity;

    JinXiaoQiCountListener(ProductDetailActivityNewForJinXiaoQi jxq) {
        activity = jxq;
    }

    @Override
    public void onCountChanged(String count, CheXiaoCountView v) {
        // Every view wired to this listener must carry its CartItem as the tag; the item is
        // changed in place.
        CartItem it = (CartItem) v.getTag();
        // Grouping commas are stripped before parsing, so "1,250" is stored as 1250.
        String verified = count.replaceAll(",", "");
        it.setCount(StringUtils.toDouble(verified));
    }

    @Override
    public void onPriceChanged(String price, CheXiaoCountView v) {
        // do nothing
    }
}
