/*
 * Click handler for the clear button of a PhoneNumEditText: it empties editText, requests focus on
 * it, hides clearButton and hands the field to StringUtils.hideKeyboard.
 */
package com.wellavan.base.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class PhoneClearClickListener implements View.OnClickListener {
    final PhoneNumEditText phoneNumEditText;

    PhoneClearClickListener(PhoneNumEditText phoneNumEditText) {
        this.phoneNumEditText = phoneNumEditText;
    }

    @Override
    public void onClick(View v) {
        // setText("") also runs PhoneTextWatcher, which takes its empty-text branch.
        this.phoneNumEditText.editText.setText("");
        this.phoneNumEditText.editText.requestFocus();
        this.phoneNumEditText.clearButton.setVisibility(View.GONE);

        // 清空后，隐藏键盘
        StringUtils.hideKeyboard(this.phoneNumEditText.editText);
    }
}
