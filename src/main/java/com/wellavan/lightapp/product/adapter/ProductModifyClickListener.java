/*
 * Handles a tap on the cart icon in product mode of ProductSelectAdapter. It prepares a CartItem
 * with the product id, the item price and a unit. It then starts XiaoShouDanItemModifyActivity
 * with the adapter's tab type, the selected list, its flags, the calling activity's class as
 * notifyClass and the select_pd title.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.XiaoShouDanItemModifyActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

class ProductModifyClickListener implements View.OnClickListener {
    final ProductSelectAdapter adapter;
    final CheckBox checkBox;

    ProductModifyClickListener(ProductSelectAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        CartItem cartItem = new CartItem();
        cartItem.setPdId(((Product) checkBox.getTag()).getId());


        // The price is computed before the unit is set, so getItemPrice sees an item that carries
        // only the product id.
        cartItem.setPrice(ProductPriceHelper.getItemPrice(cartItem, (Product) (checkBox.getTag()), false));
        // The product's own unit is used only when price editing is allowed and the product has
        // unit info. In every other case the default unit comes from the offline product store.
        if (adapter.canModifyPrice && ((Product) (checkBox.getTag())).getUnitInfo() != null) {
            cartItem.setUnitName(((Product) (checkBox.getTag())).getUnitName());
            cartItem.setUnit(((Product) (checkBox.getTag())).getUnit());
        } else {
            // 添加默认单位
            OfflineProduct product = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartItem.getPdId());
            cartItem.setUnitName(product.getUnitName());
            cartItem.setUnit(product.getUnit());
        }

        Intent intent = new Intent(adapter.getContext(), XiaoShouDanItemModifyActivity.class);
        intent.putExtra("type", "all");
        intent.putExtra("tab_type", adapter.getTabType());
        intent.putExtra("pId", cartItem.getPdId());
        intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
        intent.putExtra("isJT", adapter.modifyPriceCanZero);
        intent.putExtra("cmId", adapter.searchKeyword);
        intent.putExtra("isModify", false);
        // The screen receives the calling activity's class, which needs the adapter's context to
        // be an Activity, as the cast also requires.
        intent.putExtra("notifyClass", ((Activity) adapter.getContext()).getClass());
        intent.putExtra("titleName", adapter.getContext().getString(R.string.select_pd));

        // This is a plain start, not startActivityForResult, so the result does not come back
        // through request code 1002.
        adapter.getContext().startActivity(intent);
    }
}
