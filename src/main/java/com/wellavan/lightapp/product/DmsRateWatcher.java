/*
 * Turns a total typed into the DMS fee field into a unit price. After the base watcher handles the
 * number at amount precision, the total is divided by the cart item's count. The result is rounded
 * to price precision, stored, and shown.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class DmsRateWatcher extends NumberInputWatcher{
	final ProductDetailActivityNewForDMS activity;

	DmsRateWatcher(ProductDetailActivityNewForDMS productdetailactivitynewfordms, double minValue, EditText editText, String s) {
		super(minValue,editText,s);
		this.activity = productdetailactivitynewfordms;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		double d;
		double d1;
        // Text set while the fee field is not focused is ignored, so programmatic updates do not
        // rewrite the price.
        if (!activity.feeEdit.hasFocus())
            return;
        setDecimalPlaces(ProductPriceHelper.getAmountDecimalMaxLength());
        super.afterTextChanged(editable);
        if (isSuppressed())
            return;
        d = StringUtils.parseDouble(editable.toString(), 0.0D);
        d1 = StringUtils.valueOrDefault(activity.cartItem.getCount(), 0.0D);
        // A zero or missing count leaves the price unchanged instead of dividing by zero. For
        // example, 100 over 8 gives 12.5.
        if (d1 > 0.0D) {
            double d2 = ProductPriceHelper.roundDouble(d / d1, ProductPriceHelper.getPriceDecimalMaxLength());
            activity.cartItem.setPrice(Double.valueOf(d2));
            activity.setPriceText(new StringBuilder()
                    .append(d2).toString());
        }
	}

}
