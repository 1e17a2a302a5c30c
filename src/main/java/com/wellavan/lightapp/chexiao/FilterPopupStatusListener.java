/*
 * Shows the filter popup's open state in the header: orange text and the active arrow while the
 * popup is shown, grey text and the plain arrow once it closes.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.SlidePopup;

/**
 * 筛选弹窗打开或关闭时切换文字颜色和箭头图标。
 */
class FilterPopupStatusListener implements SlidePopup.PopupStatusListener {

	final CheLiangKuCunActivity activity;
	FilterPopupStatusListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void popupWindowStatus(boolean show) {
		if (show) {
			activity.filterTextView.setTextColor(Color.parseColor("#ff9008"));
			// The arrow view is looked up by id on every call instead of being held, so it must
			// exist in the activity's layout.
			ImageView img = (ImageView) activity.findViewById(R.id.ivFilterArrow);
			img.setImageResource(R.drawable.spd_t_arrow_c);
		} else {
			activity.filterTextView.setTextColor(Color.parseColor("#666666"));
			ImageView img = (ImageView) activity.findViewById(R.id.ivFilterArrow);
			img.setImageResource(R.drawable.spd_t_arrow);
		}
	}
}
