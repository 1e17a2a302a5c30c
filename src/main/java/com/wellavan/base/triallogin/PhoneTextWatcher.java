/*
 * Re-checks the activity's Next button after every edit of the phone field, reading the country
 * code label and the number from the activity each time; the other two callbacks are empty.
 */
package com.wellavan.base.triallogin;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Next is enabled for 11 digits in China (+86), for any number elsewhere.
 */
class PhoneTextWatcher implements TextWatcher {
    final TrialCheckPhoneActivity activity;

    PhoneTextWatcher(TrialCheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = activity.countryCodeText.getText().toString();
        String number = activity.phoneEdit.getPhoneNumber();
        // For example "+86" with 10 digits disables Next, while "+1" with 1 digit enables it.
        if ((!"+86".equals(code) && number.length() > 0) || number.length() == 11) {
            activity.enableNextButton();
        } else {
            activity.disableNextButton();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
