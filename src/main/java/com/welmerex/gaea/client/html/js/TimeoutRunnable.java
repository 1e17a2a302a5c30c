/*
 * Runs a setTimeout callback once on the handler thread. It reads its script and scope from the
 * owning SetTimeoutTask. A string is evaluated in the page's global scope, while a Function is
 * called with this-object's parent scope as scope and this. Errors and unsupported types raise an
 * alert. Since the task is one-shot, nothing is cancelled.
 */
package com.welmerex.gaea.client.html.js;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

class TimeoutRunnable implements Runnable {
	final SetTimeoutTask owner;

	TimeoutRunnable(SetTimeoutTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Entered before the try so the finally always balances it with exactly one exit.
		Context context = Context.enter();
		try {
			Scriptable cScriptable = context.newObject(owner.thisObj
					.getParentScope());
			cScriptable.setPrototype(owner.thisObj.getParentScope());
			cScriptable.setParentScope(null);

			if (owner.javaScript instanceof String) {
				context.evaluateString(owner.htmlPage.script.glob_,
						(String) owner.javaScript, "javaScript", 1, null);
			} else if (owner.javaScript instanceof Function) {
				Function function = (Function) owner.javaScript;
				// The function is called with no arguments; any extra setTimeout arguments are not
				// passed.
				function.call(context, owner.thisObj.getParentScope(),
						owner.thisObj.getParentScope(), new Object[] {});
			} else {
				JSWindowValue.win_alert(owner.htmlPage.context, "setTimeout参数无效");
			}
		} catch (Exception e) {
			JSWindowValue.win_alert(owner.htmlPage.context, e.getMessage());
			e.printStackTrace();
			// Returning from the catch still runs the finally, so the Context is exited on the
			// error path too.
			return ;
		} finally {
			Context.exit();
		}

	}

}
