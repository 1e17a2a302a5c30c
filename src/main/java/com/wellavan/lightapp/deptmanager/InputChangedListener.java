/*
 * Ties text edits on the add-employee form to its changed state: each text change sets formChanged
 * and then calls the activity's updateSaveButton.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;

class InputChangedListener implements SingleTextView_vertical.VerticalTextChangedListener {
    final DMAddEmpActivity activity;

    InputChangedListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.formChanged = true;
        this.activity.updateSaveButton();
    }
}
