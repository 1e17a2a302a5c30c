/*
 * A repeating TimerTask for setInterval. Each tick it posts an IntervalRunnable to
 * DisplayUtils.handler, so the script runs there and not on the timer thread. It passes itself
 * along, so the runnable can cancel the interval on bad input or a script error.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.HtmlPage;

import java.util.TimerTask;

import org.mozilla.javascript.Scriptable;

/**
 * 循环定时器的TimerTask
 * 
 */
final class SetIntervalTask extends TimerTask {

	final Object javaScript;
	final Scriptable thisObj;

	final HtmlPage htmlPage;

	SetIntervalTask(Object javaScript, Scriptable thisObj, HtmlPage htmlPage) {
		this.javaScript = javaScript;
		this.thisObj = thisObj;

		this.htmlPage = htmlPage;
	}

	@Override
	public void run() {
		try {
            // A new runnable is created per tick; all of them share this task for cancellation.
            DisplayUtils.handler.post(new IntervalRunnable(javaScript, thisObj, this));		
		} catch (Exception e) {
			JSWindowValue.win_alert(htmlPage.context, e.getMessage());
			e.printStackTrace();
			// If posting throws, the interval is cancelled after alerting, so the failure is
			// reported once instead of every tick.
			cancel();
		}
	}
}
