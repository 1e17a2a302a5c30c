/* Stand-in for a missing type of the vendor pay SDK: the SDK's two-button confirm dialog builder, the
 * same builder as c.ConfirmDialog.Builder under its other name. */
package cn.com.velnotor.bsintegpay.util.dialog;

import android.content.Context;

import cn.com.velnotor.bsintegpay.c.ConfirmDialog;

public class ConfirmDialogBuilder extends ConfirmDialog.Builder {
	public ConfirmDialogBuilder(Context context) {
		super(context);
	}
}
