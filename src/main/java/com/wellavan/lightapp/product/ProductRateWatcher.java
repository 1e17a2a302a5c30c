/*
 * Back-computes the unit price from a total typed into feeEdit. After the base watcher accepts the
 * text at amount precision, the total is divided by productCache's count and rounded to price
 * precision. The result is stored as the price and shown formatted in priceEdit.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class ProductRateWatcher extends NumberInputWatcher{
	final ProductDetailActivityNew activity;

	ProductRateWatcher(ProductDetailActivityNew productdetailactivitynew, double minValue, EditText editText,
			String tip) {
		super(minValue,editText,tip);
		this.activity = productdetailactivitynew;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		double d;
		double d1;
        // Changes made while feeEdit has no focus are ignored, so text set by code into feeEdit
        // does not rewrite the price.
        if (!activity.feeEdit.hasFocus())
            return;
        setDecimalPlaces(ProductPriceHelper.getAmountDecimalMaxLength());
        super.afterTextChanged(editable);
        if (isSuppressed())
            return;
        // derive the unit price from the entered amount and the count
        d = StringUtils.parseDouble(editable.toString(), 0.0D);
        d1 = StringUtils.valueOrDefault(activity.productCache.getCount(), 0.0D);
        // With no positive count the price stays as it is. For example, 100 over a count of 3
        // gives 33.333…, rounded to the price decimal length.
        if (d1 > 0.0D) {
            double d2 = ProductPriceHelper.roundDouble(d / d1, ProductPriceHelper.getPriceDecimalMaxLength());
            activity.productCache.setPrice(Double.valueOf(d2));
            activity.priceEdit.setText(ProductPriceHelper.formatNumber(""
                          + d2, ProductPriceHelper.getPriceDecimalMaxLength(), false));
        }
	}
	
	

}
