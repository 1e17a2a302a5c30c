package com.wellavan.base.print;

import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.base.print.view.DMSPrintFieldItemView;

/**
 * 移除表体字段：字段回到可添加的列表中
 */
class FieldRemoveBodyListener implements DMSPrintFieldItemView.OnRemoveListener {

	final DMSPrintTemplateSettingActivity activity;

	FieldRemoveBodyListener(DMSPrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRemove(DMSPrintFieldItemView removeItem) {
		PrintItem item = (PrintItem) removeItem.getTag();
		activity.template.signItems.remove(item);
		if (!activity.template.footerItems.contains(item)) {
			activity.template.footerItems.add(item);
		}
		activity.bodyFieldsLayout.removeView(removeItem);
		activity.updateAddButtons();
	}
}
