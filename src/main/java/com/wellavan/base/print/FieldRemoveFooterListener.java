package com.wellavan.base.print;

import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.base.print.view.DMSPrintFieldItemView;

/**
 * 移除表尾字段：字段回到可添加的列表中
 */
class FieldRemoveFooterListener implements DMSPrintFieldItemView.OnRemoveListener {

	final DMSPrintTemplateSettingActivity activity;

	FieldRemoveFooterListener(DMSPrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRemove(DMSPrintFieldItemView removeItem) {
		PrintItem item = (PrintItem) removeItem.getTag();
		activity.template.extraItems.remove(item);
		if (!activity.template.adItems.contains(item)) {
			activity.template.adItems.add(item);
		}
		activity.footerFieldsLayout.removeView(removeItem);
		activity.updateAddButtons();
	}
}
