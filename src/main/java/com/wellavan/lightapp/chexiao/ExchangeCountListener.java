/*
 * Keeps the CartItem stored as the view's tag in step with the count typed into that view; price
 * edits do not touch the item.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

/**
 * Updates the count of the tagged CartItem on count change.
 * Price changes ignored.
 */
class ExchangeCountListener implements CheXiaoCountView.CheXiaoCountListener {
    final XiaoShouDanItemModifyActivity activity;

    ExchangeCountListener(XiaoShouDanItemModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(String value, CheXiaoCountView view) {
        CartItem item = (CartItem) view.getTag();
        // Grouping commas are stripped before parsing, so "1,200" is stored as 1200.
        double count = StringUtils.parseDouble(value.replaceAll(",", ""));
        item.setCount(count);
    }

    @Override
    public void onPriceChanged(String value, CheXiaoCountView view) {
        // intentionally empty
    }
}
