/*
 * Quantity cart built on CartCountAdapter. It returns false from allowZeroCount and labels the
 * action with the count_label string followed by a full-width colon. It also declares
 * isRelInventory returning false.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;

import java.util.List;

/**
 * 产品数量购物车
 */
public class DmsCountCartAdapter extends CartCountAdapter {

    public DmsCountCartAdapter(Context context, List<CartItem> items, boolean isJT) {
        super(context, items, isJT);
    }

    @Override
    public boolean allowZeroCount() {
        return false;
    }

    @Override
    public String getActionLabel() {
        return context.getString(R.string.count_label)+"：";
    }

    /**
     *是否关联总库存
     * @return
     */
    public boolean isRelInventory(){
        return false;
    }
}
