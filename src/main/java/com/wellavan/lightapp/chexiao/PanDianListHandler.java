/*
 * Applies a stocktaking list page result, message 35, to the list activity. On a success code it
 * replaces or extends records depending on pageIndex; otherwise it shows the server message as a
 * toast or a full-screen message. The load-more and refresh listeners set pageIndex before
 * loading, and this handler may step it back on failure.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.InventoryListResponse;

class PanDianListHandler extends Handler {

    final CheLiangPanDianListActy activity;
    PanDianListHandler(CheLiangPanDianListActy aty){
        activity=aty;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 35:// 列表
                activity.dismissProgressDialog();
                int requestedPage = activity.pageIndex;
                InventoryListResponse obj = (InventoryListResponse) msg.obj;
                String message = obj.message;
                if (obj.isSuccess()) {
                    if ("1".equals(obj.code)) {
                        activity.recordList.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                        // Page 1 clears records first so a refresh replaces the list; later pages
                        // are appended.
                        if(activity.pageIndex == 1){
                            activity.records.clear();
                        }
                        if (obj.records.size() > 0) {
                            activity.records.addAll(obj.records);
                        }
                        activity.adapter.notifyDataSetChanged();
                        // Load-more stays enabled whenever pageIndex differs from totalPage: page
                        // 2 of 5 keeps it on, and page 5 of 5 turns it off.
                        if(activity.pageIndex!=obj.totalPage){
                        	activity.recordList.enableLoadMore();
                        }else{
                        	activity.recordList.disableLoadMore();
                        }
                        // Checked after appending, so an empty first page shows the no-data view
                        // while an empty later page leaves the existing rows shown.
                        if (activity.records.size() == 0) {
                            activity.recordList.setVisibility(View.GONE);
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showNoData();
                        }
                    } else {
                        if(activity.records.size()>0){
                            // With rows on screen, the failed page is undone so the next load-more
                            // asks for the same page again. The index never drops below 1.
                            if(activity.pageIndex > 1) activity.pageIndex--;
                            activity.recordList.setVisibility(View.VISIBLE);
                            activity.noNetView.setVisibility(View.GONE);
                            activity.showToast(message);
                        }else{
                            activity.recordList.setVisibility(View.GONE);
                            activity.noNetView.setVisibility(View.VISIBLE);
                            // With nothing listed, the message fills the screen, falling back to
                            // the connect-timeout text when the server sent none.
                            activity.noNetView.showMessage(StringUtils.isEmpty(message) ? activity
                                    .getString(R.string.connect_timeout) : message);
                        }
                    }
                } else {
                    // A failed request is handled like a failure code: rows stay with a toast, or
                    // an empty list shows the message.
                    if(activity.records.size()>0){
                        if(activity.pageIndex > 1) activity.pageIndex--;
                        activity.recordList.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                        activity.showToast(message);
                    }else{
                        activity.recordList.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showMessage(StringUtils.isEmpty(message) ? activity
                                .getString(R.string.connect_timeout) : message);
                    }


                }
                // Ends whichever gesture started the request, judged by the page index before any
                // rollback. A failed page 2 still ends as a load-more.
                if(requestedPage == 1){
                    activity.recordList.onRefreshComplete("");
                }else{
                    activity.recordList.onLoadMoreComplete();
                }
                break;
            default:
                break;
        }
    }
}
