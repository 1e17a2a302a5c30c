/*
 * Handles two replies for HuiKuShenQingActivity. Message 4097 carries a CarStoreHousesResponse:
 * code "1" fills in the car number and warehouses and loads offline products, code "2" shows the
 * no-car view, and any other code or a failed request shows noNetView. Message 10 carries a
 * StatusResponse for the submitted apply. Code "1" toasts success, refetches car-sale parameters,
 * opens HuiKuShenQingListActy and closes this screen; other codes toast a failure.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.response.CarStoreHousesResponse;
import com.wellavan.lightapp.chexiao.response.StatusResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * “数据获取完毕”消息处理类
 *
 */
class HuiKuResultHandler extends Handler {

    final HuiKuShenQingActivity activity;

    HuiKuResultHandler(HuiKuShenQingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is closed before any branch, so every message, known or not, ends the
        // progress dialog.
        activity.dismissProgressDialog();
        super.handleMessage(msg);
        switch (msg.what) {
            /*车辆信息请求结果消息处理*/
            case 4097: {
                // Both error views are hidden first, so a successful retry leaves neither of them
                // visible.
                activity.noCarView.setVisibility(View.GONE);
                activity.noNetView.setVisibility(View.GONE);

                // The response is kept on the activity as carInfo instead of only being used
                // locally.
                activity.carInfo = (CarStoreHousesResponse)msg.obj;
                if (activity.carInfo != null && activity.carInfo.isSuccess()) {
                    if ("1".equals(activity.carInfo.code)) {
                        // A pending approved pick-up only raises an alert; the form is still
                        // filled in below.
                        if (activity.carInfo.hasApprovePickUp) {
                            new ConfirmDialog(activity.mContext, "", activity.carInfo.carNo + activity.getString(R.string.unapproval_apply), ConfirmDialog.TYPE_ALERT, null).show();
                        }

                        activity.carNoLabel.setContent(activity.carInfo.carNo);
                        activity.setWarehouses(activity.carInfo.storeHouses);
                        activity.loadOfflineProducts();
                    } else if ("2".equals(activity.carInfo.code)) {
                        activity.noCarView.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                        activity.noCarView.setText(activity.getString(R.string.chexiao_no_car_alert));
                    } else {
                        activity.noCarView.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNetError(activity.carInfo.resultCode);
                    }
                } else {
                    activity.noCarView.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    // A null response falls back to error code 0.
                    activity.noNetView.showNetError(activity.carInfo == null ? 0 : activity.carInfo.resultCode);
                }
                break;
            }
            /*回库申请请求结果消息处理*/
            case 10: {

                activity.dataRequest = (StatusResponse) msg.obj;
                if (activity.dataRequest !=null && activity.dataRequest.isSuccess()) {
                    if ("1".equals(activity.dataRequest.code)) {
                        String text = TextUtils.isEmpty(activity.dataRequest.message) ?
                                activity.getString(R.string.save_success) : activity.dataRequest.message;
                        CustomToast.showToast(activity.mContext, text, 1);

                        // The fetch is started with a null callback, so its result is not awaited
                        // before the screen is left.
                        CarSaleHelper.fetchCarSaleParams((CarSaleHelper.Callback2) null);

                        // The list screen is opened and this one is finished, so going back does
                        // not return to the submitted form.
                        Intent intent = new Intent(activity.mContext, HuiKuShenQingListActy.class);
                        activity.mContext.startActivity(intent);
                        activity.finish();

                    } else {
                        String text = TextUtils.isEmpty(activity.dataRequest.message) ?
                                activity.getString(R.string.save_failure) : activity.dataRequest.message;
                        CustomToast.showToast(activity.mContext, text, 1);
                    }
                } else {
                    // A null response produces no toast at all.
                    if (activity.dataRequest !=null)
                        CustomToast.showNetErrorToast(activity.mContext, activity.dataRequest.resultCode);
                }
                break;
            }
            default:
                break;
        }
    }
}
