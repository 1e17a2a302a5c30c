/*
 * Handles taps on the swipe menu's delete button (index 0). A row whose deletable is "1" is
 * recorded as the fragment's pendingItem, and a delete request with its id and type goes to the
 * fragment's handler while loading shows. Any other row gets a cannot-delete toast. Any other
 * index does nothing.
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

/**
 * Handles the swipe delete button; index 0 is the only item that KaoqinMeSwipeMenuCreator adds.
 */
class SwipeDeleteListener implements CustomDeleteListView.OnMenuItemClickListener {
    final KaoqinMeFragment fragment;

    SwipeDeleteListener(KaoqinMeFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public boolean onMenuItemClick(int pos, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// pos is passed to getItemAt as it is, with no header subtraction, unlike the
			// long-click path.
			ApplyItem item = fragment.adapter.getItemAt(pos);
			if (item != null) {
				// 1表示可以删除 非1表示不可以删除
				if ("1".equals(item.deletable)) {
			
					// Set before the request so the delete reply can remove this row from the
					// adapter.
					fragment.pendingItem = item;
					String token = LoginConfig.getInstance().getToken(fragment.getActivity());
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("data.id", item.dataId);
					map.put("data.type", item.type);
					
					fragment.activity.showLoading();
					DeleteApplyRequest request = new DeleteApplyRequest(token, map);
					new RequestThread(fragment.handler, request).start();
				} else {
					CustomToast.showToast(fragment.activity, fragment.getString(R.string.kaoqin_cannot_delete_opt), Toast.LENGTH_SHORT);
				}
			}
			break;
		
		default:
			break;
		}
		// Returns false for every index and outcome.
		return false;
	}
};
