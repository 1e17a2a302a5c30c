package com.wellavan.lightapp.kehu.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Keeps the text of the checked button as the view's value and saves it to the visit record;
 * cleared checks (-1) store nothing.
 */
class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

	final RadioTextView owner;

	RadioCheckListener(RadioTextView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId != -1) {
			RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
			owner.value = radioButton.getText().toString();
			owner.saveVisitRecord();
		}
	}
}
