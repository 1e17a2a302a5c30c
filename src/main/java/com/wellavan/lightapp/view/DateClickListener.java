package com.wellavan.lightapp.view;

import android.view.View;

/**
 * 日期确认回调：onClick receives the date view that was confirmed.
 */
public interface DateClickListener extends View.OnClickListener, DateTimePickerView.OnConfirmListener {
	@Override
	void onClick(View view);
}
