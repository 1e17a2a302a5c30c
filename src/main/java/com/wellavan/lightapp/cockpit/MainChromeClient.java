/*
 * Tracks page-load progress for the main activity and forwards it scaled by 100. When loading
 * completes, it hides the loading indicator and may show a tip popup anchored to the top bar's
 * right button. That popup's dismiss listener turns off the preference that gates it.
 */
package com.wellavan.lightapp.cockpit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.HorizontalAlign;
import com.wellavan.lightapp.view.TipPopup;
import com.wellavan.lightapp.view.VerticalAlign;

class MainChromeClient extends WebChromeClient {
	final CockpitMainActivity activity;

	MainChromeClient(CockpitMainActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(WebView view, int progress) {
		this.activity.setProgress(progress * 100);
		if (progress == 100){
			this.activity.hideLoading();
			// Show the one-time guide tip next to the growth-history button
			if (this.activity.rightTextView.isShown() && "成长历程".equals(this.activity.rightTextView.getText()) &&
					ActivityHelper.getBooleanPreference(activity, "showDevHistoryGuide", true)){
				// The null check stops a later completed load from creating a second popup while
				// the activity still holds one.
				if (this.activity.guidePopup == null) {
					this.activity.guidePopup = new TipPopup(this.activity, this.activity.findViewById(R.id.cockpit_topbar_tv_right));
					this.activity.guidePopup.setTipText("您的努力我们一起见证，勤奋度趋势在这里查看哦！");
					this.activity.guidePopup.setDismissListener(new GuideDismissListener(this));
				
					this.activity.guidePopup.showAt(HorizontalAlign.RIGHT,
							VerticalAlign.TOP, 218, 0, -15);
				}
			}
		}
	}
}
