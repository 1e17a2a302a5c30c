package com.wellavan.lightapp.kaoqin.clockin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 补充说明输入框：有内容时才可点确定。
 */
class RemarkTextWatcher implements TextWatcher {
    final ClockInListFragment fragment;

    RemarkTextWatcher(ClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.okButton.setEnabled(!TextUtils.isEmpty(s));
    }
}
