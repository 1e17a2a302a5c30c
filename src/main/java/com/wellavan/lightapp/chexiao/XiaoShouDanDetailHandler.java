/*
 * Handles replies on the main thread for XiaoShouDanDetailActy. Message 13 carries the bill
 * detail, which is stored on the activity and bound, or else the screen closes. Message 14 carries
 * a VoidSaleOrderResponse. Code "1" marks the bill on screen, refreshes the car sale parameters
 * and asks the list screen to reinitialise. Codes "2" to "4" and all failures only show dialogs or
 * toasts and leave the screen open.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.response.VoidSaleOrderResponse;
import com.wellavan.lightapp.chexiao.response.SaleOrderDetailResponse;
import com.wellavan.lightapp.view.CustomToast;

class XiaoShouDanDetailHandler
        extends Handler
{
    final XiaoShouDanDetailActy activity;
    
    XiaoShouDanDetailHandler(XiaoShouDanDetailActy xiaoshoudandetailacty)
    {
        super();
        activity = xiaoshoudandetailacty;
    }
    
    /**
     * 消息处理
     */
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        // Every message, including ones with other what values, closes the progress dialog before
        // any branch runs.
        activity.dismissProgressDialog();
        switch (msg.what)
        {
            case 13:
                
                // The response is stored on the activity even when it is null or failed, so
                // detailResponse always holds the last reply.
                activity.detailResponse = (SaleOrderDetailResponse)msg.obj;
                if (activity.detailResponse != null && activity.detailResponse.isSuccess())
                {
                    activity.billData = activity.detailResponse.detail;
                    // A successful reply still needs code "1" and a non-null detail before
                    // binding. Otherwise the server message, or require_params_failure when that
                    // message is empty, is toasted and the screen closes.
                    if (!TextUtils.isEmpty(activity.detailResponse.code) && "1".equals(activity.detailResponse.code)
                            && activity.billData != null)
                    {
                        activity.bindBillData();
                    }
                    else
                    {
                        CustomToast.showToast(activity.mContext,
                                TextUtils.isEmpty(activity.detailResponse.message)
                                        ? activity.getString(R.string.require_params_failure)
                                        : activity.detailResponse.message,
                                0);
                        activity.finish();
                    }
                }
                else
                {
                    // A null response closes the screen without any toast, while a non-null failed
                    // one first shows a network error toast from its resultCode.
                    if (activity.detailResponse != null)
                    {
                        CustomToast.showNetErrorToast(activity.mContext, activity.detailResponse.resultCode);
                    }
                    activity.finish();
                }
                break;
            
            case 14:
                
                activity.resultResponse = (VoidSaleOrderResponse)msg.obj;
                if (activity.resultResponse != null && activity.resultResponse.isSuccess())
                {
                    if (activity.resultResponse.code != null)
                    {
                        // Code "1" hides the pay layout and the second title button, shows the
                        // beihongchong badge on checkStateView and sets isModified.
                        if ("1".equals(activity.resultResponse.code))
                        {
                            CustomToast.showToast(activity.mContext, activity.getString(R.string.invalid_success), 0);
                            activity.payLayout.setVisibility(View.GONE);
                            activity.titleBar.rightSecondButton.setVisibility(View.GONE);
                            activity.checkStateView.setText(activity.mContext.getString(R.string.beihongchong));
                            activity.checkStateView.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
                            activity.checkStateView.setVisibility(View.VISIBLE);
                            activity.isModified = true;
                            // The params are fetched with a null callback, so nothing here waits
                            // for their result, and the reinit_activity event is posted for
                            // XiaoShouDanListActy.
                            CarSaleHelper.fetchCarSaleParams((CarSaleHelper.ParamsCallback)null);
                            EventCenter.getInstance().postEvent("reinit_activity", null, XiaoShouDanListActy.class);
                        }
                        else if ("2".equals(activity.resultResponse.code))
                        {
                            // Codes "2", "3" and "4" each show a plain confirm dialog with a
                            // different zfxs tip string and no listener, and change nothing else
                            // on screen.
                            new ConfirmDialog(activity.mContext,
                                    "",
                                    activity.getString(R.string.zfxs_tips1),
                                    ConfirmDialog.TYPE_CONFIRM,
                                    null).show();
                        }
                        else if ("3".equals(activity.resultResponse.code))
                        {
                            new ConfirmDialog(activity.mContext,
                                    "",
                                    activity.getString(R.string.zfxs_tips2),
                                    ConfirmDialog.TYPE_CONFIRM,
                                    null).show();
                        }
                        else if ("4".equals(activity.resultResponse.code))
                        {
                            new ConfirmDialog(activity.mContext,
                                    "",
                                    activity.getString(R.string.zfxs_tips3),
                                    ConfirmDialog.TYPE_CONFIRM,
                                    null).show();
                        }
                        else
                        {
                            // Any other code, and a missing code in the branch below, shows the
                            // server message as a toast, falling back to connect_timeout when the
                            // message is empty.
                            String msg2 = TextUtils.isEmpty(activity.resultResponse.message)
                                    ? activity.getString(R.string.connect_timeout)
                                    : activity.resultResponse.message;
                            CustomToast.showToast(activity.mContext, msg2, 1);
                        }
                    }
                    else
                    {
                        String msg2 = TextUtils.isEmpty(activity.resultResponse.message)
                                ? activity.getString(R.string.connect_timeout)
                                : activity.resultResponse.message;
                        CustomToast.showToast(activity.mContext, msg2, 1);
                    }
                }
                else
                {
                    // A null reply shows nothing at all, and unlike the detail branch, no void
                    // failure closes the screen.
                    if (activity.resultResponse != null)
                    {
                        CustomToast.showNetErrorToast(activity.mContext, activity.resultResponse.resultCode);
                    }
                }
                break;
        }
    }
}
