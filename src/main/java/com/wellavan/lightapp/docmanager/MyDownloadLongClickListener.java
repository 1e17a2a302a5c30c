/*
 * Long-press handler for the downloads list that opens a full-screen popup menu with a single
 * delete entry for the pressed row. The delete entry goes to DeleteItemClickListener with the row
 * position, and other menu taps go to PopupDismissClickListener. Both listeners share the same
 * PopupWindow so either can close it.
 */
package com.wellavan.lightapp.docmanager;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.widget.ConversationMenu;

class MyDownloadLongClickListener implements AdapterView.OnItemLongClickListener {

final DocManagerMyDownloadActivity activity;
     MyDownloadLongClickListener(DocManagerMyDownloadActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> parent, final android.view.View view,
                                   final int position, long id){
        // A row outside fileInfos gets no menu, but the press is still consumed.
        if(activity.fileInfos != null && activity.fileInfos.size() > 0 && activity.fileInfos.size() > position){
            ConversationMenu menu = new ConversationMenu(activity);
            final PopupWindow popupWindow = new PopupWindow(menu.getView(),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup is made focusable and outside-touchable so it takes input and reacts to
            // touches outside it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            menu.setOnItemClickListener(
                    new DeleteItemClickListener(this, position, popupWindow)
            );
            menu.setClickListener(new PopupDismissClickListener(this, popupWindow));
            menu.setTitleClickable(false);
            menu.setItemId(position);
            menu.setItemText(activity.getString(R.string.deletes), 65537);
            menu.applyTopStyle();
            menu.applyCompactBottomStyle();
            menu.setTopBackground(R.drawable.customer_mainlist_item_selector);
            popupWindow.showAtLocation(activity.listView, Gravity.CENTER, 0, 0);
        }
        // Returning true marks the long press as handled, so no normal item click follows it.
        return true;
    }
}
