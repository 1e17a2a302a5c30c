/*
 * After each edit of the phone field, enables LoginCheck1Activity's next button for any non-empty
 * number when the country code is not +86, and for +86 only at exactly 11 characters.
 */
package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
	 final LoginCheck1Activity activity;

	 PhoneTextWatcher(LoginCheck1Activity activity) {
		this.activity = activity;		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String code=this.activity.countryCodeText.getText().toString();
		// An empty field goes to the else branch, whose length is not 11, so the button is
		// disabled.
		if (!"+86".equals(code) && s.toString().length() > 0) {
			this.activity.enableNextButton();
		} else {
			if (s.toString().length() == 11)
				this.activity.enableNextButton();
			else
				this.activity.disableNextButton();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
