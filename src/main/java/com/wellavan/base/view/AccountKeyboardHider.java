/*
 * Runnable that passes the editText of an AccountEditText to StringUtils.hideKeyboard, so the call
 * can be posted and run later.
 */
package com.wellavan.base.view;

import com.welmerex.gaea.client.util.StringUtils;

class AccountKeyboardHider implements Runnable {
    final AccountEditText accountEditText;

    AccountKeyboardHider(AccountEditText accountEditText) {
        this.accountEditText = accountEditText;
    }

    @Override
    public void run() {
        StringUtils.hideKeyboard(this.accountEditText.editText);
    }
}
