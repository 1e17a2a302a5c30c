/*
 * Returns the edited field value to the caller, but only when the input is not empty.
 */
package com.wellavan.base.print;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ModifyFieldConfirmListener implements View.OnClickListener {
	final ModifyFieldActivity activity;
	ModifyFieldConfirmListener(ModifyFieldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Non-empty input is returned under "modifyVaule", with all of the original launch extras
		// copied alongside. Empty input finishes with no result set.
		if (!StringUtils.isEmpty(activity.inputField.getText().toString())) {
			Intent intent = new Intent();
			intent.putExtra("modifyVaule", activity.inputField.getText().toString());
			intent.putExtras(activity.getIntent().getExtras());
			activity.setResult(Activity.RESULT_OK, intent);
			
		}
		
		// Finishing happens in both cases.
		activity. finish();
	
		
	}
}
