package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 拖拽排序时交换模板中表体的条目
 */
class BodySwapListener implements DragLinearLayout.OnSwapListener {

	final DMSPrintTemplateSettingActivity activity;

	BodySwapListener(DMSPrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
		PrintItem first = activity.template.signItems.get(firstPosition);
		PrintItem second = activity.template.signItems.get(secondPosition);
		activity.template.signItems.set(firstPosition, second);
		activity.template.signItems.set(secondPosition, first);
	}
}
