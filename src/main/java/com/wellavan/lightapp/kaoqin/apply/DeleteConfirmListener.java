/*
 * Handles a click in the long-press delete menu for one ApplyItem. A click on the view with id
 * R.id.tv1 records the item as the fragment's selectedItem and shows loading. It then sends a
 * DeleteApplyRequest with the item's id and type on a RequestThread that reports to the fragment's
 * handler. Any click closes the popup.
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

class DeleteConfirmListener implements View.OnClickListener {
	final ApplyListItemLongClickListener parent;
	final ApplyItem item;
	final PopupWindow window;
	DeleteConfirmListener(ApplyListItemLongClickListener parent,ApplyItem item,PopupWindow window){
		this.parent = parent;
		this.item = item;
		this.window = window;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv1:
			// selectedItem is set before the request so that MeApplyListHandler knows which row to
			// remove when deletion succeeds.
			parent.owner.selectedItem = item;

			String token = LoginConfig.getInstance().getToken(
					parent.owner.getActivity());
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("data.id", item.dataId);
			params.put("data.type", item.dataType);

			parent.owner.activity.showLoading();
			DeleteApplyRequest request = new DeleteApplyRequest(token, params);
			new RequestThread(parent.owner.handler, request).start();
			break;
		default:
			break;
		}

		// The popup closes after every click, whether or not a request was sent.
		window.dismiss();
	}
}
