/*
 * Click handler for the clear button of an AccountEditText: it empties that view's editText, keeps
 * focus on it, hides clearButton and passes the field to StringUtils.hideKeyboard.
 */
package com.wellavan.base.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class AccountClearClickListener implements View.OnClickListener {
    final AccountEditText accountEditText;

    AccountClearClickListener(AccountEditText accountEditText) {
        this.accountEditText = accountEditText;
    }

    @Override
    public void onClick(View v) {
        this.accountEditText.editText.setText("");
        this.accountEditText.editText.requestFocus();
        this.accountEditText.clearButton.setVisibility(View.GONE);
        // 清空后，隐藏键盘
        StringUtils.hideKeyboard(this.accountEditText.editText);
    }
}
