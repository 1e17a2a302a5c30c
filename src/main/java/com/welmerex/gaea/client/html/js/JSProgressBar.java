/*
 * Drives a LoadingDialog from script. The constructor builds the dialog on the context of the page
 * held by the parent JSWindowValue scope. The other methods forward progress, maximum, message,
 * style and visibility to that dialog. The constructor must run first, since every method except
 * cancel uses the dialog without a null check.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.view.LoadingDialog;

public class JSProgressBar extends JSCtrlValue {

	private static final long serialVersionUID = 1123123234315L;

	LoadingDialog dialog;

	public String jsGet_objName() {
		return "progressbar";
	}

	@Override
	public String getClassName() {
		return "ProgressBar";
	}

	public void jsConstructor() {
		// The parent scope must be a JSWindowValue, or this cast throws ClassCastException.
		JSWindowValue jsWin = (JSWindowValue) getParentScope();
		HtmlPage page = jsWin.getWindow();
		dialog = new LoadingDialog(page.context);
	}

	/**
	 * 设置进度条的进度，负值忽略
	 * 
	 * @param value
	 */
	public void jsFunction_setProgress(int value) {
		// Negative values are dropped. Zero and above are passed on with no check against the
		// maximum.
		if (value >= 0) {
			dialog.setProgressValue(value);
		}
	}

	/**
	 * 设置进度条的最大值，负值忽略
	 * 
	 * @param value
	 */
	public void jsFunction_setMax(int value) {
		if (value >= 0) {
			dialog.setMaxValue(value);
		}
	}

	/**
	 * 显示进度条说明信息
	 * 
	 * @param msg
	 */
	public void jsFunction_setMessage(String msg) {
		dialog.setMessageText(msg);
	}

	/**
	 * 设置进度条是否为不确定进度
	 * 
	 * @param value
	 *            取值为"true"时显示不确定进度效果，其他字符串时不显示
	 */
	public void jsFunction_setIndeterminate(String value) {
		// Exact, case-sensitive match: only "true" turns indeterminate mode on, while "TRUE" or
		// "1" turn it off.
		dialog.setIndeterminateMode(value.equals("true"));
	}

	/**
	 * 设置弹出的进度条风格
	 * 
	 * @param value
	 */
	public void jsFunction_setStyle(String value) {
		dialog.setStyleName(value);
	}

	/**
	 * 显示进度条
	 * 
	 * @param value
	 *            为"false"时隐藏进度条，其他值时显示进度条
	 */
	public void jsFunction_show(String value) {
		// Inverse test: any string except exactly "false" shows the dialog, so "no" still shows
		// it.
		dialog.setShowing(!value.equals("false"));
	}

	/**
	 * 进度条对象cancel 关闭进度条
	 * 
	 */
	public void jsFunction_cancel() {
		// Guarded so that cancel does nothing when the constructor never ran.
		if (dialog != null) {
			dialog.cancel();
		}
	}

}
