/*
 * Handles the delete button of a row's swipe menu in the own-applications list. Index 0 sends a
 * delete request for the row when its canDelete is "1", and otherwise shows a toast. It shares
 * pendingItem and the handler with the long-press path, so the list handler removes the row the
 * same way.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.kaoqin.response.DeleteApplyRequest;
import com.wellavan.lightapp.view.CustomDeleteListView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class SwipeMenuItemClickListener implements CustomDeleteListView.OnMenuItemClickListener {
    final AskLeaveListFragment fragment;

    SwipeMenuItemClickListener (final AskLeaveListFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public boolean onMenuItemClick(final int position, final SwipeMenu menu, final int index) {
        switch (index) {
            case 0: {
                // position is used directly as the adapter index, with no header-count offset as
                // in the item listeners.
                final ApplyItem item = fragment.adapter.getLeave(position);
                if (item != null) {
                    if ("1".equals(item.canDelete)) {
                        // Stored before the request starts so the delete reply knows which row to
                        // drop.
                        fragment.pendingItem = item;
                        final String token = LoginConfig.getInstance().getToken(fragment.getActivity());
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("data.id", item.id);
                        map.put("data.type", item.type);
                        fragment.host.showProgress();
                        final DeleteApplyRequest request = new DeleteApplyRequest(token, map);
                        final RequestThread thread = new RequestThread(fragment.handler, request);
                        thread.start();
                    } else {
                        CustomToast.showToast(fragment.host, fragment.getString(R.string.kaoqin_cannot_delete_opt) + "!", Toast.LENGTH_SHORT);
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
