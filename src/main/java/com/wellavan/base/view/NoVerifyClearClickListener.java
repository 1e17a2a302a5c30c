/*
 * Click handler for the clear button of an AccountEditTextNoVerify: it empties its editText,
 * requests focus on it, hides clearButton and hands the field to StringUtils.hideKeyboard.
 */
package com.wellavan.base.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class NoVerifyClearClickListener implements View.OnClickListener {
    final AccountEditTextNoVerify noVerifyEditText;

    NoVerifyClearClickListener(AccountEditTextNoVerify noVerifyEditText) {
        this.noVerifyEditText = noVerifyEditText;
    }

    @Override
    public void onClick(View v) {
        this.noVerifyEditText.editText.setText("");
        this.noVerifyEditText.editText.requestFocus();
        this.noVerifyEditText.clearButton.setVisibility(View.GONE);
        // 清空后，隐藏键盘
        StringUtils.hideKeyboard(this.noVerifyEditText.editText);
    }
}
