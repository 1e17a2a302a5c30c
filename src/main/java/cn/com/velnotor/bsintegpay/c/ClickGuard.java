/*
 * Treats a click within 500 ms of the last accepted one, app-wide, as too fast; rejected clicks
 * don't restart the window.
 */
package cn.com.velnotor.bsintegpay.c;

public class ClickGuard {
	private static long lastClickTime;
	public static boolean isFastClick() {
	    long time = System.currentTimeMillis();   
	    if ( time - lastClickTime < 500) {   
	        return true;   
	    }
	    lastClickTime = time;   
	    return false;   
	}

}
