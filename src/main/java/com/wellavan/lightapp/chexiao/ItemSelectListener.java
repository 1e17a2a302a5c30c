package com.wellavan.lightapp.chexiao;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.chexiao.adapter.ChexiaoItemAdapter;

/**
 * OnDeleteListener callback from ChexiaoItemAdapter.
 * Shows the delete confirmation dialog and stores the selected item.
 */
class ItemSelectListener implements ChexiaoItemAdapter.OnDeleteListener {
    final XiaoShouDanTianXieActivity activity;

    ItemSelectListener(XiaoShouDanTianXieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(CartItem item) {
        // The selected item is kept for the dialog to act on.
        activity.deleteDialog.show();
        activity.selectedItem = item;
    }
}
