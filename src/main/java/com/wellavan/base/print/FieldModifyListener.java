package com.wellavan.base.print;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.PrintTemplateSettingActivity.FieldType;
import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.view.PrintFieldItemView;

/**
 * 修改字段名称：打开修改页面
 */
class FieldModifyListener implements PrintFieldItemView.OnModifyListener {

	final PrintTemplateSettingActivity activity;

	FieldModifyListener(PrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModify(PrintFieldItemView modifyItem) {
		activity.openModifyActivity((PrintRow) modifyItem.getTag(R.id.tag_key_model),
				(FieldType) modifyItem.getTag(R.id.tag_key_type));
	}
}
