/*
 * Replaces the property item at one slot of activity.selectedProducts with another, both taken
 * from the clicked view's tag. It then rebuilds the property views and reloads the product.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.model.ProductPropertyItem;

import java.util.List;

class ProductSwapClickListener implements View.OnClickListener {
    final ProductDetailActivityNew activity;

    ProductSwapClickListener(ProductDetailActivityNew activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // tag holds the slot index and the item to put there
        List list = (List) v.getTag();
        int index = StringUtils.parseInt((new StringBuilder()).append(list.get(0)).toString(), 0);
        // Slots at or past the end of the list are ignored, and so are items already selected,
        // which keeps the list free of duplicates. A non-numeric index parses to 0.
        if ((activity.selectedProducts.size() > index) && (!activity.selectedProducts.contains(list.get(1)))) {
            activity.selectedProducts.remove(index);
            activity.selectedProducts.add(index, (ProductPropertyItem) list.get(1));
            activity.buildPropertyViews();
            activity.reloadProduct();
        }
    }
}
