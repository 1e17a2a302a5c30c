/*
 * The operation button for ApplyCheckListFragment. Its action takes every item currently in the
 * adapter as the selection and, when there is at least one, opens the fragment's reason popup.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Context;

import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;

class KaoqinOperationView extends CustomKaoqinOperationImgTV {
    final ApplyCheckListFragment owner;

    KaoqinOperationView(ApplyCheckListFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onAction() {
        owner.selectedItems = owner.adapter.items;
        if (owner.selectedItems != null && owner.selectedItems.size() > 0) {
            owner.showReasonPopup();
        }
    }
}
