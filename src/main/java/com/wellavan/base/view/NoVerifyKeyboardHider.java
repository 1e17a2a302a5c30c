/*
 * Runnable that passes the editText of an AccountEditTextNoVerify to StringUtils.hideKeyboard, so
 * the call can be posted and run later.
 */
package com.wellavan.base.view;

import com.welmerex.gaea.client.util.StringUtils;

class NoVerifyKeyboardHider implements Runnable {
    final AccountEditTextNoVerify noVerifyEditText;

    NoVerifyKeyboardHider(AccountEditTextNoVerify noVerifyEditText) {
        this.noVerifyEditText = noVerifyEditText;
    }

    @Override
    public void run() {
        StringUtils.hideKeyboard(this.noVerifyEditText.editText);
    }
}
