/*
 * Shows short toasts through one shared Toast on the application context, changing its text for a
 * new message. The first message isn't stored in lastMessage, so a repeat of it goes through the
 * text-change path.
 */
package cn.com.velnotor.bsintegpay.c;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	protected static Toast toast = null;
	private static long lastShowTime = 0;
	private static long currentTime = 0;
	private static String lastMessage;

	public static void show(Context context, String message) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
			toast.show();
			lastShowTime = System.currentTimeMillis();
		} else {
			currentTime = System.currentTimeMillis();
			if (message.equals(lastMessage)) {
				if (currentTime - lastShowTime > 0) {
					toast.show();
				}
			} else {
				lastMessage = message;
				toast.setText(message);
				toast.show();
			}
		}
		lastShowTime = currentTime;
	}
}
