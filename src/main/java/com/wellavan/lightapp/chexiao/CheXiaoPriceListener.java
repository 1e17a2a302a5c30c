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
            view.setPrice(value.substring(0, Math.max(0, value.length() - 1)), false);
            return;
        }

        double returnTotal = 0.0;
        // The last child of returnContent is left out of the sum; only the views before it are
        // read as CheXiaoCountView lines.
        for (int i = 0; i < activity.returnContent.getChildCount() - 1; i++) {
            CheXiaoCountView itemView = (CheXiaoCountView) activity.returnContent.getChildAt(i);
            CartItem item = (CartItem) itemView.getTag();
            double count = StringUtils.toDouble(item.getCount(), 0.0);
            // The line's quantity in base units: count times the unit ratio (1.0 when it does not
            // parse).
            double unitRatio = StringUtils.toDouble(itemView.getPdUnit().getUnitRatio(), 1.0);
            returnTotal += unitRatio * count;
        }

        // A zero total would make the ratio divide by zero, so the last typed character is dropped
        // instead.
        if (returnTotal == 0.0) {
            view.setPrice(value.substring(0, Math.max(0, value.length() - 1)), false);
        } else {
            double targetTotal = StringUtils.toDouble(view.getPrice(), 0.0);
            // The entered total over the base quantity is the base-unit price, e.g. 150 entered
            // over 100 base units gives 1.5.
            double factor = targetTotal / returnTotal;
            activity.applyPriceToReturn(factor, "");
        }
    }
}
