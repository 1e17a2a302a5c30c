package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.view.PrintFieldItemView;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 表尾字段拖拽排序监听器
 */
class TfOrderDragListener implements DragLinearLayout.OnSwapListener {

	final PrintTemplateSettingActivity activity;

	TfOrderDragListener(PrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView,
			int secondPosition) {
		// 交换数据：序号留在原位置，条目互换
		String s01 = activity.template.signItems.get(firstPosition).code;
		String s02 = activity.template.signItems.get(secondPosition).code;
		activity.template.signItems.get(firstPosition).code = s02;
		activity.template.signItems.get(secondPosition).code = s01;

		PrintRow temp = activity.template.signItems.get(firstPosition);
		activity.template.signItems.set(firstPosition,
				activity.template.signItems.get(secondPosition));
		activity.template.signItems.set(secondPosition, temp);

		if (firstPosition == activity.tfContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(true);
			((PrintFieldItemView) secondView).setBottomLineStatus(false);
		} else if (secondPosition == activity.tfContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(false);
			((PrintFieldItemView) secondView).setBottomLineStatus(true);
		}
	}
}
