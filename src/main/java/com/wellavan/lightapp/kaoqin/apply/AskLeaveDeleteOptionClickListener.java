/*
 * Handles a tap in the long-press menu of the own-applications list. A tap on tv1 starts a delete
 * request for the pressed row, and every tap then closes the popup. The row is stored as the
 * fragment's pendingItem before the request starts, so the handler's delete-reply branch can drop
 * it from the adapter.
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

class AskLeaveDeleteOptionClickListener implements View.OnClickListener {
    final AskLeaveItemLongClickListener owner;
    final ApplyItem item;
    final PopupWindow popupWindow;

    AskLeaveDeleteOptionClickListener (final AskLeaveItemLongClickListener owner, final ApplyItem item, final PopupWindow popupWindow) {
        this.owner = owner;
        this.item = item;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv1: {
                this.owner.fragment.pendingItem = this.item;
                final String token = LoginConfig.getInstance().getToken(this.owner.fragment.getActivity());
                final HashMap<String, String> map = new HashMap<String, String>();
                // The request carries the pressed row's id and type under the data.* keys.
                map.put("data.id", this.item.id);
                map.put("data.type", this.item.type);
                this.owner.fragment.host.showProgress();
                final DeleteApplyRequest request = new DeleteApplyRequest(token, map);
                // The request runs off the UI thread on a RequestThread that is given the
                // fragment's handler, and the reply is applied there.
                final RequestThread thread = new RequestThread(this.owner.fragment.handler, request);
                thread.start();
                break;
            }
            default:
                break;
        }
        // Dismissal runs after the switch, so a tap on any menu id closes the popup.
        this.popupWindow.dismiss();
    }
}
