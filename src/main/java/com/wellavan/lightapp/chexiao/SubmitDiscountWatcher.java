/*
 * Watches the adjusted amount field: before delegating to NumberInputWatcher it limits the entry
 * to plus or minus the payable amount (totalAmount minus discountAmount), then stores the entry as
 * returnAmount and updates the debt label and the amount still to receive.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class SubmitDiscountWatcher extends NumberInputWatcher {
    final XiaoShouDanSubmitActivity activity;

    SubmitDiscountWatcher(XiaoShouDanSubmitActivity activity, double minValue, double
            maxValue, EditText editText, String minTip,
                                 String maxTip) {
        super(minValue, maxValue, editText, minTip, maxTip);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: total 100 and discount 10 give payable 90, so the range is -90 to 90; a payable
        // of -5 gives max 0 and min -5.
        double payable = activity.roundMoney(activity.totalAmount-activity.discountAmount);
        setMaxValue(payable > 0.0 ? payable : 0.0);
        setMinValue(payable > 0.0 ? -payable : payable);
        setMaxTip(activity.getString(R.string.sh_check_tips_3));
        // The "-" is added only when payable is positive, matching a minimum of -payable, e.g. the
        // tip ends in "-90".
        setMinTip(activity.getString(R.string.sh_check_tips) + (payable > 0.0 ? "-" : "") + payable);
        setDecimalPlaces(ProductPriceHelper.getAmountDecimalMaxLength());
        super.afterTextChanged(editable);

        try {
            // An empty or unparsable field counts as 0.0.
            activity.returnAmount = StringUtils.toDouble(activity.adjustEdit.getText().toString(), 0.0);

            // Debt is total minus discount minus the adjusted amount, e.g. 100 - 10 - 60 = 30.
            activity.debtLabel.setContent("¥" + ProductPriceHelper.formatNumberFixed("" + activity.roundMoney(activity.totalAmount-activity.discountAmount-activity.returnAmount), ProductPriceHelper.getAmountDecimalMaxLength(), true));

            // Still to receive is the adjusted amount minus prepaid, e.g. 60 - 20 = 40.
            activity.needReceiveLabel.setValue(activity.getString(R.string.currency_symbol) + ProductPriceHelper.formatNumberFixed("" + activity.roundMoney(activity.returnAmount-activity.prepaidAmount), ProductPriceHelper.getAmountDecimalMaxLength(), true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
