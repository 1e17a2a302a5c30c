/*
 * Scrolls the page's scroll view just enough to bring the last view element with a given tag fully
 * into sight. The element's screen y is shifted by status and title bar heights and two PageWindow
 * sizes into the scroll view's coordinates. It then scrolls up when the top is above zero and down
 * when the bottom passes the visible limit.
 */
package com.welmerex.gaea.client.html.js;

import android.app.Activity;
import android.view.View;

import com.welmerex.gaea.client.base.window.page.PageWindow;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.ViewElement;

final class ScrollToCtrlRunnable implements Runnable {


	final HtmlPage page;
		
	final String ctrlId;
		
	final PageWindow adapter;
		
	ScrollToCtrlRunnable(HtmlPage p, String id, PageWindow adap){
		page = p;
		ctrlId = id;
		adapter = adap;
	}
        
	public void run() {
		// When several elements share the tag, the last one is targeted. Nothing happens if it or
		// its Android view is missing.
		ViewElement ve = page.getLastElementByTag(ctrlId);
		View tagView = null;
		if(ve != null){
			tagView = ((Activity)page.context).findViewById(ve.getViewId());
		}
		if(tagView != null){
			int offsetTop = adapter.getSize(2) + adapter.getSize(0);
			// 转换到scrollview上计算坐标的额外偏移
			int moveOff = AppConfig.statusBarHeight - AppConfig.titleBarHeight + offsetTop;
			int location[] = new int[2];
			tagView.getLocationOnScreen(location);
			// Example: screen y 300 with moveOff 100 gives top 200; height 50 gives bottom 250.
			// Against a limitBottom of 600, no scroll is needed.
			int top = location[1] - moveOff;
			int bottom = top + ve.size.height;
			int limitBottom = page.scrollView.getBottom() - offsetTop;
			// 上/下侧可视范围超限
			if(top < 0 || bottom > limitBottom){
				if(top < 0){
					//多移动一部分像素，使元素与顶部保持一定距离
					page.scrollView.scrollBy(0, top - DisplayUtils.dpToPx(2));
				}else if(bottom > limitBottom){
					// Example: bottom 650 with limit 600 scrolls down 50 so the bottom edge just
					// fits.
					page.scrollView.scrollBy(0, bottom - limitBottom);
				}
			}
		}
	}
}
