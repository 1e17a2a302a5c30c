/*
 * Applies a photo-list reply, message 1001, to ViewPhotosActivity. After dismissing the progress
 * dialog it adds the returned rows, shows the no-data view, or shows an error with the server
 * message. A reply that succeeds with a code other than "1" is shown the same way as a failure.
 * Each 1001 ends by completing the list's loading state.
 */
package com.wellavan.lightapp.photo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.photo.network.protocol.GetVolpListResponse;

class ViewPhotosHandler extends Handler {
	final ViewPhotosActivity activity;

	ViewPhotosHandler(ViewPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1001:
				activity.dismissProgressDialog();
				GetVolpListResponse response = (GetVolpListResponse)msg.obj;
				// The list is shown first; the empty-state and error branches below hide it again
				// in favour of noNetView.
				activity.listView.setVisibility(View.VISIBLE);
				activity.noNetView.setVisibility(View.GONE);
				if(response.isSuccess()){
					if (response.code != null && "1".equals(response.code)) {
						//添加获取的view数据到列表
						if (response.list != null && response.list.size() > 0) {
							// The page counter follows the server's currentPage, so a later
							// onHistory asks for the page after it.
							activity.pageIndex = response.currentPage;
							// A first page replaces the rows, and later pages append to them.
							if (response.currentPage == 1) {
								activity.photos.clear();
							}
							// The footer for loading more shows only while pages remain. For
							// example, page 2 of 3 shows it and page 3 of 3 hides it.
							if (response.currentPage < response.totalPage) {
								activity.listView.showFooter();
							}
							else {
								activity.listView.hideFooter();
							}
							activity.noNetView.setVisibility(View.GONE);
							activity.listView.setVisibility(View.VISIBLE);
							activity.photos.addAll(response.list);
							activity.adapter.notifyDataSetChanged();
						}
						else {
							//显示暂无数据
							if (response.currentPage <= 1) {
								activity.photos.clear();
								
								activity.noNetView.setVisibility(View.VISIBLE);
								activity.noNetView.showNoData();
								activity.listView.setVisibility(View.GONE);
							}
							else {
								activity.listView.hideFooter();
							}
							activity.adapter.notifyDataSetChanged();
						}
					}
					else {
						activity.listView.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showNetErrorWithHint(response.message);
					}
				}
				else{
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showNetErrorWithHint(response.message);
				}
				// Both calls end the refresh or load-more state whatever the outcome, so the list
				// can start another load.
				activity.listView.setUpdateTime("");
				activity.listView.onLoadComplete();
				break;
			default:
				break;
		}
	}
}
