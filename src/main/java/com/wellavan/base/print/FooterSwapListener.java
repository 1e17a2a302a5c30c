package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 拖拽排序时交换模板中表尾的条目
 */
class FooterSwapListener implements DragLinearLayout.OnSwapListener {

	final DMSPrintTemplateSettingActivity activity;

	FooterSwapListener(DMSPrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
		PrintItem first = activity.template.extraItems.get(firstPosition);
		PrintItem second = activity.template.extraItems.get(secondPosition);
		activity.template.extraItems.set(firstPosition, second);
		activity.template.extraItems.set(secondPosition, first);
	}
}
