/*
 * Confirms the reason popup: it hides the keyboard and checks the length of the entered reason.
 * Accepted text goes to revokeOrder for the DELETE action and to cancelOrder otherwise. The popup
 * is closed only when the text was accepted.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welmerex.wellavan.client.R;

class ReasonConfirmClickListener implements View.OnClickListener {
    final  CustomerReturnGoodsDetailActy activity ;
    final CustomerReturnGoodsDetailActy.ReasonType action ;

    ReasonConfirmClickListener(CustomerReturnGoodsDetailActy acty, CustomerReturnGoodsDetailActy.ReasonType reasonType) {
        activity = acty;
        action = reasonType ;
    }

    @Override
    public void onClick(View v) {
        // Keyboard errors are only printed, so validation still runs.
        try
        {
            InputMethodManager imm = (InputMethodManager) v
                    .getContext()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.reasonEdit.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // 判断输入框输入的字符长度是否合法。
        String val = activity.reasonEdit.getText().toString();
        // Null or empty text becomes "", so an empty reason is allowed and sent as is.
        val = TextUtils.isEmpty(val) ? "" : val;

        // The limit is 100 chars by String.length: 101 chars toasts a message chosen by action and
        // leaves the popup open for editing.
        if (val.length() > 100)
        {
            if (action == CustomerReturnGoodsDetailActy.ReasonType.DELETE)
            {
                // 退货理由字数超过了\n每个字占一个字数，最多输入100个字。
                activity.showToast(activity
                        .getString(R.string.rg_delete_reason_over_words_count));
            }
            else
            {
                // 审批理由字数超过了\n每个字占一个字数，最多输入100个字。
                activity.showToast(activity
                        .getString(R.string.rg_check_reason_over_words_count));
            }
        }
        else
        {
            // DELETE maps to revokeOrder and every other ReasonType to cancelOrder.
            if (action == CustomerReturnGoodsDetailActy.ReasonType.DELETE)
            {
                activity.revokeOrder(val);
            }
            else
            {
                activity.cancelOrder(val);
            }

            // Dismissed only after a request was sent, and only if the popup exists and is still
            // showing.
            if (activity.reasonPopup != null
                    && activity.reasonPopup.isShowing())
            {
                activity.reasonPopup.dismiss();
            }
        }
    }
}
