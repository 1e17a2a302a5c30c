/*
 * Handles a tap on a promotion-group row. It opens CuXiaoZuDetailActivity for a result with
 * request code 1002, passing the group's cached CartItem or a new one built from the group. The
 * same selected list and adapter flags are sent as in the single-product detail listener, plus
 * updateStore false and the promotion price label. The CheckBox tag must be a ProductValidity,
 * which ProductSelectAdapter sets in group mode.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.CuXiaoZuDetailActivity;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.io.Serializable;

class CuXiaoZuItemClickListener implements View.OnClickListener {
    final ProductSelectAdapter adapter;
    final CheckBox checkBox;
    CuXiaoZuItemClickListener(ProductSelectAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        CartItem cartItem = adapter.getCache(((ProductValidity) checkBox.getTag()).getId());
        // A group that is not yet picked gets its promotion price and is marked checked. Both its
        // unit name and unit are set to the unit_zu string, since a group is counted as a whole.
        if (cartItem == null) {
            cartItem = new CartItem();
            cartItem.setPdId(((ProductValidity) checkBox.getTag()).getId());
            cartItem.setPrice(((ProductValidity) checkBox.getTag()).getPrice());
            cartItem.setChecked(true);
            cartItem.setUnitName(adapter.getContext().getString(R.string.unit_zu));
            cartItem.setUnit(adapter.getContext().getString(R.string.unit_zu));
        }

        Intent intent = new Intent(adapter.getContext(), CuXiaoZuDetailActivity.class);
        intent.putExtra("updateStore", false);
        intent.putExtra("priceName", adapter.getContext().getString(R.string.cuxiaojia2));
        intent.putExtra("pdCache", cartItem);
        intent.putExtra("pdId", cartItem.getPdId());
        intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
        intent.putExtra("isJT", adapter.modifyPriceCanZero);
        intent.putExtra("cmId", adapter.searchKeyword);
        intent.putExtra("isModify", false);

        ((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
    }
}
