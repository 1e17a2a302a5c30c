package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.view.BaseSelectViewNew;

/**
 * Routes taps on the return type selector to the activity's requestReturnOrderTypes.
 */
class SaveOrderClickListener implements BaseSelectViewNew.OnClickListener {

    final CustomerReturnGoodsSaveOrderActivity saveOrderActivity;

    SaveOrderClickListener(CustomerReturnGoodsSaveOrderActivity activity) {
        saveOrderActivity = activity;
    }

    @Override
    public void onClick() {
        saveOrderActivity.requestReturnOrderTypes();
    }
}
