/*
 * Runnable that passes PhoneNumEditText.editText to StringUtils.hideKeyboard; hideKeyboardDelayed
 * posts it to run after 200 ms.
 */
package com.wellavan.base.view;

import com.welmerex.gaea.client.util.StringUtils;

class PhoneKeyboardHider implements Runnable {
    final PhoneNumEditText phoneNumEditText;

    PhoneKeyboardHider(PhoneNumEditText phoneNumEditText) {
        this.phoneNumEditText = phoneNumEditText;
    }

    @Override
    public void run() {
        StringUtils.hideKeyboard(this.phoneNumEditText.editText);
    }
}
