/*
 * Rebuilds the status options each time the filter is tapped. The list holds a new all entry plus
 * the four reused options from filterOptions, and each entry is checked only if its name equals
 * the current filter tag. The popup then shows under the view.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.model.SelectableItem;

/**
 * 重建状态筛选选项，每次打开弹窗时重新勾选当前选中项。
 */
class StatusFilterClickListener implements View.OnClickListener {

	final CheLiangKuCunActivity activity;
	StatusFilterClickListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View view) {
		String status = activity.filterTextView.getTag() == null ? "" : activity.filterTextView
				.getTag().toString();
		activity.brandOptions.clear();
		SelectableItem all = new SelectableItem("", activity.getString(R.string.home_all));
		// The all entry has an empty name, so it is checked when the tag is missing or empty.
		if (status.equals(all.name)) {
			all.setChecked(true);
		}
		activity.brandOptions.add(all);
		// The four options are reused objects, so each one is unchecked when it does not match;
		// otherwise an earlier pick would stay checked.
		if (status.equals(activity.filterOptions.optionOne.name)) {
			activity.filterOptions.optionOne.setChecked(true);
		} else {
			activity.filterOptions.optionOne.setChecked(false);
		}
		activity.brandOptions.add(activity.filterOptions.optionOne);
		if (status.equals(activity.filterOptions.optionTwo.name)) {
			activity.filterOptions.optionTwo.setChecked(true);
		} else {
			activity.filterOptions.optionTwo.setChecked(false);
		}
		activity.brandOptions.add(activity.filterOptions.optionTwo);
		if (status.equals(activity.filterOptions.optionThree.name)) {
			activity.filterOptions.optionThree.setChecked(true);
		} else {
			activity.filterOptions.optionThree.setChecked(false);
		}
		activity.brandOptions.add(activity.filterOptions.optionThree);
		if (status.equals(activity.filterOptions.optionFour.name)) {
			activity.filterOptions.optionFour.setChecked(true);
		} else {
			activity.filterOptions.optionFour.setChecked(false);
		}
		activity.brandOptions.add(activity.filterOptions.optionFour);
		// The popup opens against the tapped view with a y offset of half a dp converted to
		// pixels.
		activity.brandPopup.show(view, 0, StringUtils.dp2px(activity.mContext, 0.5f));
	}
}
