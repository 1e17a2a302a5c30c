/*
 * Shows toasts built from the customer_toast_view layout, with the text in its ctv_tv TextView and
 * the toast centred vertically. Every public method ends in showToast(Context, CharSequence, int).
 * Methods without a duration use Toast.LENGTH_SHORT, and the int-code variants all show the
 * net_error string.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;

public class CustomToast {

	public static void showToast(Context context, CharSequence toast) {
		showToast(context, toast, Toast.LENGTH_SHORT);
	}

	public static void showNetErrorToast(Context context) {
		showToast(
				context,
				new StringBuffer()
						.append(context.getString(R.string.net_error)).toString(), Toast.LENGTH_SHORT);
	}

	public static void showNetErrorToast(Context context, int error) {
		showToast(
				context,
				new StringBuffer()
						.append(context.getString(R.string.net_error)).toString(), Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context,
			CharSequence text, int duration) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.customer_toast_view, null);
		TextView tv = (TextView) view.findViewById(R.id.ctv_tv);
		tv.setText(text);

		// The Toast is built on the application context, while the layout is inflated with the
		// context that was passed in.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setDuration(duration);
		// CENTER_VERTICAL with zero offsets puts the toast halfway down the screen.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(view);
		toast.show();
	}


	// ---------------------------------------------------------------- names screens use

	public static void show(Context context, CharSequence text, int duration) {
		showToast(context, text, duration);
	}

	public static void show(Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	/** A request failed with this code: the network-error message. */
	public static void show(Context context, int errorCode) {
		showNetErrorToast(context, errorCode);
	}

	public static void showErrorToast(Context context, int errorCode) {
		showNetErrorToast(context, errorCode);
	}

	/**
	 * Any int argument selects this overload, so even a string resource id passed here shows the
	 * net_error message rather than that string.
	 */
	public static void showToast(Context context, int errorCode) {
		showNetErrorToast(context, errorCode);
	}

	public static void showTimedToast(Context context, CharSequence text, int duration) {
		showToast(context, text, duration);
	}

	public static void showToastWithDuration(Context context, CharSequence text, int duration) {
		showToast(context, text, duration);
	}

}
