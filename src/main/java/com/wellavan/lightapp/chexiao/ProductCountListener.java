/*
 * Writes changes from a column of count views back into one CartItem. A unit change stores the new
 * unit's id and name. A count change recomputes the section's total in base units.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

/**
 * Keeps one section of a cached product in step with its count views; type 0 is the load (zc),
 * 1 the exchange (hh) and any other value the return (th) section, as fillCountViews numbers them.
 */
class ProductCountListener implements CountView.CountListener {

    final LinearLayout layout;
    final int type;
    final CartItem cacheEntry;
    final BuFenHuiKuProductModifyActivity activity;

    ProductCountListener(BuFenHuiKuProductModifyActivity activity, LinearLayout layout, int type, CartItem cacheEntry) {
        this.activity = activity;
        this.layout = layout;
        this.type = type;
        this.cacheEntry = cacheEntry;
    }

    @Override
    public void onUnitChanged(CountView view, OfflineProduct spec) {
        // The spec passed in is the newly chosen unit, and only the fields of this listener's
        // section are changed.
        if(type == 0) {
            cacheEntry.setUnitId(spec.getId());
            cacheEntry.setUnitName(spec.getName());
        } else if(type == 1) {
            cacheEntry.setChangeUnitId(spec.getId());
            cacheEntry.setChangeUnitName(spec.getName());
        } else {
            cacheEntry.setReturnUnitId(spec.getId());
            cacheEntry.setReturnUnitName(spec.getName());
        }

    }

    @Override
    public void onCountChanged(CountView view, String newCount) {
        // Totals every CountView in the layout, not only the one that changed, as count times its
        // unit ratio. For example, 2 at ratio 12 plus 3 at ratio 1 gives 27. A count that fails to
        // parse adds 0 through the 0.0 default, and child views that are not CountViews are
        // skipped.
        double sum = 0;
        for(int i = 0; i < layout.getChildCount(); ++i) {
            View v = layout.getChildAt(i);
            if(v instanceof CountView) {
                double specValue = ((CountView) v).getUnit().getRatio();
                double count = StringUtils.parseDouble(((CountView) v).getCount(), 0.0);
                sum += count * specValue;
            }
        }

        if(type == 0){
            cacheEntry.setQuantity(sum);
        } else if(type == 1){
            cacheEntry.setCountHH(sum);
        } else {
            cacheEntry.setThCount(sum);
        }

    }

}
