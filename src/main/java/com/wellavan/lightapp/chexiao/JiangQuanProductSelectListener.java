/*
 * Selecting a cart item opens the activity's delete dialog and stores that item in the activity's
 * cacheItem field while the dialog is open.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnItemListener;

class JiangQuanProductSelectListener implements OnItemListener {

    private final JiangQuanDuiHuanActivity activity;

    JiangQuanProductSelectListener(JiangQuanDuiHuanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CartItem item) {
        activity.deleteDialog.show();
        activity.cacheItem = item;
    }

}
