/*
 * Re-enables the add-customer activity's submit button each time the dialog it is attached to is
 * dismissed, however the dialog closes.
 */
package com.wellavan.lightapp.kehu;

import android.content.DialogInterface;

/**
 * 添加客户：对话框关闭后按钮恢复可用
 *
 */
class AddCustomerDismissListener implements DialogInterface.OnDismissListener {
	final CMAddCustomerActivity activity;
	AddCustomerDismissListener(CMAddCustomerActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.submitButton.setEnabled(true);
    }
}
