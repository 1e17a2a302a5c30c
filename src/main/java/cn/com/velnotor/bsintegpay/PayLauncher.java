/*
 * Entry point of the payment flow. startPay checks its arguments in a fixed order, reports the
 * first failure through the caller's callback and stops. Otherwise it keeps the callback in a
 * static field and starts WantToPayActivity with the order data as intent extras. The static
 * callback is shared with later screens such as WeChatSureActivity, which reports shares through
 * it.
 */
package cn.com.velnotor.bsintegpay;

import android.content.Context;
import android.content.Intent;

/**
 * 支付处理类
 */
public class PayLauncher {

    /**
     * Set only once validation passes, and each successful startPay replaces the previous value.
     */
    public static PayCallback callback = null;

    /**
     * 支付处理方法
     *
     * @param context     Context
     * @param key         商户KEY
     * @param dealerCode  经销商编号
     * @param orderId     订单编号
     * @param payAmount   支付金额
     * @param payCallback 支付回调
     */
    public static void startPay(Context context, String key, String dealerCode, String orderId, float payAmount, PayCallback payCallback) {
        // Checks run in the order context, key, dealer code, order id, amount, so a null key with
        // a valid context yields E001.
        if (context == null) {
            PayError payError = new PayError();
            payError.errorCode = "E100";
            payError.errorMessage = "context不能为空";
            payCallback.onError(payError);
            return;
        }

        if (key == null) {
            PayError payError = new PayError();
            payError.errorCode = "E001";
            payError.errorMessage = "商户KEY不能为空";
            payCallback.onError(payError);
            return;
        }

        if (dealerCode == null) {
            PayError payError = new PayError();
            payError.errorCode = "E002";
            payError.errorMessage = "经销商编号不能为空";
            payCallback.onError(payError);
            return;
        }

        if (orderId == null) {
            PayError payError = new PayError();
            payError.errorCode = "E003";
            payError.errorMessage = "订单编号不能为空";
            payCallback.onError(payError);
            return;
        }

        // The minimum amount is 10: 9.99 gets E004, while 10.0 goes through.
        if (payAmount < 10.0F) {
            PayError payError = new PayError();
            payError.errorCode = "E004";
            payError.errorMessage = "支付金额小于最小金额";
            payCallback.onError(payError);
            return;
        }

        callback = payCallback;

        Intent iWantToPayActivity = new Intent(context, WantToPayActivity.class);
        iWantToPayActivity.putExtra("appKey", key);
        iWantToPayActivity.putExtra("dealerCode", dealerCode);
        iWantToPayActivity.putExtra("orderId", orderId);
        iWantToPayActivity.putExtra("payAmount", payAmount);
        context.startActivity(iWantToPayActivity);

    }

}
