/*
 * Click handler for the clear button of the field shown when forget mode is off: it empties
 * noForgetEditText, requests focus on it, hides noForgetClearButton and passes the field to
 * StringUtils.hideKeyboard.
 */
package com.wellavan.base.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class NoForgetClearClickListener implements View.OnClickListener {
    final PasswordEditText_hasForget passwordForget;

    NoForgetClearClickListener(PasswordEditText_hasForget passwordForget) {
        this.passwordForget = passwordForget;
    }

    @Override
    public void onClick(View v) {
        this.passwordForget.noForgetEditText.setText("");
        this.passwordForget.noForgetEditText.requestFocus();
        this.passwordForget.noForgetClearButton.setVisibility(View.GONE);
        // 清空后，隐藏键盘
        StringUtils.hideKeyboard(this.passwordForget.noForgetEditText);
    }
}
