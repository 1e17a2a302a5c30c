package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

/**
 * Scales the return lines by the ratio between the entered amount and the
 * current total of those lines.
 */
class CheXiaoPriceListener implements CheXiaoCountView.CheXiaoCountListener {
    final XiaoShouDanItemModifyActivity activity;

    CheXiaoPriceListener(XiaoShouDanItemModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(String value, CheXiaoCountView view) {
        // intentionally empty
    }

    @Override
    public void onPriceChanged(String value, CheXiaoCountView view) {
        if (!activity.hasReturnCount()) {
            // With no return quantities the last typed character is dropped from the price, so the
            // amount cannot be entered.
            view.setPrice(value.substring(0, value.length() - 1), false);
            return;
        }

        double returnTotal = 0.0;
        // The last child of returnContent is left out of the sum; only the views before it are
        // read as CheXiaoCountView lines.
        for (int i = 0; i < activity.returnContent.getChildCount() - 1; i++) {
            CheXiaoCountView itemView = (CheXiaoCountView) activity.returnContent.getChildAt(i);
            CartItem item = (CartItem) itemView.getTag();
            double count = StringUtils.toDouble(item.getCount(), 0.0);
            // A base price that does not parse counts as 1.0, so such a line adds its bare count
            // to the total.
            double basePrice = StringUtils.toDouble(itemView.getProduct().getBasePrice(), 1.0);
            returnTotal += basePrice * count;
        }

        // A zero total would make the ratio divide by zero, so the last typed character is dropped
        // instead.
        if (returnTotal == 0.0) {
            view.setPrice(value.substring(0, value.length() - 1), false);
        } else {
            double targetTotal = StringUtils.toDouble(view.getPriceText(), 0.0);
            // The ratio is entered total over current total, e.g. 150 entered over lines worth 100
            // gives 1.5.
            double factor = targetTotal / returnTotal;
            activity.applyPriceToReturn(factor, "");
        }
    }
}
