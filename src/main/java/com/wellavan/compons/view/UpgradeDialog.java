package com.wellavan.compons.view;

import android.content.Context;

/**
 * ConfirmDialog offering an upgrade (button1 upgrades, button2 postpones).
 */
public class UpgradeDialog extends ConfirmDialog {

	public interface UpgradeDialogListener extends ConfirmDialogListener {
	}

	public UpgradeDialog(Context context, String title, String message, int type,
			Object listener) {
		super(context, title, message, type, listener);
	}

	public UpgradeDialog(Context context, String title, int type, Object listener) {
		super(context, title, type, listener);
	}
}
