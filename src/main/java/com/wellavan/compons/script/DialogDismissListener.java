/*
 * Closes ScriptExecutor's shared tipDialog when its button3 is clicked; clicks on any other view
 * are ignored.
 */
package com.wellavan.compons.script;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

final class DialogDismissListener implements ConfirmDialog.ConfirmDialogListener{

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:
			ScriptExecutor.tipDialog.dismiss();
			break;
		}
	}
}
