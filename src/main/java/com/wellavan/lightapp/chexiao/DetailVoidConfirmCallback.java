/*
 * Text listener whose input event queries customer prices for the bill's customer and hands the
 * result to DetailVoidResultCallback. A clear event closes the progress dialog, and a submit event
 * shows the message as a toast.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnTextListener;

class DetailVoidConfirmCallback
        implements OnTextListener
{
    final XiaoShouDanDetailActy activity;
    
    DetailVoidConfirmCallback(XiaoShouDanDetailActy xiaoShouDanDetailActy)
    {
        activity = xiaoShouDanDetailActy;
    }
    
    @Override
    public void onClear()
    {
        activity.dismissProgressDialog();
    }
    
    @Override
    public void onInput(String msg)
    {
        // The first query argument is an empty string, so only the customer id from billData
        // narrows the query.
        ProductPriceHelper.queryCustomerPrice(activity.mContext,
                "",
                activity.billData.customerId,
                new DetailVoidResultCallback(this));
    }
    
    @Override
    public void onSubmit(String msg)
    {
        activity.showToast(msg);
    }
}
