/*
 * Reacts to a date change in one batch row of the JinXiaoQi screen. Each row is a LinearLayout
 * whose child 0 is the date view, child 1 a label and child 2 a container of batch views, each
 * tagged with a CartItem. On a change it computes the days left until expiry, looks up a price
 * tier for that number of days, updates the label, and writes the production date, expiry date and
 * rule name into every batch item in the row. StoreCountHelper's display type decides whether the
 * picked date counts as the production date or the expiry date.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.store.model.StoreBean;
import com.wellavan.lightapp.view.BaseDateView;
import com.wellavan.lightapp.view.LabelViewH;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

class ProductionDateListener implements BaseDateView.DateChangedHasViewListener {
    final ProductDetailActivityNewForJinXiaoQi activity;

    ProductionDateListener(ProductDetailActivityNewForJinXiaoQi jxq) {
        activity = jxq;
    }

    @Override
    public void onDateChanged(BaseDateView v, HashMap<String, String> extTag) {
        // The changed view's parent is taken as the row, so the date view must sit directly inside
        // that row layout.
        LinearLayout lay = (LinearLayout) v.getParent();
        try {
            // The date is read back from child 0 as yyyy-MM-dd; null means no date is chosen.
            String productDt = ((BaseDateView) lay.getChildAt(0)).getDateString("yyyy-MM-dd");
            if (productDt == null) {
                ((LabelViewH) lay.getChildAt(1)).setValue("");
                // With no date, every batch item's dates and rule name are cleared along with the
                // label, so no stale values remain.
                LinearLayout batchs = (LinearLayout) lay.getChildAt(2);
                for (int i = 0; i < batchs.getChildCount(); i++) {
                    View bv = batchs.getChildAt(i);
                    CartItem it = (CartItem) bv.getTag();
                    it.setExpiryDate("");
                    it.setProductionDate("");
                    it.setRuleName("");
                }
            } else {
                // activity.df must parse the yyyy-MM-dd string. If it throws, nothing below runs
                // and the label and items keep their old values.
                Date prDt = activity.df.parse(productDt);

                Calendar cPrDt = Calendar.getInstance();
                cPrDt.setTime(prDt);
                // In production-date mode the shelf life is added to reach the expiry date;
                // otherwise the picked date already is the expiry date.
                if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.PRODUCTION_DATE) {
                    // A shelf life that does not parse shifts the date by 0 days, because 0 is
                    // passed as the fallback.
                    cPrDt.add(Calendar.DATE, StringUtils.parseInt(activity.product.getShelfLifeDays(), 0));
                }
                // One is added to the daysBetween result from today to the expiry date; per the
                // note below, a result under 1 means the expiry is past.
                int days = StringUtils.daysBetween(new Date(), cPrDt.getTime()) + 1;

                // The tier is looked up before the overdue check, so overdue rows still pass its
                // storeAddress to their batch items as the rule name.
                StoreBean priceRle = ProductPriceHelper.findPriceTier(days, activity.resultList);
                // A value below 1 means the expiry is already past; the price tier is then not
                // shown.
                if (days < 1) {
                    ((LabelViewH) lay.getChildAt(1))
                            .setValue(activity.getString(R.string.overdue));
                } else {
                    ((LabelViewH) lay.getChildAt(1))
                            .setValue(activity.getString(R.string.about)
                                    + ProductPriceHelper.formatDays(days)
                                    + (priceRle == null ? "" : "  " + priceRle.storeAddress));
                }

                // Each batch item starts again from prDt, not from cPrDt, which has already been
                // shifted for the label.
                LinearLayout batchs = (LinearLayout) lay.getChildAt(2);
                for (int i = 0; i < batchs.getChildCount(); i++) {
                    View bv = batchs.getChildAt(i);
                    CartItem it = (CartItem) bv.getTag();

                    // A fresh Calendar for each item keeps the shelf-life shift from adding up
                    // across items.
                    Calendar cDt = Calendar.getInstance();
                    cDt.setTime(prDt);

                    if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.PRODUCTION_DATE) {
                        // In production-date mode, the picked date becomes the production date and
                        // the expiry is that date plus the shelf life. For example, a 30-day shelf
                        // life puts the expiry 30 days after the picked date.
                        it.setProductionDate(((BaseDateView) lay.getChildAt(0)).getDateString("yyyy-MM-dd"));
                        cDt.add(Calendar.DATE, StringUtils.parseInt(activity.product.getShelfLifeDays(), 0));
                        it.setExpiryDate(activity.df.format(cDt.getTime()));
                    } else {
                        // In expiry-date mode, the picked date becomes the expiry date and the
                        // production date is found by subtracting the shelf life.
                        it.setExpiryDate(((BaseDateView) lay.getChildAt(0)).getDateString("yyyy-MM-dd"));
                        cDt.add(Calendar.DATE, -StringUtils.parseInt(activity.product.getShelfLifeDays(), 0));
                        it.setProductionDate(activity.df.format(cDt.getTime()));
                    }
                    // The rule name is the tier's storeAddress, or empty when no tier matched.
                    it.setRuleName(priceRle == null ? "" : priceRle.storeAddress);
                }
            }
        } catch (ParseException e) {
            // A parse failure is only printed, and the row is left unchanged.
            e.printStackTrace();
        }
    }
}
