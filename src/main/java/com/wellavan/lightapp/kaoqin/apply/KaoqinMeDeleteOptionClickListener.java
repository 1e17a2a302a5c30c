/*
 * Handles taps in the long-press popup menu. The tv1 option records the item as pending, shows
 * loading and sends a delete request with its id and type to the fragment's handler. Every tap
 * then dismisses the popup.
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

class KaoqinMeDeleteOptionClickListener implements View.OnClickListener {
    final KaoqinMeItemLongClickListener listener;
    final ApplyItem item;
    final PopupWindow window;
    
    KaoqinMeDeleteOptionClickListener(KaoqinMeItemLongClickListener listener, ApplyItem item, PopupWindow window) {
    	this.listener = listener;
    	this.item = item;
    	this.window = window;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv1:
			// Set before sending so the what 21 reply knows which row to remove from the adapter.
			listener.fragment.pendingItem = item;
			String token = LoginConfig.getInstance().getToken(listener.fragment.getActivity());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("data.id", item.dataId);
			map.put("data.type", item.type);
			
			listener.fragment.activity.showLoading();
			DeleteApplyRequest request = new DeleteApplyRequest(token, map);
			new RequestThread(listener.fragment.handler, request).start();
			break;
		}
		// Runs for any view id, so cancel and unmatched taps also close the popup.
		window.dismiss();
	}
};
