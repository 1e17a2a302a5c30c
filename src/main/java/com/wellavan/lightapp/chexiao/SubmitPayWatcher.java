/*
 * Watches the balance field: the entry is limited to between 0 and the smaller of balanceAmount
 * and returnAmount, then stored as prepaidAmount, and returnAmount minus it is shown as the amount
 * still to receive.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class SubmitPayWatcher extends NumberInputWatcher {
    final XiaoShouDanSubmitActivity activity;

    SubmitPayWatcher(XiaoShouDanSubmitActivity activity, double minValue, double maxValue, EditText editText, String minTip, String maxTip) {
        super(minValue, maxValue, editText, minTip, maxTip);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: balance 50 and adjusted amount 30 give a cap of 30; a cap of zero or below
        // becomes 0, so only 0 is allowed.
        double prepaidCap = Math.min(activity.roundMoney(activity.balanceAmount), activity.roundMoney(activity.returnAmount));

        setMaxValue(prepaidCap > 0.0 ? prepaidCap : 0.0);
        setMinValue(0.0);
        setDecimalPlaces(ProductPriceHelper.getAmountDecimalMaxLength());
        super.afterTextChanged(editable);

        try {
            // An empty or unparsable field counts as 0.0.
            activity.prepaidAmount = StringUtils.toDouble(activity.balanceEdit.getText().toString(), 0.0);

            // Example: adjusted 30 minus prepaid 20 shows 10.
            activity.needReceiveLabel.setValue(activity.getString(R.string.currency_symbol) + ProductPriceHelper.formatNumberFixed("" +activity.roundMoney( activity.returnAmount-activity.prepaidAmount), ProductPriceHelper.getAmountDecimalMaxLength(), true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
