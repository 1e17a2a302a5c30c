/*
 * Keeps the template's remark list in step with drag reordering. When two rows swap on screen, the
 * PrintItem entries at the same two indexes are swapped, so the list order matches the order of
 * the views.
 */
package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 拖拽排序时交换模板中对应的条目
 */
class DmsItemDragListener implements DragLinearLayout.OnSwapListener {
	final DMSPrintTemplateSettingActivity activity;
	DmsItemDragListener(DMSPrintTemplateSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSwap(View firstView, int firstPosition, View secondView,

	int secondPosition) {
		// swap data
		PrintItem s01 = activity.template.remark.
				get(firstPosition);

		PrintItem s02 = activity.template.remark.
				get(secondPosition);

		// Both entries are read before either set call, so neither is lost to an overwrite.
		activity.template.remark.set(firstPosition, s02);
		activity.template.remark.set(secondPosition, s01);
	}
}
