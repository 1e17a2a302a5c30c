/*
 * Runs one tick of a repeating JavaScript timer. A SetIntervalTask posts it to
 * DisplayUtils.handler, so the script runs on that handler's thread rather than the timer thread.
 * It enters a Rhino Context, looks up the page through the JSWindowValue it was given, and runs
 * either a source string or a Function. Bad input or any exception cancels the owning TimerTask,
 * so no later ticks follow.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;

import java.util.TimerTask;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

final class IntervalRunnable implements Runnable{
	Object javaScript;
	Scriptable so;
	TimerTask tt;
	public IntervalRunnable(Object js,Scriptable s, TimerTask task){
		javaScript=js;
		so = s;
		tt = task;
	}
	
	@Override
	public void run() {
		Context context = Context.enter();
		HtmlPage page = ((JSWindowValue)so).getWindow();
		// A closed window yields no page; the Context entered above must be exited here because
		// this return comes before the try whose finally would exit it.
		if(page==null){
			Context.exit();
			return;
		}
		try {
			Scriptable cScriptable = context.newObject(so
					.getParentScope());
			cScriptable.setPrototype(so.getParentScope());
			cScriptable.setParentScope(null);

			if (javaScript instanceof String) {
				// A string is evaluated in the page's global scope, so it sees the same globals as
				// the page's scripts.
				context.evaluateString(page.script.glob_,
						(String) javaScript, "javaScript", 1,
						null);
			} else if (javaScript instanceof Function) {
				Function function = (Function) javaScript;
				// A Function is called with the window's parent scope as both scope and this, with
				// no arguments.
				function.call(context, so.getParentScope(),
						so.getParentScope(), new Object[] {});
			} else {
				JSWindowValue.win_alert(page.context,"setInterval参数无效");
				// Cancelling the owning task stops every later tick.
				tt.cancel();
			}

		} catch (Exception e) {
			JSWindowValue.win_alert(page.context, e.getMessage());
			e.printStackTrace();
			// A failing callback would fail again on every tick, so the task is cancelled after
			// the alert.
			tt.cancel();
		} finally{
			Context.exit();
		}
		
	}
}
