/*
 * Handles a long press on an apply-list row. The position is mapped past the header rows to an
 * adapter record. A record whose deletable flag is "1" gets a full-screen popup menu with a
 * non-clickable title row, a delete option and a cancel option; any other record gets a short
 * cannot-delete toast. The delete option's listener receives the record and the popup so it can
 * send the request and close the popup, while the cancel listener only closes it. Every path
 * returns true, so the long press is reported as consumed.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.widget.ConversationMenu;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.view.CustomToast;

class ApplyItemLongClickListener implements
        AdapterView.OnItemLongClickListener {
    final ApplyLeaveListFragment owner;

    ApplyItemLongClickListener(
            ApplyLeaveListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view, int position, long id) {
        // With two header rows, position 2 reads record 0, and positions 0 and 1 fall through to
        // the final return.
        if (position - this.owner.listView.getHeaderViewsCount() >= 0) {
            ApplyItem item = this.owner.adapter
                    .getRecord(position
                            - this.owner.listView
                            .getHeaderViewsCount());
            if (item == null)
                return true;
            if ("1".equals(item.deletable)) {
                ConversationMenu menu = new ConversationMenu(
                        this.owner.activity);
                // The popup covers the screen.
                PopupWindow popupWindow = new PopupWindow(
                        menu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Focusable plus outside-touchable with a background drawable lets an outside
                // touch dismiss the popup; older Android versions need the background set for that
                // to work.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                menu
                        .setOnItemClickListener(new DeleteOptionClickListener(
                                this, item, popupWindow));
                menu
                        .setClickListener(new PopupCancelClickListener(this,
                                popupWindow));
                menu.setTitleClickable(false);
                // The raw list position is passed, header rows included, not the adapter index
                // used to fetch the record.
                menu.setItemId(position);
                menu
                        .setItemText(
                                this.owner.getString(R.string.kaoqin_select_opt),
                                65539);
                menu.setItemText(
                        this.owner.getString(R.string.deletes), 65537);
                menu.setItemText(
                        this.owner.getString(R.string.cancel), 65538);
                menu.applyTopStyle();
                menu.applyCompactBottomStyle();
                menu
                        .setTopBackground(R.drawable.customer_mainlist_item_selector);
                // The list view serves only as the anchor supplying the window, since the popup
                // fills the screen and is centred with no offset.
                popupWindow.showAtLocation(this.owner.listView, Gravity.CENTER, 0, 0);
            } else {
                String tip = this.owner.getString(R.string.kaoqin_cannot_delete_opt)
                        + "!";
                CustomToast.showToast(this.owner.activity, tip, 0);
            }
        }
        return true;
    }
}
