/*
 * Reacts to the two buttons of the confirm dialog that a customer selection view shows. Each
 * choice is then reported to the view's optional selectClickDialog callback.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;

class CustomerSelectDialogListener implements ConfirmDialogListener {
    final SyCustomerSelectView customerSelectView;

    CustomerSelectDialogListener(SyCustomerSelectView customerSelectView) {
        this.customerSelectView = customerSelectView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // The selection screen is requested before onSelectClick is called, so the
                // callback runs after the launch.
                customerSelectView.openCustomerSelect();
                if (null != customerSelectView.selectClickDialog) {
                    customerSelectView.selectClickDialog.onSelectClick();
                }
                break;

            case R.id.button2:
                // The second button only calls onClearClick; nothing here changes the view itself.
                if (null != customerSelectView.selectClickDialog) {
                    customerSelectView.selectClickDialog.onClearClick();
                }
                break;

            default:
                break;
        }
    }
}
