/*
 * Computes the total of the selected cart items and posts it to the activity's mHandler as two
 * Messages. The first, with what 33652737, carries the amount prefixed with the currency symbol.
 * The second, with what 33652738, carries a price summary. Only Messages leave this method; it
 * touches no views.
 */
package com.wellavan.lightapp.product;

import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

class TotalAmountLoader implements Runnable {
    final ProductSelectSugActivity activity;

    TotalAmountLoader(ProductSelectSugActivity productSelectSugActivity) {
        activity = productSelectSugActivity;
    }

    @Override
    public void run() {
        List<CartItem> selectedList = activity.adapter.getSelectedItems();
        // With nothing selected, both messages are still sent, as the currency symbol plus "0.00"
        // and as "0", so the displayed values reset.
        if (selectedList == null || selectedList.size() == 0) {
            Message message = new Message();
            message.what = 33652737;
            message.obj = activity.getString(R.string.currency_symbol) + "0.00";
            activity.mHandler.sendMessage(message);
            Message message2 = new Message();
            message2.what = 33652738;
            message2.obj = "0";
            activity.mHandler.sendMessage(message2);
            return;
        }
        double d = 0.0d;
        for (CartItem cartItem : selectedList) {
            // An unparsable quantity or price counts as 0.0, so that line adds nothing. For
            // example, qty "2" and price "3.5" add 7.0.
            d += StringUtils.parseDouble(cartItem.getQty(), 0.0d) * StringUtils.parseDouble(cartItem.getPrice(), 0.0d);
        }
        Message message = new Message();
        message.what = 33652737;
        // The sum is converted to a string and formatted to the app's amount decimal length, with
        // the true flag passed to formatNumberFixed.
        message.obj = activity.getString(R.string.currency_symbol) + ProductPriceHelper.formatNumberFixed("" + d, ProductPriceHelper.getAmountDecimalMaxLength(), true);
        activity.mHandler.sendMessage(message);
        Message message2 = new Message();
        message2.what = 33652738;
        message2.obj = ProductPriceHelper.buildPriceSummary(selectedList);
        activity.mHandler.sendMessage(message2);
    }
}
