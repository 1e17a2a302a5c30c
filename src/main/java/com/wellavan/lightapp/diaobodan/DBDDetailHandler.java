/*
 * Receives the results of the detail, approve, delete and invalidate requests on the main thread
 * and applies them to the owning DBDDetailActivity, whose fields it reads and writes directly.
 * Each branch first dismisses the progress dialog and then casts msg.obj to the response type for
 * that message id, so whoever sends the message must pair each id with that type. A loaded detail
 * fixes the order type and only then builds the views and click listeners. A failed load shows a
 * toast and closes the screen.
 */
package com.wellavan.lightapp.diaobodan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.diaobodan.response.AckResponse;
import com.wellavan.lightapp.diaobodan.response.ActionResponse;
import com.wellavan.lightapp.diaobodan.response.AllocationDetailResponse;
import com.wellavan.lightapp.diaobodan.response.SimpleResponse;
import com.wellavan.lightapp.view.CustomToast;

class DBDDetailHandler extends Handler {
    /**
     * Package-visible so that DBDDetailDialogListener can reach the activity through this handler.
     */
    final DBDDetailActivity activity;

    DBDDetailHandler(DBDDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // detail loaded
            case MessageID.MSG_ID_DBD_DETAIL:
                activity.dismissProgressDialog();
                AllocationDetailResponse alloDetailResponse = (AllocationDetailResponse) msg.obj;
                // Success needs a successful request, code "1" and a non-null detail; any other
                // outcome goes to the failure branch, which closes the screen.
                if (alloDetailResponse.isRequestSuccess() && alloDetailResponse.code != null && "1".equals(alloDetailResponse.code) && alloDetailResponse.detail != null) {
                    activity.detail = alloDetailResponse.detail;

                    // The warehouse types choose the order type: out 1 with in 2 gives HK, out 2
                    // with in 1 gives TH, and any other pair, including missing values, gives DBD.
                    if ("1".equals(activity.detail.outWarehouseType) && "2".equals(activity.detail.inWarehouseType)) {
                        activity.type = DBDDetailActivity.OrderType.HK;
                    } else if ("2".equals(activity.detail.outWarehouseType) && "1".equals(activity.detail.inWarehouseType)) {
                        activity.type = DBDDetailActivity.OrderType.TH;
                    } else {
                        activity.type = DBDDetailActivity.OrderType.DBD;
                    }
                    // Views and listeners are built only after a successful load, so a failed load
                    // never binds them.
                    activity.initViews();
                    activity.bindClickListeners();
                } else {
                    String failReason = alloDetailResponse.message;
                    if (StringUtils.isEmpty(failReason)) {
                        // An empty server message falls back to the connect-timeout text.
                        failReason = activity.getString(R.string.connect_timeout);
                    }
                    CustomToast.showToast(activity.mContext, failReason, Toast.LENGTH_SHORT);
                    activity.finish();
                }

                break;
            // approval result
            case MessageID.MSG_ID_DBD_APPROVE:
                activity.dismissProgressDialog();
                SimpleResponse approveResponse = (SimpleResponse) msg.obj;
                if (approveResponse.isRequestSuccess()) {
                    if (approveResponse.code != null && "1".equals(approveResponse.code)) {
                        CustomToast.showToast(activity, activity.getString(R.string.check_success), Toast.LENGTH_SHORT);
                        // Posts the reinit event addressed to DBDListActivity before leaving, so
                        // the list can reload.
                        EventCenter.getInstance().postEvent("reinit_activity", null, DBDListActivity.class);

                        activity.back();
                    } else if ("2".equals(approveResponse.code)) {
                        // the server asks for confirmation before approving
                        new ConfirmDialog(activity.mContext, "", approveResponse.message,
                                ConfirmDialog.TYPE_TWO_BUTTONS, new DBDDetailDialogListener(this)).show();
                    } else {
                        // Any other code shows the server's message as it is.
                        CustomToast.showToast(activity, approveResponse.message, Toast.LENGTH_SHORT);
                    }
                } else {
                    // A failed request shows a network error toast built from the error code
                    // rather than from a message.
                    CustomToast.showNetErrorToast(activity, approveResponse.errorCode);
                }
                break;
            // delete result
            case MessageID.MSG_ID_DBD_DELETE:
                activity.dismissProgressDialog();
                ActionResponse deleteResponse = (ActionResponse) msg.obj;
                // Follows the same flow as approval but without the confirmation case: code "1"
                // succeeds and anything else shows the server message.
                if (deleteResponse.isRequestSuccess()) {
                    if (deleteResponse.code != null && "1".equals(deleteResponse.code)) {
                        CustomToast.showToast(activity, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT);
                        EventCenter.getInstance().postEvent("reinit_activity", null, DBDListActivity.class);

                        activity.back();
                    } else {
                        CustomToast.showToast(activity, deleteResponse.message, Toast.LENGTH_SHORT);
                    }
                } else {
                    CustomToast.showNetErrorToast(activity, deleteResponse.errorCode);
                }
                break;
            // invalidate result
            case MessageID.MSG_ID_DBD_CANCEL:
                activity.dismissProgressDialog();
                AckResponse ackResponse = (AckResponse) msg.obj;
                if (ackResponse.isRequestSuccess()) {
                    if (ackResponse.code != null && "1".equals(ackResponse.code)) {
                        CustomToast.showToast(activity, activity.getString(R.string.invaild_success), Toast.LENGTH_SHORT);
                        EventCenter.getInstance().postEvent("reinit_activity", null, DBDListActivity.class);

                        activity.back();
                    } else {
                        CustomToast.showToast(activity, ackResponse.message, Toast.LENGTH_SHORT);
                    }
                } else {
                    CustomToast.showNetErrorToast(activity, ackResponse.errorCode);
                }
                break;
            default:
                break;
        }
    }
}
