/*
 * Forwards the delete-list's load-more gesture to KaoqinMeFragment.loadMore.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

class ListLoadMoreListener implements CustomForDeteleListview.OnLoadMoreListener {
    final KaoqinMeFragment fragment;
    
    ListLoadMoreListener(KaoqinMeFragment fragment) {
    	this.fragment = fragment;
    }
	
	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}
};
