/*
 * Keeps the company name field free of the characters LoginUtils.stripIllegalChars removes, and
 * re-runs the activity's input check after each change.
 */
package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellavan.base.login.util.LoginUtils;

class TenantNameWatcher implements TextWatcher {

	

	final LoginDetailRegisterActivity activity;

	

	TenantNameWatcher(LoginDetailRegisterActivity activity) {

		

		this.activity = activity;

	}

	

	@Override

	public void afterTextChanged(Editable paramEditable) {

		

		activity.checkInput();

	}



	@Override

	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,

			int paramInt2, int paramInt3) {

		

	}



	@Override

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,

			int paramInt2, int paramInt3) {

		

		String t = activity.companyNameEdit.getText().toString();

		String tempStr = LoginUtils.stripIllegalChars(t.toString());

		// Text is written back only when something was stripped. setText fires this watcher again,
		// but that pass finds nothing to strip, which ends the loop, and the cursor moves to the
		// end.
		if(!t.equals(tempStr)) {

			activity.companyNameEdit.setText(tempStr);

			activity.companyNameEdit.setSelection(tempStr.length());

		}

	}

	

}
