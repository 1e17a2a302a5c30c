package com.welmerex.gaea.client.view;

import android.content.Context;

/**
 * The loading dialog of compons under the name some screens import.
 */
public class LoadingDialog extends com.wellavan.compons.view.LoadingDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
