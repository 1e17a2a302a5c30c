package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * 用于存储扫码信息值。扫码的 startDecord 依赖第三方程序，是异步回调。因此，此类用于存放回调信息，等待脚本取用。
 */
public class JSDecodeHolder {

	// 是否有扫码结果返回
	private boolean isSuccess_;
	// 扫码返回的结果值
	private String result_;
	// 扫码时长
	private String time_;
	// get、set JSDecode 对象的 onCallback 属性，为 callback 方法。
	public Function onCallback;
	public Scriptable thisObj;

	/**
	 * Runs the script callback against the page's global scope. thisObj must be the control, whose
	 * parent scope is a JSWindowValue. The scan flag stays as afterReturn stored it, whether the
	 * call returns or fails (a missing thisObj included).
	 */
	private void executeonCallback() {
		try {
			JSWindowValue js_window = (JSWindowValue) thisObj.getParentScope();
			final HtmlPage window = js_window.getWindow();
			if (onCallback != null && window != null) {
				onCallback.call(JScript.js_context_, window.script.glob_,
						thisObj, new Object[0]);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 扫码回调方法。此方法在扫码返回之后调用。
	 * 
	 * @param flag
	 *            是否有返回结果
	 * @param result
	 *            返回结果
	 * @param time
	 *            扫码时长
	 */
	public void afterReturn(final boolean flag, final String result,
			final String time) {
		// Results are stored before the callback runs so the script can read them inside it.
		isSuccess_ = flag;
		result_ = result;
		time_ = time;
		executeonCallback();
	}

	public String decodeTime() {
		// An empty or null time is reported as "0".
		return time_ != null && time_.length() > 0 ? time_ : "0";
	}

	public boolean isSuccess() {
		return isSuccess_;
	}

	public String resultText() {
		// An empty or null result is reported as "0", like the time.
		return result_ != null && result_.length() > 0 ? result_ : "0";
	}

}
