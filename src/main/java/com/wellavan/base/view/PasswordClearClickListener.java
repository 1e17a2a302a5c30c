/*
 * Click handler for the clear button of a PasswordEditText: it empties its editText, requests
 * focus on it, sets clearButton gone and passes the field to StringUtils.hideKeyboard.
 */
package com.wellavan.base.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class PasswordClearClickListener implements View.OnClickListener {
    final PasswordEditText passwordEditText;

    PasswordClearClickListener(PasswordEditText passwordEditText) {
        this.passwordEditText = passwordEditText;
    }

    @Override
    public void onClick(View v) {
        this.passwordEditText.editText.setText("");
        this.passwordEditText.editText.requestFocus();
        this.passwordEditText.clearButton.setVisibility(View.GONE);
        // 清空后，隐藏键盘
        StringUtils.hideKeyboard(this.passwordEditText.editText);
    }
}
