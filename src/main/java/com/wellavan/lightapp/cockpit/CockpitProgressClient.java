/*
 * Passes WebView load progress to CockpitMainActivity. Once loading completes, it shows a one-time
 * guide popup beside the right title view. The popup's dismiss listener clears the stored flag
 * that lets the popup appear.
 */
package com.wellavan.lightapp.cockpit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.lightapp.view.ArrowPopupWindow;

class CockpitProgressClient extends WebChromeClient {
	final CockpitMainActivity mainActivity;

	CockpitProgressClient(CockpitMainActivity activity) {
		this.mainActivity=activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 更新标题栏
		mainActivity.setProgress(newProgress * 100);

		if (newProgress == 100) {
			mainActivity.dismissProgressDialog();

			// The menuPopup==null check stops a second completed load in the same activity from
			// stacking another popup.
			if(mainActivity.rightTitleView.isShown() && "成长历程".equals(mainActivity.rightTitleView.getText())	&& AppHelper.getBoolean2(mainActivity, "showDevHistoryGuide", true) && mainActivity.menuPopup==null){
				mainActivity.menuPopup = new ArrowPopupWindow(mainActivity, mainActivity.findViewById(R.id.cockpit_topbar_tv_right));
				mainActivity.menuPopup.setText(mainActivity.getString(R.string.cockpit_tips));
				mainActivity.menuPopup.setDismissListener(new DevGuideDismissListener(this));
				mainActivity.menuPopup.showWithOffset(ArrowPopupWindow.HorizontalAlign.RIGHT, ArrowPopupWindow.VerticalAlign.TOP, 218, 0, -15);
			}
		}
	}
}
