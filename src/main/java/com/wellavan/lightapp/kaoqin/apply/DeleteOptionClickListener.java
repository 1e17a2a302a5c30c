/*
 * Handles clicks in the long-press popup. A click on the view with id tv1 marks the pressed record
 * as the fragment's selectedItem. It then sends a DeleteApplyRequest with the record's data id and
 * type through a RequestThread bound to the fragment's handler, whose message 21 removes the row
 * on success. Any clicked view closes the popup afterwards.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.view.View;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.kaoqin.response.DeleteApplyRequest;

import java.util.HashMap;

class DeleteOptionClickListener implements View.OnClickListener {
    final ApplyItemLongClickListener owner;
    final ApplyItem item;
    final PopupWindow popup;

    DeleteOptionClickListener(
            ApplyItemLongClickListener listener,
            ApplyItem item, PopupWindow popupWindow) {
        this.owner = listener;
        this.item = item;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1: {
                // Must be set before the request starts, since the reply handler reads
                // selectedItem to find the row to remove.
                this.owner.owner.selectedItem = this.item;
                String token = LoginConfig.getInstance().getToken(
                        this.owner.owner.getActivity());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("data.id", this.item.dataId);
                params.put("data.type", this.item.type);
                // Loading is shown here and dismissed by ApplyListHandler when the delete reply
                // arrives.
                this.owner.owner.activity.showLoading();
                DeleteApplyRequest request = new DeleteApplyRequest(
                        token, params);
                new RequestThread(this.owner.owner.handler, request)
                        .start();
                break;
            }
            default:
                break;
        }
        this.popup.dismiss();
    }
}
