/*
 * Opens a full-screen popup menu when a deletable row of ApplyListFragment is long-pressed, and
 * toasts that the item cannot be deleted otherwise. Option clicks in the menu go to
 * PopupOptionClickListener, which may send a delete request. The cancel control goes to
 * ApplyListFragmentPopupCancelListener. Both listeners dismiss the popup.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.widget.ConversationMenu;
import com.wellavan.lightapp.view.CustomToast;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ApplyListFragment owner;

    ItemLongClickListener(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Header rows are subtracted to get the adapter index. A header long-press gives a
        // negative index.
        int itemPosition = position - owner.listView.getHeaderViewsCount();
        if (itemPosition < 0) {
            // Returning true consumes the long-press, so Android does not also fire the item click
            // for this touch.
            return true;
        }
        com.wellavan.lightapp.kaoqin.data.model.ApplyItem selectedItem = owner.adapter.getLeave(itemPosition);
        if (selectedItem != null) {
            if ("1".equals(selectedItem.deletable)) {
                ConversationMenu conversationMenu = new ConversationMenu(owner.activity);
                // The popup fills the screen. Being focusable and outside-touchable with a
                // non-null background lets it close on outside touches and on the back key.
                final PopupWindow popupWindow = new PopupWindow(conversationMenu.getView(), android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                conversationMenu.setOnItemClickListener(new PopupOptionClickListener(this, selectedItem, popupWindow));
                conversationMenu.setClickListener(new ApplyListFragmentPopupCancelListener(this, popupWindow));
                conversationMenu.setTitleClickable(false);
                // The raw list position, with headers included, is passed as the menu's item id.
                conversationMenu.setItemId(position);
                // This sets the texts of the title, delete and cancel entries.
                conversationMenu.setItemText(owner.getString(R.string.kaoqin_select_opt), 65539);
                conversationMenu.setItemText(owner.getString(R.string.deletes), 65537);
                conversationMenu.setItemText(owner.getString(R.string.cancel), 65538);
                conversationMenu.applyTopStyle();
                conversationMenu.applyCompactBottomStyle();
                conversationMenu.setTopBackground(R.drawable.customer_mainlist_item_selector);
                // The popup is centred over the fragment's list view.
                popupWindow.showAtLocation(owner.listView, Gravity.CENTER, 0, 0);
            } else {
                CustomToast.showToast(owner.activity, owner.getString(R.string.kaoqin_cannot_delete_opt) + "!", Toast.LENGTH_SHORT);
            }
        }
        // The long-press is consumed for every item, deletable or not.
        return true;
    }
}
