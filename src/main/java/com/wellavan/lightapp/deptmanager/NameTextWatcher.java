package com.wellavan.lightapp.deptmanager;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the name marks the form dirty and re-evaluates whether saving is allowed.
 */
class NameTextWatcher implements TextWatcher {
    final DMAddEmpActivity activity;

    NameTextWatcher(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.formChanged = true;
        this.activity.updateSaveButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
