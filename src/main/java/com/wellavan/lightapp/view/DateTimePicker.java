package com.wellavan.lightapp.view;

import android.content.Context;

/**
 * 日期时间选择框（另一个名字）; see {@link DateTimePickerView}.
 */
public class DateTimePicker extends DateTimePickerView {

	/** 确认按钮监听 */
	public interface OnBtnClickListener extends OnConfirmListener {
	}

	public DateTimePicker(Context context) {
		super(context);
	}

	public DateTimePicker(Context context, int type) {
		super(context, type);
	}

	/** 最早可选的日期 */
	public void setState(boolean checkMin, String minDate) {
		setMinLimit(checkMin, minDate);
	}

	public void setOnBtnClickListener(OnBtnClickListener listener) {
		setOnConfirmListener(listener);
	}
}
