/*
 * Shows a full-screen popup menu with delete and cancel entries when a row of the own-applications
 * list is long-pressed. If the row's canDelete flag is not "1", it shows a toast instead. Item
 * taps in the menu go to AskLeaveDeleteOptionClickListener, which may send the delete, and the
 * menu's other clicks go to PopupDismissListener. Both listeners close the same PopupWindow.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.widget.ConversationMenu;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.view.CustomToast;

class AskLeaveItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AskLeaveListFragment fragment;

    AskLeaveItemLongClickListener (final AskLeaveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Header rows are skipped using the same header-count offset as plain taps.
        if (position - this.fragment.listView.getHeaderViewsCount() >= 0) {
            final ApplyItem item = this.fragment.adapter.getLeave(position - this.fragment.listView.getHeaderViewsCount());
            if (item != null) {
                if ("1".equals(item.canDelete)) {
                    final ConversationMenu menu = new ConversationMenu(this.fragment.host);
                    // The popup covers the screen, and taps outside
                    // the menu reach the dismiss listener.
                    final PopupWindow popupWindow = new PopupWindow(menu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    // Setting a background drawable lets the focusable popup react to outside
                    // touches and dismiss itself, which older platform releases need before
                    // setOutsideTouchable takes effect.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    final AskLeaveDeleteOptionClickListener deleteOptionClickListener = new AskLeaveDeleteOptionClickListener(this, item, popupWindow);
                    menu.setOnItemClickListener(deleteOptionClickListener);
                    final PopupDismissListener popupDismissListener = new PopupDismissListener(this, popupWindow);
                    menu.setClickListener(popupDismissListener);
                    menu.setTitleClickable(false);
                    // The pressed list position is stored on the menu as its item id.
                    menu.setItemId(position);
                    // Three labels fill the menu: a prompt title, delete and cancel. Each is
                    // passed with its own code to ConversationMenu.
                    menu.setItemText(this.fragment.getString(R.string.kaoqin_select_opt), 65539);
                    menu.setItemText(this.fragment.getString(R.string.deletes), 65537);
                    menu.setItemText(this.fragment.getString(R.string.cancel), 65538);
                    menu.applyTopStyle();
                    menu.applyCompactBottomStyle();
                    menu.setTopBackground(R.drawable.customer_mainlist_item_selector);
                    // The popup is anchored to the list view, centred, with no offset.
                    popupWindow.showAtLocation(this.fragment.listView, Gravity.CENTER, 0, 0);
                } else {
                    CustomToast.showToast(this.fragment.host, this.fragment.getString(R.string.kaoqin_cannot_delete_opt) + "!", Toast.LENGTH_SHORT);
                }
            }
        }
        // Returning true marks the long press as consumed in every case, including header rows and
        // rows that cannot be deleted, so no plain item click follows it.
        return true;
    }
}
