/*
 * Receives the result of submitting an order from the info screen. Every message first closes the
 * progress dialog, and only what code 1008, carrying a DataStringResponse, is handled. On success
 * with code "1" it clears the saved cart for the activity's functionId, notifies other screens,
 * opens the new order's detail and finishes the info screen. On any other outcome it re-enables
 * the submit button and shows the error text.
 */
package com.wellavan.lightapp.dms.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.order.request.command.DataStringResponse;
import com.wellavan.lightapp.view.CustomToast;

class OrderInfoHandler extends Handler {
    final DMSOrderInfoActivity infoActivity;


    OrderInfoHandler(DMSOrderInfoActivity activity) {
        infoActivity = activity;

    }

    public void handleMessage(Message message) {
        // Runs before the switch, so the dialog also closes for unhandled message codes.
        infoActivity.dismissProgressDialog();
        switch (message.what) {
            case 1008:
                DataStringResponse response = (DataStringResponse) message.obj;
                if (response.isSuccess()) {
                    // A response that succeeds can still be refused: a code other than "1" shows
                    // response.message, and a failed response shows errorMessage instead.
                    if (response.code != null && "1".equals(response.code)) {
                        Intent intent = new Intent(infoActivity.mContext, DMSOrderDetailActivity.class);
                        // response.data carries the new order's id into the detail screen.
                        intent.putExtra("orderId", response.data);
                        intent.putExtra("isFromPush", true);
                        intent.putExtra("isConfirmOrder", true);
                        intent.putExtra("picPaths", infoActivity.picUrls);
                        // menuId is forwarded only when the info screen was opened with one.
                        if (infoActivity.getIntent().hasExtra("menuId")) {
                            intent.putExtra("menuId", infoActivity.getIntent().getStringExtra("menuId"));
                        }

                        // The customer cache and the product caches for functionId are removed, so
                        // the submitted cart doesn't reappear.
                        JxcCacheManager.getInstance(infoActivity.mContext).deleteCmCache(infoActivity.functionId);
                        JxcCacheManager.getInstance(infoActivity.mContext).deletePdCachesByCustomer(infoActivity.functionId);
                        JxcCacheManager.getInstance(infoActivity.mContext).clearPdCaches(infoActivity.functionId);
                        infoActivity.showToast(infoActivity.getString(R.string.save_success));
                        // When isSeniorVisit is set, a DMS_ORDER module event is posted; otherwise
                        // the order list receives a reinit_activity event.
                        if (infoActivity.isSeniorVisit) {
                            EventCenter.getInstance().postModule(ModuleType.Module.DMS_ORDER);
                        } else {
                            EventCenter.getInstance().postEvent("reinit_activity", null, DMSOrderListActivity.class);
                        }

                        // close_activity events go to the cart and detail screens before the new
                        // detail screen is started.
                        EventCenter.getInstance().postEvent("close_activity", null, DMSOrderCartActivity.class);
                        EventCenter.getInstance().postEvent("close_activity", null, DMSOrderDetailActivity.class);
                        infoActivity.startActivity(intent);
                        infoActivity.finish(false);
                    } else {
                        // Each failure path re-enables the button so the user can submit again.
                        infoActivity.submitView.setEnabled(true);
                        CustomToast.showToast(infoActivity, response.message, 0);
                    }
                } else {
                    infoActivity.submitView.setEnabled(true);
                    CustomToast.showToast(infoActivity, response.errorMessage);
                }
        }

    }
}
