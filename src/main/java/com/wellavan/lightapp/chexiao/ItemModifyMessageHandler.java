/*
 * Main-thread handler for XiaoShouDanItemModifyActivity that closes the progress dialog on every
 * message. For message 39, it loads the returned units into the sale type selector and opens it.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.UnitListResponse;

class ItemModifyMessageHandler
        extends Handler
{
    final XiaoShouDanItemModifyActivity activity;
    
    ItemModifyMessageHandler(XiaoShouDanItemModifyActivity xiaoshoudanitemmodifyactivity)
    {
        super();
        activity = xiaoshoudanitemmodifyactivity;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        activity.dismissProgressDialog();
        switch (message.what)
        {
            case 39:
                
                UnitListResponse unitResponse = (UnitListResponse)message.obj;
                String msg = unitResponse.message;
                // Success needs both isSuccess and code "1"; anything else, including a successful
                // reply with another code, falls to the toast branch.
                if (unitResponse.isSuccess() && "1".equals(unitResponse.code))
                {
                    // Units are appended to saleTypes, and a non-empty saleTypes is what makes
                    // ItemSelectClickListener open the selector directly instead of calling
                    // requestData.
                    activity.saleTypes.addAll(unitResponse.units);
                    activity.typeSelector.setValueItems(activity.saleTypes);
                    activity.typeSelector.openSelectActivity();
                }
                else
                {
                    if (StringUtils.isEmpty(msg))
                    {
                        // An empty server message is replaced by the connect_timeout string, so
                        // the toast always has text.
                        msg = activity.getString(R.string.connect_timeout);
                    }
                    activity.showToast(msg);
                }
                break;
        }
    }
}
