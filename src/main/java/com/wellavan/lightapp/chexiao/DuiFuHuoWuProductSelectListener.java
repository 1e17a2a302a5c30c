/*
 * Rebuilds the goods screen's quantity area when a product is picked, using units read from the
 * offline store. With the product feature on, it builds one CountView row per unit inside
 * llCountViewJt, each re-summed into quantity by DuiFuHuoWuTotalCountListener. Otherwise it resets
 * the single countView to the default unit. A null product leaves the screen unchanged.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.ProductSelectView_vertical;

import java.math.BigDecimal;
import java.util.List;

class DuiFuHuoWuProductSelectListener implements ProductSelectView_vertical.ProductSelectListener {

    final DuiFuHuoWuActivity activity;
    DuiFuHuoWuProductSelectListener(DuiFuHuoWuActivity aty){
        activity=aty;
    }
    @Override
    public void onProductSelected(Product product) {
        if (product != null) {

            activity.spec.setContent(product.selectUnit());
            List<OfflineProduct> units = OfflineProductStore
                    .getInstance(activity.mContext)
                    .getUnits(product.getId());
            OfflineProduct defaultUnit = OfflineProductStore
                    .getInstance(activity.mContext)
                    .getDefaultUnit(product.getId());

            if (CarSaleHelper.isProductFeatureEnabled()) {
                activity.llCount.setVisibility(View.GONE);
                activity.llCountJt.setVisibility(View.VISIBLE);
            } else {
                activity.llCount.setVisibility(View.VISIBLE);
                activity.llCountJt.setVisibility(View.GONE);
                // Unit controls follow the unit count: no units hides the label and the button,
                // one unit shows only the label, and two or more also show the switch button.
                if (units == null || units.size() == 0) {
                    activity.countView.setUnitLabelVisible(false);
                    activity.countView.setUnitButtonShown(false);

                } else if (units.size() == 1) {
                    activity.countView.setUnitLabelVisible(true);
                    activity.countView.setUnitButtonShown(false);

                } else {
                    activity.countView.setUnitLabelVisible(true);
                    activity.countView.setUnitButtonShown(true);

                }
            }
            if (CarSaleHelper.isProductFeatureEnabled()) {
                // unitInfo holds the default unit here, while each row carries its own unit for
                // the totals.
                activity.unitInfo = defaultUnit;

                activity.llCountJt.setVisibility(View.VISIBLE);
                activity.llCount.setVisibility(View.GONE);
                // Old rows are removed first, so picking another product does not stack rows from
                // the previous one.
                activity.llCountViewJt.removeAllViews();

                // restVal is the quantity still to be split across rows. It starts at 0, so every
                // row starts empty.
                double restVal = 0;
                if (units != null && units.size() > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    for (int i = 0; i < units.size(); i++) {
                        layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        OfflineProduct u = units.get(i);
                        CountView c = new CountView(activity.mContext);
                        c.getCountInput().setTextSize(15);
                        c.getCountInput().setTextColor(
                                DuiFuHuoWuActivity.colorDarkText);
                        c.getUnitLabel().setTextSize(15);
                        c.getUnitLabel().setTextColor(
                                DuiFuHuoWuActivity.colorDarkText);
                        c.setUnitButtonShown(false);// 不要显示按钮
                        c.setUnitLabelVisible(true);
                        c.setUnit(u);
                        // The last unit row takes whatever remains, which may be fractional, and
                        // shows an empty field when nothing is left.
                        if (units.size() - 1 == i) {
                            c.setCount(restVal > 0 ? restVal + "" : "");
                        } else {
                            // Other rows take the whole number of this unit that fits: with
                            // restVal 30 and rate 12, count is 2 and restVal becomes 6.
                            int count = (int) (restVal / u.getRate());
                            if (count > 0) {
                                // BigDecimal does the subtraction to avoid binary rounding; 0.3
                                // minus 0.1 stays 0.2.
                                restVal = BigDecimal.valueOf(restVal).subtract(BigDecimal.valueOf(count)
                                        .multiply(BigDecimal.valueOf(u.getRate()))).doubleValue();
                                c.setCount(count + "");
                            }

                        }
                        // Each row gets a total listener that re-sums every row on each edit, so
                        // quantity reflects all rows whichever one changes.
                        c.setDataListener(new DuiFuHuoWuTotalCountListener(this));
                        // getMaxQuantity is passed as the watcher's bound, together with a tip
                        // text ending in that number.
                        NumberInputWatcher watcher = new DuiFuHuoWuProductPriceWatcher(
                                this, ProductPriceHelper.getMaxQuantity(), c.getCountInput(),
                                activity.getString(R.string.num_check_tips_25)
                                        + ProductPriceHelper.getMaxQuantity());
                        c.addCountWatcher(watcher);
                        // Each row gets its own LayoutParams object, so its margins apply to that
                        // row only.
                        if (i != 0) {
                            // Rows after the first get a 6dp top margin, and every row gets a 6dp
                            // right margin.
                            layoutParams.setMargins(0, StringUtils.dip2px(
                                    activity.mContext, 6), StringUtils.dip2px(
                                    activity.mContext, 6), 0);
                            activity.llCountViewJt.addView(c, layoutParams);
                        } else {
                            layoutParams.setMargins(0, 0, StringUtils.dip2px(
                                    activity.mContext, 6), 0);
                            activity.llCountViewJt.addView(c, layoutParams);

                        }
                    }
                }

            } else {
                activity.llCountJt.setVisibility(View.GONE);
                activity.llCount.setVisibility(View.VISIBLE);
                // Clears the old count, switches to the default unit, then empties the text, so no
                // count from the previous product carries over.
                activity.countView.clearCount();
                activity.countView.setUnit(defaultUnit);
                activity.countView.setCount("");
            }

        }
    }
}
