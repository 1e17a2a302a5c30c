package com.wellavan.base.print;

import android.view.View;

import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.view.PrintFieldItemView;
import com.wellavan.lightapp.view.DragLinearLayout;

/**
 * 价格字段拖拽排序监听器
 */
class PriceOrderDragListener implements DragLinearLayout.OnSwapListener {

	final PrintTemplateSettingActivity activity;

	PriceOrderDragListener(PrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwap(View firstView, int firstPosition, View secondView,
			int secondPosition) {
		// 交换数据：序号留在原位置，条目互换
		String s01 = activity.template.footerItems.get(firstPosition).code;
		String s02 = activity.template.footerItems.get(secondPosition).code;
		activity.template.footerItems.get(firstPosition).code = s02;
		activity.template.footerItems.get(secondPosition).code = s01;

		PrintRow temp = activity.template.footerItems.get(firstPosition);
		activity.template.footerItems.set(firstPosition,
				activity.template.footerItems.get(secondPosition));
		activity.template.footerItems.set(secondPosition, temp);

		if (firstPosition == activity.tbPriceContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(true);
			((PrintFieldItemView) secondView).setBottomLineStatus(false);
		} else if (secondPosition == activity.tbPriceContainer.getChildCount() - 1) {
			((PrintFieldItemView) firstView).setBottomLineStatus(false);
			((PrintFieldItemView) secondView).setBottomLineStatus(true);
		}
	}
}
