/*
 * Text-change callback for another add-employee field. Each edit sets the form's changed flag and
 * then updates the save button; the edit positions are ignored.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.kehu.view.ProductRefreshListener;

class EmpSecondTextWatcher implements ProductRefreshListener {

	final DMAddEmpActivity activity;

	EmpSecondTextWatcher(DMAddEmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
			int paramInt3) {
		activity.formChanged = true;
		activity.updateSaveButton();
	}
}
