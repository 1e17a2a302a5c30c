/*
 * Sets up CartCountAdapter for pick-up counts. It reports that zero counts are not allowed, labels
 * the action with the pick_up_count string and reports prices as not editable.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;

import java.util.List;

public class PickUpAdapter extends CartCountAdapter {
    public PickUpAdapter(Context context, List<CartItem> cartitems, boolean flag) {
        super(context, cartitems, flag);
    }

    @Override
    public boolean allowZeroCount() {
        return false;
    }

    @Override
    public String getActionLabel() {
        return context.getString(R.string.pick_up_count);
    }

    public boolean isPriceEditable() {
        return false;
    }
}
