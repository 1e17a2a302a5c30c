/*
 * Bottom-bar button of the approval list that, when its action fires, takes the adapter's items as
 * the selection and opens the remark popup; nothing opens when there are no items.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Context;

import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;

class CheckApplyBatchButton extends CustomKaoqinOperationImgTV {

    final CheckApplyListFragment fragment;

    CheckApplyBatchButton(CheckApplyListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        // 此处判断是审批全部
        fragment.selectedItems = fragment.adapter.items;
        if (fragment.selectedItems != null && fragment.selectedItems.size() > 0) {
            fragment.showExplainPopup();
        }
    }

}
