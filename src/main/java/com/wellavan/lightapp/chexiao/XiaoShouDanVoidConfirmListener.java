/*
 * Confirm dialog listener that, when button1 is pressed, sends the void request for the activity's
 * bill on a new RequestThread; other buttons are ignored here.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.VoidSaleOrderRequest;

import java.util.HashMap;

class XiaoShouDanVoidConfirmListener
        implements ConfirmDialog.ConfirmDialogListener
{
    final XiaoShouDanDetailActy activity;
    
    XiaoShouDanVoidConfirmListener(XiaoShouDanDetailActy xiaoshoudandetailacty)
    {
        activity = xiaoshoudandetailacty;
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button1:
                
                // The request carries activity.requestId as data.token along with the bill's idStr
                // and modifyTime, so billData must already be loaded or these lookups throw.
                HashMap<String, String> requetParams = new HashMap<String, String>();
                requetParams.put("data.token", activity.requestId);
                requetParams.put("data.id", activity.billData.idStr);
                requetParams.put("data.modifyTime", activity.billData.modifyTime);
                // This progress dialog stays up until a handler dismisses it, as
                // XiaoShouDanDetailHandler does for every message.
                activity.showProgressDialog("");
                
                // The login token becomes the request's sid, separate from the data.token value
                // above.
                String sid = LoginConfig.getInstance().getToken(activity.mContext);
                VoidSaleOrderRequest voidSaleOrderRequest = new VoidSaleOrderRequest(sid, requetParams);
                new RequestThread(activity.uiHandler, voidSaleOrderRequest).start();
                break;
        }
    }
}
