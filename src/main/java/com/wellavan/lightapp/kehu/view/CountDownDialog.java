/*
 * A non-cancelable dialog with no title that starts a CountDownView when shown and passes its
 * progress and completion to an optional CountDownListener through CountDownDialogListener. Views
 * are looked up in onCreate, which Dialog.show runs on first display, so countDownView is set
 * before start() is called.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class CountDownDialog extends Dialog {

	private CountDownView countDownView;
	/**
	 * Package-private so CountDownDialogListener can read it; while it is null, progress and
	 * finish are not reported.
	 */
	CountDownListener countDownListener;
	private TextView loadingText;

	public CountDownDialog(Context context) {
		super(context, R.style.CustomAlertDialog);
	}

	public void initViews() {
		countDownView = (CountDownView) findViewById(R.id.loading);
		loadingText = (TextView) findViewById(R.id.loading_text);
		countDownView.setOnCountingListener(new CountDownDialogListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.alert_count_down_layout);
		this.setCancelable(false);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of 0 with FLAG_DIM_BEHIND set leaves the content behind the dialog
		// undimmed.
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		initViews();
	}

	@Override
	public void show() {
		super.show();
		countDownView.start();
	}

	public void setCountDownListener(CountDownListener countDownListener) {
		this.countDownListener = countDownListener;
	}

	public interface CountDownListener {
		void onFinish();

		void onProgress(float progress);
	}

	@Override
	public void dismiss() {
		// The guard makes dismissing an already hidden dialog do nothing.
		if (isShowing()) {
			super.dismiss();
		}
	}

}
