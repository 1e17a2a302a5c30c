/*
 * Progress dialog styled with loadingDialogStyle whose content is the progress_dialog layout, set
 * after the parent's onCreate runs.
 */
package cn.com.velnotor.bsintegpay.c;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import cn.com.velnotor.bsintegpay.R;

public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
	}
}
