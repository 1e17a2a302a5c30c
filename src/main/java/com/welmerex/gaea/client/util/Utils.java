package com.welmerex.gaea.client.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers some screens use under this name: those of StringUtils (inherited), screen set-up and
 * preferences of AppHelper, and the Bluetooth printer of the print settings.
 */
public class Utils extends StringUtils {

	/** A listener of the printer's connection events (see StringUtils.Callback). */
	public interface PrintListener extends StringUtils.Callback {
	}

	private Utils() {
	}

	public static void requestNoTitle(Activity activity) {
		AppHelper.requestNoTitle(activity);
	}

	public static boolean getBooleanValue(Context context, String key, boolean def) {
		return AppHelper.getBoolean2(context, key, def);
	}

	public static void removeValues(Context context, List<String> keys) {
		AppHelper.removeValues(context, new ArrayList<String>(keys));
	}

	/** Sets (or with null clears) the listener that receives the printer's events. */
	public static void setPrintListener(StringUtils.Callback listener) {
		bluetoothListener = listener;
	}

	/**
	 * Prints text on the Bluetooth printer. The printer's events now go to context and the print
	 * listener. When the printer is connected the text is printed and the listener told so; else
	 * the printer saved in the print settings is connected, and the text printed once it is.
	 */
	public static void printText(Context context, String text) {
		BluetoothPrinter printer = ExmobiApp.printer;
		printer.setHandler(new BluetoothHandler(text, context));
		if (printer.isConnected()) {
			if (!TextUtils.isEmpty(text)) {
				printer.print(text, "GBK");
			}
			if (bluetoothListener != null) {
				bluetoothListener.onAlreadyConnected();
			}
			return;
		}
		String address = AppHelper.getString2(context, "print_paired_address", "");
		if (!TextUtils.isEmpty(address) && printer.isBluetoothEnabled()) {
			printer.connect(printer.getDevice(address));
		}
	}
}
