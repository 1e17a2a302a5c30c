package com.welmerex.dailyreport.view;

import android.text.Editable;

/**
 * Told when the text of a template field changes.
 */
public interface EditableListener {
	void onEdited(Editable editable);
}
