package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.view.PrintFieldItemView;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 数量字段拖拽排序监听器
 */
class NumOrderDragListener implements DragLinearLayout.OnSwapListener {

	final PrintTemplateSettingActivity activity;

	NumOrderDragListener(PrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView,
			int secondPosition) {
		// 交换数据：序号留在原位置，条目互换
		String s01 = activity.template.taxItems.get(firstPosition).code;
		String s02 = activity.template.taxItems.get(secondPosition).code;
		activity.template.taxItems.get(firstPosition).code = s02;
		activity.template.taxItems.get(secondPosition).code = s01;

		PrintRow temp = activity.template.taxItems.get(firstPosition);
		activity.template.taxItems.set(firstPosition,
				activity.template.taxItems.get(secondPosition));
		activity.template.taxItems.set(secondPosition, temp);

		if (firstPosition == activity.tbNumContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(true);
			((PrintFieldItemView) secondView).setBottomLineStatus(false);
		} else if (secondPosition == activity.tbNumContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(false);
			((PrintFieldItemView) secondView).setBottomLineStatus(true);
		}
	}
}
