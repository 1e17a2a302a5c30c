/*
 * Handles pull-to-refresh on the nearby list. On page 1 it reruns the customer loader; otherwise
 * it steps back one page, so page 3 reloads page 2.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.CustomerNearByListview;

class NearByPagingListener implements CustomerNearByListview.OnRefreshListener{
	final CMCustomerNearByActivity activity;
	
	NearByPagingListener(CMCustomerNearByActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		//刷新
		if(activity.currentPage==1){//如果是第一页
			CustomerLoader.load(activity, false, activity.observerListener);
		}else{
			activity.currentPage=activity.currentPage-1;
			activity.loadPage(activity.currentPage);//加载
		}
		
	}
}
