/*
 * Listener for the error dialog that ProcessMessageHandler builds when a form sync fails. Button1
 * dismisses the dialog and repeats the same VisitUtils.syncVisitFunctionData call with the
 * activity's current account, handler, flow, customer and visit ids. Button2 only dismisses it.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.visit.util.VisitUtils;

class ErrorRetryClickListener implements ConfirmDialog.ConfirmDialogListener {

	/**
	 * Used only to reach its activity, which supplies the dialog and every retry argument.
	 */
	final ProcessMessageHandler handler;

	ErrorRetryClickListener(ProcessMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.button1: {
			handler.activity.errorDialog.dismiss();
			VisitUtils.syncVisitFunctionData(
					handler.activity,
					handler.activity.accountId,
					handler.activity.handler,
					handler.activity.visitFlow, handler.activity.customerId,
					handler.activity.visitId);
			break;
		}

		case R.id.button2: {
			handler.activity.errorDialog.dismiss();
			break;
		}

		default:
			break;
		}

	}
}
