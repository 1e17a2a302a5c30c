package com.wellavan.compons.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;

/**
 * The message dialog (see CustomDialog) under the name most screens use. The type given to the
 * constructor picks one button (R.id.button3), two (R.id.button2 cancel, R.id.button1 confirm)
 * or three (button2, button4, button1); the screens name these types in many ways, and each
 * name below is one of the three. The listener forms below are all called on a click.
 */
public class ConfirmDialog extends CustomDialog {

	public static final int TYPE_ONE_BUTTON = MODE_SINGLE;
	public static final int TYPE_SINGLE_BUTTON = MODE_SINGLE;
	public static final int TYPE_SINGLE = MODE_SINGLE;
	public static final int TYPE_ONE = MODE_SINGLE;
	public static final int TYPE_TIP = MODE_SINGLE;
	public static final int TYPE_TIPS = MODE_SINGLE;
	public static final int TYPE_HINT = MODE_SINGLE;
	public static final int TYPE_ALERT = MODE_SINGLE;
	public static final int TYPE_WARN = MODE_SINGLE;
	public static final int TYPE_ERROR = MODE_SINGLE;
	public static final int SINGLE_BUTTON = MODE_SINGLE;
	public static final int ONE_BUTTON = MODE_SINGLE;
	public static final int BUTTON_SINGLE = MODE_SINGLE;
	public static final int BUTTON_TYPE = MODE_SINGLE;
	public static final int BUTTON_TYPE_ONE = MODE_SINGLE;
	public static final int BUTTON_TYPE_OK = MODE_SINGLE;
	public static final int BUTTON_CONFIRM = MODE_SINGLE;
	public static final int TYPE_ALT = MODE_SINGLE;
	public static final int CONFIRM_TYPE = MODE_SINGLE;
	public static final int DIALOG_TYPE_TIP = MODE_SINGLE;
	public static final int STYLE_SINGLE = MODE_SINGLE;
	public static final int STYLE_ONE_BUTTON = MODE_SINGLE;
	public static final int STYLE_SINGLE_BUTTON = MODE_SINGLE;
	public static final int STYLE_TIP = MODE_SINGLE;
	public static final int STYLE_WARNING = MODE_SINGLE;
	public static final int STYLE_SUCCESS = MODE_SINGLE;
	public static final int MODE_RESULT = MODE_SINGLE;

	public static final int TYPE_DEFAULT = MODE_DUAL;
	public static final int DEFAULT_TYPE = MODE_DUAL;
	public static final int TYPE_CONFIRM = MODE_DUAL;
	public static final int TYPE_CONFIRM_CANCEL = MODE_DUAL;
	public static final int TYPE_TWO_BUTTONS = MODE_DUAL;
	public static final int TYPE_TWO_BUTTON = MODE_DUAL;
	public static final int TYPE_TWO = MODE_DUAL;
	public static final int TYPE_DOUBLE = MODE_DUAL;
	public static final int TYPE_DOUBLE_BUTTON = MODE_DUAL;
	public static final int TYPE_DUAL_BUTTON = MODE_DUAL;
	public static final int TYPE_WARNING = MODE_DUAL;
	public static final int TYPE_DELETE = MODE_DUAL;
	public static final int TYPE_CALL = MODE_DUAL;
	public static final int TYPE_LOCATE = MODE_DUAL;
	public static final int TYPE_WAIT = MODE_DUAL;
	public static final int DOUBLE_BUTTON = MODE_DUAL;
	public static final int BUTTON_TYPE_TWO = MODE_DUAL;
	public static final int BUTTON_TYPE_RETRY = MODE_DUAL;
	public static final int BUTTON_STYLE_CONFIRM = MODE_DUAL;
	public static final int DIALOG_TYPE = MODE_DUAL;
	public static final int DIALOG_STYLE = MODE_DUAL;
	public static final int CONFIRM_STYLE = MODE_DUAL;
	public static final int DEFAULT_STYLE = MODE_DUAL;
	public static final int CART_TYPE = MODE_DUAL;
	public static final int REPORT_TYPE = MODE_DUAL;
	public static final int STYLE = MODE_DUAL;
	public static final int STYLE_DEFAULT = MODE_DUAL;
	public static final int STYLE_NORMAL = MODE_DUAL;
	public static final int STYLE_CONFIRM = MODE_DUAL;
	public static final int STYLE_ALERT = MODE_DUAL;
	public static final int STYLE_ERROR = MODE_DUAL;
	public static final int STYLE_DOUBLE = MODE_DUAL;
	public static final int STYLE_TWO_BUTTONS = MODE_DUAL;
	public static final int STYLE_CUSTOM_BUTTONS = MODE_DUAL;
	public static final int MODE_DEFAULT = MODE_DUAL;
	public static final int MODE_CONFIRM = MODE_DUAL;

	public static final int TYPE_THREE_BUTTONS = MODE_TRIPLE;
	public static final int STYLE_THREE_BUTTONS = MODE_TRIPLE;
	public static final int STYLE_CHOICE = MODE_TRIPLE;

	/** Type of the script alert dialog. */
	public static int buttonType = MODE_SINGLE;

	/**
	 * Button listener: implementations override onClick(View), or onButtonClick with the dialog
	 * and BUTTON_YES / BUTTON_NO; the dialog calls both.
	 */
	public interface ConfirmDialogListener extends DialogClickListener {
		@Override
		default void onClick(View view) {
		}

		default void onButtonClick(Dialog dialog, int which) {
		}
	}

	public interface OnDialogButtonClickListener extends ConfirmDialogListener {
	}

	public interface ConfirmClickListener extends ConfirmDialogListener {
	}

	/** Told the clicked button and its BUTTON_* value. */
	public interface ActionClickListener extends ConfirmDialogListener {
		void actionClick(View view, int which);
	}

	/** Told whether the confirming or the cancelling button was clicked. */
	public interface ButtonClickListener extends ConfirmDialogListener {
		default void onOkButtonClick() {
		}

		default void onCancelButtonClick() {
		}
	}

	/** Like ButtonClickListener, with the clicked view and the dialog's tag. */
	public interface OnDialogListener extends ConfirmDialogListener {
		default void onClickOk(View view, Object tag) {
		}

		default void onClickCancel(View view, Object tag) {
		}
	}

	public ConfirmDialog(Context context, String title, String message, int type, Object listener) {
		super(context, title, message, type, listener);
	}

	public ConfirmDialog(Context context, String title, int type, Object listener) {
		super(context, title, type, listener);
	}
}
