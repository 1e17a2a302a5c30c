/*
 * Handles a click on the long-press popup for one ApplyListFragment item. A view with id R.id.tv1
 * starts a delete request through the fragment's handler, and any click closes the popup.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.view.View;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.RequestThread;

import java.util.HashMap;

class PopupOptionClickListener implements View.OnClickListener {
    final ItemLongClickListener owner;
    final com.wellavan.lightapp.kaoqin.data.model.ApplyItem item;
    final PopupWindow window;

    PopupOptionClickListener(ItemLongClickListener longClickListener, com.wellavan.lightapp.kaoqin.data.model.ApplyItem clickedItem, PopupWindow popupWindow) {
        owner = longClickListener;
        item = clickedItem;
        window = popupWindow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                // 删除

                    owner.owner.pendingItem = item;

                // pendingItem, set just above, tells the handler which row to remove when the
                // delete succeeds. ItemLongClickListener checked that the item is deletable before
                // it showed this popup.
                String token = LoginConfig.getInstance().getToken(owner.owner.getActivity());
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("data.id", item.id);
                paramMap.put("data.type", item.type);
                // Progress is shown here and cancelled by the fragment's handler when the reply
                // arrives.
                owner.owner.activity.showProgress();
                com.wellavan.lightapp.kaoqin.response.DeleteApplyRequest request = new com.wellavan.lightapp.kaoqin.response.DeleteApplyRequest(token, paramMap);
                RequestThread requestThread = new RequestThread(owner.owner.handler, request);
                requestThread.start();
                break;
            default:
                break;
        }
        // The popup is dismissed after the switch, so it closes for every option, including those
        // that do nothing.
        window.dismiss();
    }
}
