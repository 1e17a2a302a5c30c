/*
 * Handles clicks on swipe-menu items of the apply list. Index 0 looks up the record at the
 * position. A record whose deletable flag is "1" becomes the fragment's selectedItem, and a
 * DeleteApplyRequest with its id and type runs on a RequestThread bound to the fragment's handler.
 * Any other record gets a cannot-delete toast. Every index returns false.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.kaoqin.response.DeleteApplyRequest;
import com.wellavan.lightapp.view.CustomDeleteListView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class DeleteMenuItemClickListener implements CustomDeleteListView.OnMenuItemClickListener {
    final ApplyLeaveListFragment owner;

    DeleteMenuItemClickListener(ApplyLeaveListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position,
                                   SwipeMenu menu, int index) {
        ApplyItem item;
        switch (index) {
            case 0:
                // The position is used as the adapter index directly, with no header offset,
                // unlike the tap and long-press listeners.
                item = this.owner.adapter.getRecord(position);
                // A null record falls through with no request and no toast.
                if (item != null) {
                    if ("1".equals(item.deletable)) {
                        // Set before the request, so ApplyListHandler's message 21 knows which row
                        // to remove on success.
                        this.owner.selectedItem = item;
                        String token = LoginConfig.getInstance().getToken(this.owner
                                .getActivity());
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("data.id", item.dataId);
                        params.put("data.type", item.type);
                        // Loading is shown before the thread starts; the delete reply handler
                        // dismisses it.
                        this.owner.activity.showLoading();
                        DeleteApplyRequest request = new DeleteApplyRequest(
                                token, params);
                        new RequestThread(this.owner.handler, request)
                                .start();
                        break;
                    }
                    String tip = this.owner.getString(R.string.kaoqin_cannot_delete_opt)
                            + "!";
                    CustomToast.showToast(this.owner.activity, tip, 0);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
