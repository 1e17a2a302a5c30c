package com.wellavan.compons.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

/**
 * Spinner with a line of text, shown while a request runs. show(touchCancelable, backCancelable)
 * decides whether a touch outside or the back key closes it; the text may be changed while it
 * shows.
 */
public class LoadingDialog extends Dialog {

	private CharSequence message;
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#cc000000"));
		background.setCornerRadius(pad / 2f);
		root.setBackgroundDrawable(background);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		root.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, pad / 2, 0, 0);
		root.addView(messageView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		applyMessage();
	}

	private void applyMessage() {
		if (messageView != null) {
			messageView.setText(message);
			messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE
					: android.view.View.VISIBLE);
		}
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		applyMessage();
	}

	public void setMessage(String message) {
		setMessage((CharSequence) message);
	}

	public void setText(String message) {
		setMessage(message);
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setLoadingText(String message) {
		setMessage(message);
	}

	public void setTipText(String message) {
		setMessage(message);
	}

	public void updateMessage(String message) {
		setMessage(message);
	}

	/** Whether the back key closes the dialog. */
	public void setBackCancelable(boolean cancelable) {
		setCancelable(cancelable);
	}

	public void setCancelableByBack(boolean cancelable) {
		setBackCancelable(cancelable);
	}

	public void setCancelEnabled(boolean cancelable) {
		setBackCancelable(cancelable);
	}

	/** Shows the dialog; cancelable decides both the outside touch and the back key. */
	public void show(boolean cancelable) {
		show(cancelable, cancelable);
	}

	public void show(boolean touchCancelable, boolean backCancelable) {
		setCancelable(backCancelable);
		setCanceledOnTouchOutside(touchCancelable && backCancelable);
		show();
	}

	public void showDialog(boolean cancelable) {
		show(cancelable);
	}

	public void showDialog(boolean touchCancelable, boolean backCancelable) {
		show(touchCancelable, backCancelable);
	}

	public void showCancelable(boolean cancelable) {
		show(cancelable);
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			// the window cannot be attached any more (the activity is finishing)
		}
	}

	@Override
	public void dismiss() {
		try {
			if (isShowing()) {
				super.dismiss();
			}
		} catch (Exception e) {
			// the window is already gone
		}
	}
}
