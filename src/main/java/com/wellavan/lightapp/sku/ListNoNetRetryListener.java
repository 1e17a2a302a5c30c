/*
 * Wires the no-network view's reload button to refreshList, which requests the first page of SKU
 * reports again.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

class ListNoNetRetryListener implements View.OnClickListener {
    
    final SKUListActivity listActivity;
    
    ListNoNetRetryListener(SKUListActivity activity) {
        listActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        listActivity.refreshList();
    }
    
}
