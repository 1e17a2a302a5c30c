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

/**
 * Long press shows a full-screen delete/cancel menu, but only for items marked deletable.
 */
class ApplyItemLongClickListener implements
        AdapterView.OnItemLongClickListener {
    final ApplyLeaveListFragment owner;

    ApplyItemLongClickListener(
            ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView,
                                   View paramView, int paramInt, long paramLong) {
        if (paramInt - this.owner.listView.getHeaderViewsCount() >= 0) {
            ApplyItem localApplyItem = this.owner.adapter
                    .getRecord(paramInt
                            - this.owner.listView
                            .getHeaderViewsCount());
            // Returning true consumes the long press even when nothing is shown, so no click
            // follows it.
            if (localApplyItem == null)
                return true;
            if ("1".equals(localApplyItem.deletable)) {
                ConversationMenu localConversationMenu = new ConversationMenu(
                        this.owner.activity);
                // The popup covers the screen.
                PopupWindow localPopupWindow = new PopupWindow(
                        localConversationMenu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                localPopupWindow.setFocusable(true);
                localPopupWindow.setOutsideTouchable(true);
                // A background drawable is set; without it PopupWindow may not dismiss on outside
                // touches or back.
                localPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                localConversationMenu
                        .setOnItemClickListener(new DeleteOptionClickListener(
                                this, localApplyItem, localPopupWindow));
                localConversationMenu
                        .setClickListener(new PopupCancelClickListener(this,
                                localPopupWindow));
                localConversationMenu.setTitleClickable(false);
                localConversationMenu.setItemId(paramInt);
                // The 65539, 65537 and 65538 ids pick which menu row gets each text; they must
                // match ConversationMenu's own slots.
                localConversationMenu
                        .setItemText(
                                this.owner.getString(R.string.kaoqin_select_opt),
                                65539);
                localConversationMenu.setItemText(
                        this.owner.getString(R.string.deletes), 65537);
                localConversationMenu.setItemText(
                        this.owner.getString(R.string.cancel), 65538);
                localConversationMenu.applyTopStyle();
                localConversationMenu.applyCompactBottomStyle();
                localConversationMenu
                        .setTopBackground(R.drawable.customer_mainlist_item_selector);
                localPopupWindow.showAtLocation(this.owner.listView, Gravity.CENTER, 0, 0);
            } else {
                String str = this.owner.getString(R.string.kaoqin_cannot_delete_opt)
                        + "!";
                CustomToast.showToast(this.owner.activity, str, 0);
            }
        }
        return true;
    }
}
