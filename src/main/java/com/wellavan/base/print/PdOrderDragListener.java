package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.view.PrintFieldItemView;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 商品字段拖拽排序监听器
 */
class PdOrderDragListener implements DragLinearLayout.OnSwapListener {

	final PrintTemplateSettingActivity activity;

	PdOrderDragListener(PrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView,
			int secondPosition) {
		// 交换数据：序号留在原位置，条目互换
		String s01 = activity.template.extraItems.get(firstPosition).code;
		String s02 = activity.template.extraItems.get(secondPosition).code;
		activity.template.extraItems.get(firstPosition).code = s02;
		activity.template.extraItems.get(secondPosition).code = s01;

		PrintRow temp = activity.template.extraItems.get(firstPosition);
		activity.template.extraItems.set(firstPosition,
				activity.template.extraItems.get(secondPosition));
		activity.template.extraItems.set(secondPosition, temp);

		if (firstPosition == activity.tbPdContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(true);
			((PrintFieldItemView) secondView).setBottomLineStatus(false);
		} else if (secondPosition == activity.tbPdContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(false);
			((PrintFieldItemView) secondView).setBottomLineStatus(true);
		}
	}
}
