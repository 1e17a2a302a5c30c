/*
 * Rebuilds the type options on each tap. The list holds an all entry, then the categories
 * OfflineProductStore returns for the current type code, and the popup is then shown.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.welmerex.gaea.client.util.StringUtils;

import java.util.List;

/**
 * 重建选项列表，标记当前选中项后弹出筛选窗口。
 */
class TypeFilterClickListener implements View.OnClickListener {

	final CheLiangKuCunActivity activity;
	TypeFilterClickListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View view) {
		String brand = activity.brandTextView.getTag() == null ? "" : activity.brandTextView
				.getTag().toString();
		activity.typeOptions.clear();
		SelectableItem all = new SelectableItem("", activity.getString(R.string.home_all));
		// Entries are checked by comparing their names with the brand tag, so the all entry, whose
		// name is empty, is checked when that tag is missing or empty.
		if (brand.equals(all.name)) {
			all.setChecked(true);
		}
		activity.typeOptions.add(all);

		// A missing tag and a tag of "-1" both give an empty type code.
		String typeCode = activity.typeTextView.getTag() != null
				&& !activity.typeTextView.getTag().toString().equals("-1") ? activity.typeTextView
				.getTag().toString() : "";
		List<SelectableItem> list = OfflineProductStore.getInstance(activity.mContext)
				.listCategoriesWithStock(typeCode, "", true);
		// A null list leaves only the all entry in the options.
		if (list != null) {
			for (SelectableItem item : list) {
				if (brand.equals(item.name)) {
					item.setChecked(true);
				}
				activity.typeOptions.add(item);
			}
		}
		activity.typePopup.show(view, 0, StringUtils.dp2px(activity.mContext, 0.5f));
	}
}
