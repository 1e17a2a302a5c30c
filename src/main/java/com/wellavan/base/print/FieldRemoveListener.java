package com.wellavan.base.print;

import android.view.ViewGroup;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.PrintTemplateSettingActivity.FieldType;
import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.view.PrintFieldItemView;

/**
 * 移除字段：从模板的已选列表中去掉，字段回到可添加的列表
 */
class FieldRemoveListener implements PrintFieldItemView.OnRemoveListener {

	final PrintTemplateSettingActivity activity;

	FieldRemoveListener(PrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRemove(PrintFieldItemView removeItem) {
		PrintRow data = (PrintRow) removeItem.getTag(R.id.tag_key_model);
		FieldType type = (FieldType) removeItem.getTag(R.id.tag_key_type);
		activity.getFieldList(type).remove(data);
		((ViewGroup) removeItem.getParent()).removeView(removeItem);
	}
}
