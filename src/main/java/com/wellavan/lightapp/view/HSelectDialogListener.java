package com.wellavan.lightapp.view;

/**
 * 横排多选：打开选择前的确认框回调
 */
public interface HSelectDialogListener {
	void onConfirm();

	void onCancel();
}
