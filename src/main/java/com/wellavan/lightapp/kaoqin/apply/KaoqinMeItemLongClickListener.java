/*
 * Long-press handler for KaoqinMeFragment rows. Rows whose deletable is "1" get a full-screen
 * popup with select, delete and cancel entries. Any other value gets a toast saying the row cannot
 * be deleted. Delete taps go to KaoqinMeDeleteOptionClickListener and cancel taps to
 * PopupCancelListener, both of which dismiss the popup.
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

class KaoqinMeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final KaoqinMeFragment fragment;
    
    KaoqinMeItemLongClickListener(KaoqinMeFragment fragment) {
    	this.fragment = fragment;
    }

	@SuppressWarnings("deprecation")
	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting header rows gives the adapter index; a header press is consumed without a
		// menu.
		if (position - fragment.listView.getHeaderViewsCount() >= 0) {
			ApplyItem item = fragment.adapter.getItemAt(position - fragment.listView.getHeaderViewsCount());
			if (item != null) {
				// 1表示可以删除 非1表示不可以删除
				if ("1".equals(item.deletable)) {
					ConversationMenu menu = new ConversationMenu(fragment.activity);

					// Match-parent size lets the popup cover the whole screen so the menu can be
					// centred.
					final PopupWindow window = new PopupWindow(menu.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					window.setFocusable(true);
					window.setOutsideTouchable(true);
					// On older platform versions, PopupWindow reacts to outside touches and the
					// back key only when it has a non-null background.
					window.setBackgroundDrawable(new BitmapDrawable());

					menu.setOnItemClickListener(new KaoqinMeDeleteOptionClickListener(this, item, window));
					menu.setClickListener(new PopupCancelListener(this, window));
					menu.setTitleClickable(false);
					menu.setItemId(position);
					// The numeric arguments choose which menu slot each text goes to; the delete
					// text is what KaoqinMeDeleteOptionClickListener handles as R.id.tv1.
					menu.setItemText(fragment.getString(R.string.kaoqin_select_opt), 65539);
					menu.setItemText(fragment.getString(R.string.deletes), 65537);
					menu.setItemText(fragment.getString(R.string.cancel), 65538);
					menu.applyTopStyle();
					menu.applyCompactBottomStyle();
					menu.setTopBackground(R.drawable.customer_mainlist_item_selector);

					// Shown centred over the list; the list view only supplies the window token.
					window.showAtLocation(fragment.listView, Gravity.CENTER, 0, 0);
				} else {
					CustomToast.showToast(fragment.activity, fragment.getString(R.string.kaoqin_cannot_delete_opt), Toast.LENGTH_SHORT);
				}
			}
		}
		// Returning true consumes the long press, so the normal item click does not also open the
		// detail screen.
		return true;
    }
};
