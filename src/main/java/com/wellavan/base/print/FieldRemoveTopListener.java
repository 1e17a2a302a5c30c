package com.wellavan.base.print;

import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.base.print.view.DMSPrintFieldItemView;

/**
 * 移除表头字段：字段回到可添加的列表中
 */
class FieldRemoveTopListener implements DMSPrintFieldItemView.OnRemoveListener {

	final DMSPrintTemplateSettingActivity activity;

	FieldRemoveTopListener(DMSPrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRemove(DMSPrintFieldItemView removeItem) {
		PrintItem item = (PrintItem) removeItem.getTag();
		activity.template.bodyItems.remove(item);
		if (!activity.template.headerItems.contains(item)) {
			activity.template.headerItems.add(item);
		}
		activity.headFieldsLayout.removeView(removeItem);
		activity.updateAddButtons();
	}
}
