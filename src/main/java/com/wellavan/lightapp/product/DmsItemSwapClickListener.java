/*
 * Replaces one selected property value on the DMS screen when a property button is clicked. It
 * then redraws the property buttons and reloads the product for the new combination.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.model.ProductPropertyItem;

import java.util.List;

class DmsItemSwapClickListener implements View.OnClickListener {
    final ProductDetailActivityNewForDMS activity;

    DmsItemSwapClickListener(ProductDetailActivityNewForDMS dms) {
        activity = dms;
    }

    @Override
    public void onClick(View v) {
        // The tag is a list. Element 0 is the slot position, read through its string form with 0
        // as fallback, and element 1 is the new ProductPropertyItem.
        List ls = (List) v.getTag();
        int pos = StringUtils.parseInt(ls.get(0) + "", 0);
        // Out-of-range slots and values already selected are ignored. For example, with 2 selected
        // values, position 2 does nothing.
        if (activity.selectedPropValues.size() > pos && !activity.selectedPropValues.contains(ls.get(1))) {
            // Removing and then inserting at the same index keeps the list size and the order of
            // the other slots.
            activity.selectedPropValues.remove(pos);
            activity.selectedPropValues.add(pos, (ProductPropertyItem) ls.get(1));
            activity.showPropertyButtons();
            activity.reloadProduct();
        }
    }
}
