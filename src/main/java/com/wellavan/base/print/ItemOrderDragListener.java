/*
 * Mirrors drag reordering of the item rows in tbDefContainer into the template's itemList. It
 * keeps the bottom line on whichever row sits in the final slot.
 */
package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.view.PrintFieldItemView;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 条目拖拽排序监听器
 */
class ItemOrderDragListener implements DragLinearLayout.OnSwapListener {
	final PrintTemplateSettingActivity activity;

	ItemOrderDragListener(PrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView,
			int secondPosition) {

		// 交换数据
		String s01 = activity.template.itemList.get(firstPosition).code;
		// The codes swap before the rows, so codes stay tied to positions. For example, row P with
		// code c at 0 and row Q with code d at 3 become Q with code c at 0 and P with code d at 3.
		String s02 = activity.template.itemList.get(secondPosition).code;
		activity.template.itemList.get(firstPosition).code = s02;
		activity.template.itemList.get(secondPosition).code = s01;

		PrintRow temp = activity.template.itemList.get(firstPosition);
		activity.template.itemList.set(firstPosition,
				activity.template.itemList.get(secondPosition));
		activity.template.itemList.set(secondPosition, temp);

		// Only a swap that involves the container's last child changes the lines. The view passed
		// with that last position gets the bottom line and its partner loses it.
		if (firstPosition == activity.tbDefContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(true);
			((PrintFieldItemView) secondView).setBottomLineStatus(false);
		} else if (secondPosition == activity.tbDefContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(false);
			((PrintFieldItemView) secondView).setBottomLineStatus(true);
		}

	}
}
