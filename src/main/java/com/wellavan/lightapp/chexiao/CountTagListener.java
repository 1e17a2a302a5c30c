package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

/**
 * Updates the count of the tagged CartItem when the count text changes;
 * price changes are ignored.
 */
class CountTagListener implements CheXiaoCountView.CheXiaoCountListener {
    final XiaoShouDanItemModifyActivity activity;

    CountTagListener(XiaoShouDanItemModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(String value, CheXiaoCountView view) {
        // The view's default tag must hold the CartItem; any other tag type throws
        // ClassCastException.
        CartItem item = (CartItem) view.getTag();
        // Thousands separators are stripped first, so "1,200" is stored as 1200.
        double count = StringUtils.parseDouble(value.replaceAll(",", ""));
        item.setCount(count);
    }

    @Override
    public void onPriceChanged(String value, CheXiaoCountView view) {
        // intentionally empty
    }
}
