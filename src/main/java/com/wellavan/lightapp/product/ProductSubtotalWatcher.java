/*
 * Handles price typed into priceEdit. At price precision, the accepted text is parsed into
 * productCache's price, with 0 when it cannot be parsed, and then updateFee recomputes the fee.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class ProductSubtotalWatcher extends NumberInputWatcher
{
  final ProductDetailActivityNew activity;

  ProductSubtotalWatcher(ProductDetailActivityNew productDetailActivityNew, double minValue, EditText editText, String text)
  {
    super(minValue, editText, text);
    this.activity = productDetailActivityNew;
  }

  public void afterTextChanged(Editable editable) {
    // Skipped when priceEdit has no focus. Prices written by ProductRateWatcher, which acts only
    // while feeEdit is focused, therefore do not trigger updateFee here.
    if (!activity.priceEdit.hasFocus())
      return;
    setDecimalPlaces(ProductPriceHelper.getPriceDecimalMaxLength());
    super.afterTextChanged(editable);
    if (isSuppressed()) {
      return;
    }
    activity.productCache.setPrice(Double.valueOf(StringUtils.parseDouble(editable.toString(), 0.0D)));
    activity.updateFee();
  }
}
