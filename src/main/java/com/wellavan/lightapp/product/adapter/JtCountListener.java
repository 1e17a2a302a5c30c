/*
 * Saves edits made in the split-unit inputs of a count-entry row. A count change re-reads every
 * CountView in the row's container, multiplies each count by its unit ratio and stores the sum
 * against the product's default unit, reversing the split CartCountAdapter makes when binding. A
 * unit change stores the chosen unit on the item instead, and both paths write the item with
 * insertPdCache.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.view.CountView;

class JtCountListener implements CountView.CountListener {
    final CartCountAdapter adapter;
    final CartCountAdapter.ViewHolder holder;

    JtCountListener(CartCountAdapter cartCountAdapter, CartCountAdapter.ViewHolder viewHolder) {
        this.adapter = cartCountAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct offlineProduct) {
        CartItem cartItem = (CartItem) this.holder.deleteButton.getTag();
        cartItem.setUnitId(offlineProduct.getId());
        cartItem.setUnitName(offlineProduct.getName());
        JxcCacheManager.getInstance(this.adapter.context).insertPdCache(cartItem);
    }

    @Override
    public void onCountChanged(CountView countView, String countViewTextStr) {
        Double orDefault;
        CartItem item = (CartItem) this.holder.deleteButton.getTag();
        // The tag is the item bound to this row, so an edit updates the item currently shown.
        if (item != null) {
            // 按各单位比例累加总数量
            Double valueOf = null;
            // Inputs with a null count are skipped. For inputs of 2 at ratio 12 and 3 at ratio 1
            // the total is 2 × 12 + 3 × 1 = 27.
            for (int i = 0; i < this.holder.countViewContainerJT.getChildCount(); i++) {
                View childAt = this.holder.countViewContainerJT.getChildAt(i);
                if ((childAt instanceof CountView) && ((CountView) childAt).getCount() != null) {
                    if (valueOf == null) {
                        double doubleValue = ((CountView) childAt).getCount().doubleValue();
                        // An input without a unit counts at ratio 1; a unit's ratio goes through
                        // orDefault with 1.0.
                        if (((CountView) childAt).getUnit() == null) {
                            orDefault = 1.0d;
                        } else {
                             orDefault = com.welmerex.gaea.client.util.StringUtils.orDefault(((CountView) childAt).getUnit().getRatio(), 1.0d);
                        }

                        valueOf = Double.valueOf(orDefault * doubleValue);
                    } else {
                        double doubleValue2 = valueOf.doubleValue();
                        double doubleValue3 = ((CountView) childAt).getCount().doubleValue();
                         if (((CountView) childAt).getUnit() == null) {
                            orDefault = 1.0d;
                        } else {
                             orDefault = com.welmerex.gaea.client.util.StringUtils.orDefault(((CountView) childAt).getUnit().getRatio(), 1.0d);
                        }
                        valueOf = Double.valueOf(orDefault * doubleValue3 + doubleValue2);
                    }
                }

            }
            // The total is kept in the default unit, so the item's unit is reset here whatever
            // units the inputs show.
            OfflineProduct unit = OfflineProductStore.getInstance(this.adapter.context).getDefaultUnit(item.getProductId());
            item.setCount(com.welmerex.gaea.client.util.StringUtils.toDouble("" + valueOf));
            item.setUnitId(unit.getId());
            item.setUnitName(unit.getName());
            JxcCacheManager.getInstance(this.adapter.context).insertPdCache(item);
        }
    }
}
