/*
 * Starts a background fetch of the order behind the detail activity. A delivery order uses a
 * DeliveryDetailRequest and any other order a ReturnDetailRequest. Both threads report to the
 * activity's handler, and the progress dialog is shown before either one starts.
 */
package com.wellavan.lightapp.chexiao;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.fahuo.net.DeliveryThread;
import com.wellavan.lightapp.fahuo.net.request.DeliveryDetailRequest;
import com.wellavan.lightapp.returngoods.request.ReturnReportThread;
import com.wellavan.lightapp.returngoods.response.ReturnDetailRequest;

import java.util.HashMap;

class SubmitOrderClickListener implements View.OnClickListener {

    final CXPeiSongDetailActivity activity;

    SubmitOrderClickListener(CXPeiSongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog("");
        // 1：发货单；其他：退货单
        if ("1".equals("" + activity.detail.orderType)) {
            DeliveryDetailRequest req = new DeliveryDetailRequest(activity.auth_code, activity.detail.deliveryId);
            new DeliveryThread(activity.handler, req).start();
        } else {
            HashMap<String, String> kv = new HashMap<String, String>();
            // returnId takes priority over returnNo. If both are empty, the request goes out with
            // an empty condition map.
            if (!TextUtils.isEmpty(activity.detail.returnId)) {
                kv.put("condition.id", activity.detail.returnId);
            } else if (!TextUtils.isEmpty(activity.detail.returnNo)) {
                kv.put("condition.return_no", activity.detail.returnNo);
            }
            ReturnDetailRequest req = new ReturnDetailRequest(activity.auth_code, kv);
            new ReturnReportThread(activity.handler, req).start();
        }
    }
}
