/*
 * Applies one page of results from a paged list request (message code 17) to
 * JiangQuanDuiHuanListActy. On success with code "1" it replaces the rows for page 1 or appends
 * them for later pages, sets load-more from pageNo against totalPage, and switches between the
 * list and noNetView. On an error code or a failed request it shows a toast if rows are already on
 * screen, and the error view otherwise.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.PendingConfirmListResponse;
import com.wellavan.lightapp.view.CustomToast;

class JiangQuanListHandler extends Handler{

    private final JiangQuanDuiHuanListActy activity;

    JiangQuanListHandler(JiangQuanDuiHuanListActy acty){
        this.activity = acty;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 17:
                activity.dismissProgressDialog();
                activity.currentDateInfo = (PendingConfirmListResponse) msg.obj;
                // msg.obj must be a non-null PendingConfirmListResponse, because its fields are
                // read at once.
                if (activity.currentDateInfo.isSuccess()) {

                    if (activity.currentDateInfo.code != null
                            && ("1").equals(activity.currentDateInfo.code)) {

                        if (activity.currentDateInfo.records!=null && activity.currentDateInfo.records.size()>0) {
                            // Page 1 is what a refresh requests, so earlier rows are cleared
                            // first, while later pages append. Example: pageNo 2 with 20 rows
                            // shown and 20 returned leaves 40 rows.
                            if (activity.pageNo == 1) {
                                activity.records.clear();
                                activity.records.addAll(activity.currentDateInfo.records);
                            } else {
                                activity.records.addAll(activity.currentDateInfo.records);
                            }

                            // Example: with totalPage 3, pages 1 and 2 enable load-more and page 3
                            // disables it.
                            if (activity.pageNo<activity.currentDateInfo.totalPage) {
                                activity.listView.enableLoadMore();
                            } else {
                                activity.listView.disableLoadMore();
                            }
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.noNetView.setVisibility(View.GONE);
                        } else if (activity.records.size() == 0
                                || activity.pageNo == 1) {
                            activity.records.clear();
                            activity.noNetView
                                    .setVisibility(View.VISIBLE);
                            activity.noNetView.showNoData();
                            activity.listView
                                    .setVisibility(View.GONE);
                        } else {
                            if (activity.pageNo<activity.currentDateInfo.totalPage) {
                                activity.listView.enableLoadMore();
                            } else {
                                activity.listView.disableLoadMore();
                            }
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.noNetView.setVisibility(View.GONE);
                        }

                    } else {
                        // 请求返回状态异常
                        String errorMsg = "";
                        //优先取报错信息字段
                        if(!TextUtils.isEmpty(activity.currentDateInfo.message)){
                            errorMsg = activity.currentDateInfo.message;
                        }else{
                            errorMsg = activity.getString(R.string.net_connect_error_tips)
                                    + (activity.currentDateInfo.resultCode > 0 ? ("(" + activity.currentDateInfo.resultCode + ")") : "")+ "！";
                        }

                        // 无网络连接
                        if (activity.records!=null && activity.records.size()>0) {
                            CustomToast.showNetErrorToast(activity.mContext,activity.currentDateInfo.resultCode);
                        } else {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showNetError(activity.currentDateInfo.resultCode);
                            activity.listView.setVisibility(View.GONE);
                        }
                    }
                    // The adapter gets the records list and is redrawn only on this success
                    // branch. After a failed request the list content is left as it was.
                    activity.recordAdapter.setData(activity.records);
                    activity.recordAdapter.notifyDataSetChanged();
                } else {
                    // 请求失败处理
                    String errorMsg = activity.getString(R.string.net_connect_error_tips)
                            + (activity.currentDateInfo.resultCode > 0 ? ("(" + activity.currentDateInfo.resultCode + ")") : "")+ "！";

                    // 无网络连接
                    if (activity.records!=null && activity.records.size()>0) {
                        CustomToast.showNetErrorToast(activity.mContext,activity.currentDateInfo.resultCode);
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNetError(activity.currentDateInfo.resultCode);
                        activity.listView.setVisibility(View.GONE);
                    }
                }
                // The refresh indicator is ended for every result of this message, success or
                // failure.
                activity.listView.setRefreshTime("");
                activity.listView.onRefreshComplete();
                break;

        }
    }

}
