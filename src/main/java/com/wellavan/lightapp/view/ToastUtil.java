package com.wellavan.lightapp.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息：one shared short toast whose text is replaced instead of stacking new toasts
 * (the behaviour of the pay module's ToastUtil, which this class extends).
 */
public class ToastUtil extends cn.com.velnotor.bsintegpay.c.ToastUtil {

	/**
	 * A short duration uses the shared toast; a long one shows its own toast.
	 */
	public static void show(Context context, String message, int duration) {
		if (duration == Toast.LENGTH_SHORT) {
			show(context, message);
		} else {
			Toast.makeText(context, message, duration).show();
		}
	}

	public static void showToast(Context context, String message) {
		show(context, message);
	}

	public static void showToast(Context context, String message, int duration) {
		show(context, message, duration);
	}

	public static void showError(Context context, String message) {
		show(context, message);
	}
}
