/*
 * Takes the result of a detail request on the main thread and either binds it to
 * JiangQuanDuiHuanDetailActy or closes that screen. For message code 18 it stores the response. It
 * copies the server's curDateTime and calls bindDetail only when the response succeeded, its code
 * is "1" and it carries a detail record. Every other outcome finishes the activity, showing the
 * server message or a generic failure text when a response exists.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.CheXiaoDetailResponse;
import com.wellavan.lightapp.view.CustomToast;

class JiangQuanDetailHandler extends Handler{

    private final JiangQuanDuiHuanDetailActy activity;

    JiangQuanDetailHandler(JiangQuanDuiHuanDetailActy activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The progress dialog is dismissed for any message, before the code is checked.
        activity.dismissProgressDialog();
        switch (msg.what) {
            case 18:

                activity.detailResponse = (CheXiaoDetailResponse) msg.obj;

                if (activity.detailResponse != null
                        && activity.detailResponse.isSuccess()) {
                    activity.record = activity.detailResponse.detail;
                    if (!TextUtils.isEmpty(activity.detailResponse.code)
                            && "1".equals(activity.detailResponse.code)
                            && activity.record !=null ) {
                        activity.curDateTime = activity.detailResponse.curDateTime;

                        activity.bindDetail();
                    } else {
                        CustomToast.showToast(activity.mContext, TextUtils.isEmpty(activity.detailResponse.message)? activity.getString(R.string.require_params_failure):activity.detailResponse.message,
                                Toast.LENGTH_LONG);
                        activity.finish();
                    }

                } else {

                    // A null response finishes the screen without a toast, since there is no
                    // message to show.
                    if(activity.detailResponse != null){
                        CustomToast.showToast(activity.mContext, TextUtils.isEmpty(activity.detailResponse.message)? activity.getString(R.string.require_params_failure):activity.detailResponse.message,
                                Toast.LENGTH_LONG);
                    }
                    activity.finish();
                }

                break;
        }
    }

}
