/*
 * Copies the checked radio button's label into the owner's value and commits it. On the
 * cooperate_status field, picking the termination-of-cooperation option also shows a tip dialog.
 */
package com.wellavan.lightapp.kehu.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welmerex.wellavan.client.R;

// RadioTextView checked listener
class RadioTextCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RadioTextView_vertical owner;

    RadioTextCheckedListener(RadioTextView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId of -1 means no button is checked. It is ignored, so value keeps the last
        // label.
        if (checkedId != -1) {
            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            owner.value = radioButton.getText().toString();
            owner.commitSelection();
            if ("cooperate_status".equals(owner.getCode()) && owner.getContext().getString(R.string.termination_cooperation).equals(owner.value)) {
                owner.dialog.setMessage(owner.getContext().getString(R.string.select_cm_tips));
                owner.dialog.show();
            }
        }
    }
}
