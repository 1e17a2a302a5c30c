/*
 * Confirm-dialog listener for the add screen's submit prompt. On button1 it copies the form into
 * activity.dbdInfo: both warehouses' ids and displayed names, the logged-in user from LoginConfig,
 * the handling person, the date as yyyy-MM-dd and the remark. It then rebuilds the product list
 * from the cart and calls submitDbd.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.product.model.ProductInfo;

class SubmitClickListener implements ConfirmDialog.ConfirmDialogListener {

    final AddDBDActivity activity;

    SubmitClickListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                activity.dbdInfo.outWarehouseId = activity.outWarehouseView.getSelectedIdsString();
                activity.dbdInfo.outWarehouseName = activity.outWarehouseView.getContentText().toString();
                activity.dbdInfo.inWarehouseId = activity.inWarehouseView.getSelectedIdsString();
                activity.dbdInfo.inWarehouseName = activity.inWarehouseView.getContentText().toString();
                activity.dbdInfo.userId = LoginConfig.getInstance().getPersonUserId(activity.mContext);
                activity.dbdInfo.userName = LoginConfig.getInstance().getPersonName(activity.mContext);
                activity.dbdInfo.emp = activity.dealPersonView.getEmpId();
                activity.dbdInfo.empName = activity.dealPersonView.getDisplayText();
                activity.dbdInfo.date = activity.dateView.formatDate("yyyy-MM-dd");
                activity.dbdInfo.remark = activity.remarkEdit.getText().toString();
                // Cleared first so that a repeated submit replaces the product list instead of
                // appending the cart a second time.
                activity.dbdInfo.products.clear();
                for (CartItem cartItem : activity.cartItems) {
                    activity.dbdInfo.products.add(new ProductInfo(cartItem));
                }
                activity.submitDbd();
                // Disabled after submitDbd is called so another tap cannot send the same form
                // again.
                activity.submitButton.setEnabled(false);
                break;
        }

    }
}
