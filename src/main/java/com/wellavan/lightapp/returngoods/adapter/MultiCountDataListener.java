/*
 * Keeps a cart item in step with the per-unit count views that ProductSelectAdapter.bindView
 * builds for the isJT layout. The cart item comes from the row's cart layout tag and the product
 * from the code view tag, both set during binding; when either is missing nothing changes. On each
 * count change every unit view is read again and its count is scaled by its ratio, so the stored
 * count is the total across units. The amount text is then redrawn through showAmount.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class MultiCountDataListener implements CountView.CountListener{
    final ProductSelectAdapter adapter;
    final RelativeLayout layout;
    final TextView codeView;
    final LinearLayout unitLayout;
    final TextView amountView;

    MultiCountDataListener(ProductSelectAdapter adapter, RelativeLayout layout, TextView codeView,
            LinearLayout unitLayout, TextView amountView){
        this.adapter = adapter;
        this.layout = layout;
        this.codeView = codeView;
        this.unitLayout = unitLayout;
        this.amountView = amountView;
    }

    @Override
    public void onUnitChanged(CountView view, OfflineProduct unit){
        // The cart layout tag is null when the product is not in the cart, so unit changes are
        // ignored for such rows.
        CartItem cartItem = (CartItem)layout.getTag();
        if(cartItem == null){
            return;
        }
        cartItem.setUnitId(unit.getUnitId());
        cartItem.setUnitName(unit.getUnitName());
    }

    @Override
    public void onCountChanged(CountView view, String count){
        CartItem cartItem = (CartItem)layout.getTag();
        if(cartItem != null){
            Product product = (Product)codeView.getTag();
            if(product != null){
                // total count in base units: sum of each unit's count times its ratio
                double counts = 0;
                // Every unit view is read, not only the one just edited; for example, ratios 12
                // and 1 with counts 2 and 5 store 29.
                for (int i = 0; i < unitLayout.getChildCount(); i++) {
                    View child = unitLayout.getChildAt(i);
                    // Other child views in the unit layout are skipped.
                    if (child instanceof CountView) {
                        OfflineProduct unit = ((CountView) child).getUnit();
                        counts += unit.getRatio() * StringUtils.toDoubleOrDefault(((CountView) child).getCount(), 0);
                    }
                }
                cartItem.setCount(StringUtils.parseDouble(counts+""));
                adapter.showAmount(amountView, cartItem, product);
            }
        }
    }
}
