/*
 * Bottom-bar batch button for ApplyCheckFragment; its onAction opens the remark popup when the
 * list has entries.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Context;

import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;

class CheckBatchView extends CustomKaoqinOperationImgTV {
    final ApplyCheckFragment fragment;

    CheckBatchView(ApplyCheckFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        // The whole adapter list becomes the batch, so every loaded item is submitted. A null or
        // empty list opens nothing.
        fragment.selectedItems = fragment.adapter.items;
        if(fragment.selectedItems != null && fragment.selectedItems.size() > 0){
            fragment.showExplainPopup();// 显示审批驳回弹框
        }
    }
}
