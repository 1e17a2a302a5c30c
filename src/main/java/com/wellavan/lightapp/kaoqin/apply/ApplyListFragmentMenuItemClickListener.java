/*
 * Handles taps on ApplyListFragment's swipe menu. Index 0 sends a delete request for the swiped
 * item when it is marked deletable; otherwise it shows a toast saying the item cannot be deleted.
 * The reply goes to the fragment's handler, which removes pendingItem from the list on success.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.view.CustomDeleteListView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class ApplyListFragmentMenuItemClickListener implements CustomDeleteListView.OnMenuItemClickListener {
    final ApplyListFragment owner;

    ApplyListFragmentMenuItemClickListener(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:// 删除
                    // The menu's position is used directly as the adapter index. A null item ends
                    // the tap silently.
                    com.wellavan.lightapp.kaoqin.data.model.ApplyItem item = owner.adapter.getLeave(position);
                    if (item != null) {
                        if ("1".equals(item.deletable)) {
                            // pendingItem is set before the request starts so that the handler
                            // knows which row to drop on success. A second delete sent before the
                            // reply arrives overwrites it.
                            owner.pendingItem = item;

                            String token = LoginConfig.getInstance().getToken(owner.getActivity());
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("data.id", item.id);
                            paramMap.put("data.type", item.type);
                            // Progress is shown here and cancelled by the handler when the reply
                            // arrives.
                            owner.activity.showProgress();
                            com.wellavan.lightapp.kaoqin.response.DeleteApplyRequest request = new com.wellavan.lightapp.kaoqin.response.DeleteApplyRequest(token, paramMap);
                            RequestThread requestThread = new RequestThread(owner.handler, request);
                            requestThread.start();
                        } else {
                            CustomToast.showToast(owner.activity, owner.getString(R.string.kaoqin_cannot_delete_opt) + "!", Toast.LENGTH_SHORT);
                        }
                    }
                break;
			default:
				break;
        }
        return false;
    }
}
