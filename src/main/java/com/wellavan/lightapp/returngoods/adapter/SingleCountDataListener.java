/*
 * Writes the value typed in a row's single count view into that row's cart item and redraws the
 * row amount through showAmount. The cart item and the product come from the layout and code view
 * tags set in ProductSelectAdapter.bindView. When either of them is null, nothing changes.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class SingleCountDataListener implements CountView.CountListener{
    final ProductSelectAdapter adapter;
    final RelativeLayout layout;
    final TextView codeView;
    final TextView amountView;

    @Override
    public void onUnitChanged(CountView view, OfflineProduct unit){}

    @Override
    public void onCountChanged(CountView view, String count){
        CartItem cartItem = (CartItem)layout.getTag();
        if(cartItem != null){
            Product product = (Product)codeView.getTag();
            if(product != null){
                // The typed value is stored directly, without the ratio summing done for the
                // per-unit layout.
                cartItem.setCount(StringUtils.parseDouble(count));
                adapter.showAmount(amountView, cartItem, product);
            }
        }
    }

    SingleCountDataListener(ProductSelectAdapter adapter, RelativeLayout layout, TextView codeView, TextView amountView){
        this.adapter = adapter;
        this.layout = layout;
        this.codeView = codeView;
        this.amountView = amountView;
    }
}
