/*
 * Closes the cancel window when the view it is attached to is clicked, first hiding the soft
 * keyboard from the remark field and then starting the animated dismissal.
 */
package com.wellavan.lightapp.order;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class CloseWindowClickListener implements View.OnClickListener {
	final CancelOrderWindow cancelWindow;

	CloseWindowClickListener(CancelOrderWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}
    @Override
    public void onClick(View v) {
        if (null != cancelWindow.remarkEditText) {
            StringUtils.hideKeyboard(cancelWindow.remarkEditText);
        }
        cancelWindow.dismissWithAnimation();
    }
}
