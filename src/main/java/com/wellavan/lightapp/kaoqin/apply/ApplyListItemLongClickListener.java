/*
 * Offers deletion on a long press in the user's own applications list. For a record marked
 * deletable "1", it builds a full-screen popup from ConversationMenu. Its item clicks go to
 * DeleteConfirmListener and its other clicks to DeleteCancelListener, and both hold the popup so
 * they can close it. Any other record gets a short toast instead, and the long press is reported
 * as consumed either way.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.widget.ConversationMenu;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.view.CustomToast;

class ApplyListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MeApplyListFragment owner;
	ApplyListItemLongClickListener(MeApplyListFragment fragment){
		this.owner = fragment;
	}	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		// 读取用户所选择的考勤申请详情
		if (position - owner.listView.getHeaderViewsCount() >= 0) {
			
			// The position is shifted past header views, so a long press on a header never opens
			// the menu.
			final ApplyItem item = owner.adapter.getRecord(position
					- owner.listView.getHeaderViewsCount());
			if (null != item) {
				if ("1".equals(item.deletable)) {
					ConversationMenu menu = new ConversationMenu(
							owner.activity);

					final PopupWindow mPopupWindow = new PopupWindow(
							menu.getView(), LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					// Together with the background drawable set below, focus and outside-touch let
					// the popup be dismissed by touches outside the menu.
					mPopupWindow.setFocusable(true);
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

					menu.setOnItemClickListener(new DeleteConfirmListener(this,item,mPopupWindow));
					menu.setClickListener(new DeleteCancelListener(this,mPopupWindow));
					menu.setTitleClickable(false);
					// The menu's item id is the raw list position, header views included.
					menu.setItemId(position);
					menu.setItemText(owner.getString(R.string.kaoqin_select_opt), 65539);
					menu.setItemText(owner.getString(R.string.deletes),
							65537);
					menu.setItemText(owner.getString(R.string.cancel),
							65538);

					menu.applyTopStyle();
					menu.applyCompactBottomStyle();
					menu.setTopBackground(R.drawable.customer_mainlist_item_selector);

					mPopupWindow.showAtLocation(owner.listView, Gravity.CENTER, 0, 0);
				} else {
					CustomToast.showToast(owner.activity,
							owner.getString(R.string.kaoqin_cannot_delete_opt) + "!",
							Toast.LENGTH_SHORT);
				}
			}
		}
		
		// Returning true consumes the long press, so no ordinary item click follows it, even for
		// headers or undeletable rows.
		return true;
	}

}
