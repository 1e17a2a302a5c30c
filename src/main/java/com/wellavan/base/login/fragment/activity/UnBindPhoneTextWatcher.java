/*
 * Turns the activity's next control on or off each time the phone text changes; only
 * afterTextChanged does any work.
 */
package com.wellavan.base.login.fragment.activity;

import android.text.Editable;
import android.text.TextWatcher;

class UnBindPhoneTextWatcher implements TextWatcher {

	final AccountSafeUnBindActivity activity;
	
	UnBindPhoneTextWatcher( AccountSafeUnBindActivity a ) {
		activity = a;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// && binds before ||, so any non-empty text passes unless the code is +86, and exactly 11
		// characters pass under any code; for example, 10 digits under +86 disables next.
		if(!("+86".equals(activity.countryCodeView.getText().toString())) && 
				s.toString().length() > 0 || 
				s.toString().length() == 11) {
			activity.enableNext();
		} else {
			activity.disableNext();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
