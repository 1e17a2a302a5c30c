/*
 * A one-shot TimerTask for setTimeout. When it fires it posts a TimeoutRunnable to
 * DisplayUtils.handler, which reads the script, this-object and page from this task.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.HtmlPage;

import java.util.TimerTask;

import org.mozilla.javascript.Scriptable;

/**
 * 延迟定时器的TimerTask
 * 
 */
final class SetTimeoutTask extends TimerTask {

	final Scriptable thisObj;
	final Object javaScript;
	final HtmlPage htmlPage;

	SetTimeoutTask(Scriptable thisObj, Object javaScript, HtmlPage htmlPage) {
		this.thisObj = thisObj;
		this.javaScript = javaScript;
		this.htmlPage = htmlPage;
	}

	@Override
	public void run() {
		// Posting moves execution from the timer thread to the handler's thread.
		DisplayUtils.handler.post(new TimeoutRunnable(this));		
	}
}
