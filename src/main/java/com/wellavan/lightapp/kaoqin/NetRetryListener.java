/*
 * Given to the no-network view by the schedule load error branch, so its retry button reloads the
 * punch page data.
 */
package com.wellavan.lightapp.kaoqin;

import com.wellavan.lightapp.view.NoNetView;

class NetRetryListener implements NoNetView.NetErrorOptClickListener{

	final DakaSubmitHandler handler;
	NetRetryListener(DakaSubmitHandler daka){
		
		handler = daka;
	}
	@Override
	public void netErrorOptClick() {
		
		// 重试 加载页面数据
		handler.activity.requestPageData();
		
	}
	
}
