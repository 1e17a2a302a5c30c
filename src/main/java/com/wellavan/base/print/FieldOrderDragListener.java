/*
 * Keeps the template's adItems list in step with drag reordering of the field rows in thContainer.
 * It also moves the bottom line to whichever row lands in the last slot.
 */
package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.view.PrintFieldItemView;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 字段拖拽排序监听器
 */
class FieldOrderDragListener implements DragLinearLayout.OnSwapListener {

	final PrintTemplateSettingActivity activity;

	FieldOrderDragListener(PrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView,
			int secondPosition) {
		// 交换数据
		String s01 = activity.template.adItems.get(firstPosition).code;
		// Codes are swapped first, then the rows. With row X (code a) at position 1 and row Y
		// (code b) at position 2, the result is Y with code a at 1 and X with code b at 2, so each
		// position keeps its code.
		String s02 = activity.template.adItems.get(secondPosition).code;
		activity.template.adItems.get(firstPosition).code = s02;
		activity.template.adItems.get(secondPosition).code = s01;

		PrintRow temp = activity.template.adItems.get(firstPosition);
		activity.template.adItems.set(firstPosition,
				activity.template.adItems.get(secondPosition));
		activity.template.adItems.set(secondPosition, temp);

		// When either position is the container's last child, the view passed for that position
		// gets the bottom line and the other view loses it. Swaps between other positions leave
		// the lines unchanged.
		if (firstPosition == activity.thContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(true);
			((PrintFieldItemView) secondView).setBottomLineStatus(false);
		} else if (secondPosition == activity.thContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(false);
			((PrintFieldItemView) secondView).setBottomLineStatus(true);
		}
	}
}
