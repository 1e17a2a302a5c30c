/*
 * Click handler for the clear button of the forget-mode password field: it empties forgetEditText,
 * requests focus on it, hides forgetClearButton and passes the field to StringUtils.hideKeyboard.
 */
package com.wellavan.base.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ForgetClearClickListener implements View.OnClickListener {
    final PasswordEditText_hasForget passwordForget;

    ForgetClearClickListener(PasswordEditText_hasForget passwordForget) {
        this.passwordForget = passwordForget;
    }

    @Override
    public void onClick(View v) {
        this.passwordForget.forgetEditText.setText("");
        this.passwordForget.forgetEditText.requestFocus();
        this.passwordForget.forgetClearButton.setVisibility(View.GONE);
        // 清空后，隐藏键盘
        StringUtils.hideKeyboard(this.passwordForget.forgetEditText);
    }
}
