/*
 * After the base NumberInputWatcher checks the entry against its cap, reads the discount and
 * balance inputs into the activity, then shows payable (totalAmount minus discount) as the
 * receivable, copies it into the adjust field, and shows payable minus the prepaid amount as the
 * amount still to receive.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

/**
 * Reads the discount and balance inputs and recalculates the receivable,
 * adjusted and need-receive amounts.
 */
class SubmitAmountWatcher extends NumberInputWatcher {
    final XiaoShouDanSubmitActivity activity;

    SubmitAmountWatcher(XiaoShouDanSubmitActivity activity, double maxValue, EditText editText, String maxTip) {
        super(maxValue, editText, maxTip);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The decimal limit is set before super so the base check uses the current amount
        // precision.
        setDecimalPlaces(ProductPriceHelper.getAmountDecimalMaxLength());
        super.afterTextChanged(editable);

        try {
            // Empty or unparsable fields count as 0.0.
            activity.discountAmount = StringUtils.toDouble(activity.discountEdit.getText().toString(), 0.0);
            activity.prepaidAmount = StringUtils.toDouble(activity.balanceEdit.getText().toString(), 0.0);
            // Example: total 120 and discount 20 give payable 100; with prepaid 30 the
            // need-receive label shows 70.
            double payable=activity.totalAmount-activity.discountAmount;
            activity.receivableLabel.setContent("¥" + ProductPriceHelper.formatNumberFixed("" + activity.roundMoney(payable), ProductPriceHelper.getAmountDecimalMaxLength(), true));

            // Writing adjustEdit fires any TextWatcher attached to that field.
            activity.adjustEdit.setText(ProductPriceHelper.formatNumber("" + activity.roundMoney(payable), ProductPriceHelper.getAmountDecimalMaxLength(), false));

            activity.needReceiveLabel.setValue(activity.getString(R.string.currency_symbol) + ProductPriceHelper.formatNumberFixed("" +activity.roundMoney( payable-activity.prepaidAmount), ProductPriceHelper.getAmountDecimalMaxLength(), true));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
