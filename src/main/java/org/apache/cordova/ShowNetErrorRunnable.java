/*
 * Shows the activity's no-network view with a retry action. Retry hides that view, shows and
 * clears the web view, reloads the page and restarts the progress bar at 10.
 */
package org.apache.cordova;

import android.view.View;

import com.wellavan.lightapp.view.NoNetView;

class ShowNetErrorRunnable implements Runnable {
	private final WqCordovaActivity activity;

	ShowNetErrorRunnable(WqCordovaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try{
			activity.nnv.setVisibility(View.VISIBLE);
			activity.nnv.showStatusText(NoNetView.STATUS_NET_ERROR,"",new NoNetView.NetErrorOptClickListener(){

				@Override
				public void netErrorOptClick() {
					// 重新加载网页
					activity.nnv.setVisibility(View.GONE);
					activity.sysWebView.setVisibility(View.VISIBLE);
					
					activity.sysWebView.clearView();
					activity.loadPage();
					activity.myProgressBar.setVisibility(View.VISIBLE);
					activity.myProgressBar.setProgress(10);
				}
				
			});
		}catch(Exception e){
			// Any failure while showing the error view closes the activity.
			activity.finish();
		}
	}
}
