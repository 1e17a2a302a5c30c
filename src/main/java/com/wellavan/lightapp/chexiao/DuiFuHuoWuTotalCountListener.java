/*
 * Recomputes the goods screen's quantity from every per-unit CountView row whenever one of their
 * counts changes.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class DuiFuHuoWuTotalCountListener implements CountView.CountListener {

    final DuiFuHuoWuProductSelectListener outer;
    DuiFuHuoWuTotalCountListener(DuiFuHuoWuProductSelectListener l){
        outer=l;
    }
    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {

    }

    @Override
    public void onCountChanged(CountView countView, String countStr) {
        // The total is the sum of count times unit rate over each CountView child. Rows of rate 12
        // and 1 with counts 2 and 5 give 29.
        double total = 0;
        for (int i = 0; i < outer.activity.llCountViewJt.getChildCount(); i++) {
            View itemView = outer.activity.llCountViewJt.getChildAt(i);
            // Children that are not CountViews are skipped.
            if (itemView instanceof CountView) {
                OfflineProduct unit = ((CountView) itemView).getUnit();
                double unitVal = unit.getRate();
                total += StringUtils.parseDouble(((CountView) itemView)
                        .getCount(), 0) * unitVal;

            }

        }
        outer.activity.quantity = total;
    }
}
