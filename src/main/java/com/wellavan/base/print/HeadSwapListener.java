package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 拖拽排序时交换模板中表头的条目
 */
class HeadSwapListener implements DragLinearLayout.OnSwapListener {

	final DMSPrintTemplateSettingActivity activity;

	HeadSwapListener(DMSPrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
		PrintItem first = activity.template.bodyItems.get(firstPosition);
		PrintItem second = activity.template.bodyItems.get(secondPosition);
		activity.template.bodyItems.set(firstPosition, second);
		activity.template.bodyItems.set(secondPosition, first);
	}
}
