/*
 * Handles the swipe menu's delete item on the own-applications list. Index 0 looks up the record
 * at the given position and ignores a null record. If the record is marked deletable "1", it is
 * stored as selectedItem and a DeleteApplyRequest is sent, whose reply the fragment's handler
 * processes; otherwise a short toast says it cannot be deleted.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.kaoqin.response.DeleteApplyRequest;
import com.wellavan.lightapp.view.CustomDeleteListView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class DeleteMenuItemListener implements CustomDeleteListView.OnMenuItemClickListener {
	final MeApplyListFragment owner;
	DeleteMenuItemListener(MeApplyListFragment owner){
		this.owner = owner;
	}
	@Override
	public boolean onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
		// Only index 0 acts; any other index falls through without effect.
		switch (index) {
		case 0:// 删除
			final ApplyItem item = owner.adapter.getRecord(position);
			if (null != item) {
				if ("1".equals(item.deletable)) {
					// selectedItem is set before sending so that the handler can remove this row
					// once deletion succeeds.
					owner.selectedItem = item;

					String token = LoginConfig.getInstance().getToken(
							owner.getActivity());
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("data.id", item.dataId);
					params.put("data.type", item.dataType);

					owner.activity.showLoading();
					DeleteApplyRequest request = new DeleteApplyRequest(token,
							params);
					new RequestThread(owner.handler, request).start();
				} else {
					CustomToast.showToast(owner.activity,
							owner.getString(R.string.kaoqin_cannot_delete_opt) + "!",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		
		default:
			break;
		}

		// Returns false for every index, which lets the swipe menu close after the click.
		return false;
	}	
}
