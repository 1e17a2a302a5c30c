/*
 * Scrolls the page's scroll view to an absolute vertical offset, keeping x at 0; posted as a
 * Runnable so the scroll runs on the thread that executes it.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;

final class ScrollToRunnable implements Runnable {


	final HtmlPage fPage;
			
	final int locationY;
					
	ScrollToRunnable(HtmlPage page, int locationy){
		fPage = page;
		locationY = locationy;
	}
                        
	public void run() {
		fPage.scrollView.scrollTo(0, locationY);
	}
}
