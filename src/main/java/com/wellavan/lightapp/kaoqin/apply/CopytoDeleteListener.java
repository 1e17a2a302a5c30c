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

/**
 * Swipe-menu delete: the same request as the long-press menu, but it checks deletable first.
 */
class CopytoDeleteListener implements CustomDeleteListView.OnMenuItemClickListener {
    final ApplyLeaveListFragment owner;

    CopytoDeleteListener(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public boolean onMenuItemClick(int paramInt1,
                                   SwipeMenu paramSwipeMenu, int paramInt2) {
        ApplyItem localApplyItem;
        switch (paramInt2) {
            // Only menu item index 0, the delete item, acts.
            case 0:
                localApplyItem = this.owner.adapter.getRecord(paramInt1);
                if (localApplyItem != null) {
                    if ("1".equals(localApplyItem.deletable)) {
                        // This must be set before the request so the handler knows which row to
                        // remove.
                        this.owner.selectedItem = localApplyItem;
                        String str = LoginConfig.getInstance().getToken(this.owner
                                .getActivity());
                        HashMap<String, String> localHashMap = new HashMap<String, String>();
                        localHashMap.put("data.id", localApplyItem.dataId);
                        localHashMap.put("data.type", localApplyItem.type);
                        this.owner.activity.showLoading();
                        DeleteApplyRequest localDeleteApplyRequest = new DeleteApplyRequest(
                                str, localHashMap);
                        new RequestThread(this.owner.handler, localDeleteApplyRequest)
                                .start();
                        break;
                    }
                    // Non-deletable items get a toast and no request.
                    String str = this.owner.getString(R.string.kaoqin_cannot_delete_opt)
                            + "!";
                    CustomToast.showToast(this.owner.activity, str, 0);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the swipe menu's own close behaviour to the list.
        return false;
    }
}
