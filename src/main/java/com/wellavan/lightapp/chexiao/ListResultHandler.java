/*
 * Applies message 25, a CheXiaoListResponse, to DuiFuHuoWuListActivity. A code "1" response
 * updates the pending-approval badge from recordNum, merges items by pageIndex and toggles
 * load-more against totalPage. An empty page shows the no-data view only when nothing is loaded or
 * it is page 1. A failed request or another code steps pageIndex back, so the next load-more
 * requests the same page again. It then shows a toast if rows are on screen, or swaps the list for
 * noNetView.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.CheXiaoListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 列表加载结果处理类
 * 加载成功，则显示信息
 * 否则给出错误信息
 *
 */
class ListResultHandler extends Handler {

    final DuiFuHuoWuListActivity activity;

    ListResultHandler(DuiFuHuoWuListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            //列表加载完成
            case 25:
                // Only message 25 closes the progress dialog; other messages leave it open.
                activity.dismissProgressDialog();

                CheXiaoListResponse carResponse = (CheXiaoListResponse) msg.obj;
                if (carResponse.isSuccess()) {
                    if (carResponse.code != null && "1".equals(carResponse.code)) {
                        if (activity.getIntent().hasExtra("status")) {//根据状态查看不显示待审批小标记
                            activity.dspLayout.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(carResponse.recordNum) || "0".equals(carResponse.recordNum)) {
                            activity.dspLayout.setVisibility(View.GONE);
                        } else {
                            activity.dspLayout.setVisibility(View.VISIBLE);
                            activity.approvalCountView.setText(carResponse.recordNum);
                        }

                        if (carResponse.items != null && carResponse.items.size() > 0) {
                            // Page 1 replaces the items and later pages append, so a refresh never
                            // duplicates rows.
                            if (activity.pageIndex == 1) {
                                activity.items.clear();
                                activity.items.addAll(carResponse.items);
                            } else {
                                activity.items.addAll(carResponse.items);
                            }

                            // For example, pageIndex 1 of totalPage 2 leaves load-more on, and
                            // pageIndex 2 turns it off.
                            if (activity.pageIndex < carResponse.totalPage) {
                                activity.listView.enableLoadMore();
                            } else {
                                activity.listView.disableLoadMore();
                            }

                            activity.listView.setVisibility(View.VISIBLE);
                            activity.noNetView.setVisibility(View.GONE);

                        } else {
                            if (activity.items.size() == 0 || activity.pageIndex == 1) {
                                activity.items.clear();
                                activity.noNetView.setVisibility(View.VISIBLE);
                                activity.noNetView.showNoData();
                                activity.listView.setVisibility(View.GONE);
                            } else {
                                // An empty later page with rows loaded keeps those rows and still
                                // checks load-more against totalPage.
                                if (activity.pageIndex < carResponse.totalPage) {
                                    activity.listView.enableLoadMore();
                                } else {
                                    activity.listView.disableLoadMore();
                                }

                                activity.listView.setVisibility(View.VISIBLE);
                                activity.noNetView.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        // Undoes the increment made by load-more, never going below 1, so
                        // pageIndex points back at the last page that loaded.
                        if (activity.pageIndex > 1) {
                            activity.pageIndex--;
                        }
                        String errText = null;
                        if (!TextUtils.isEmpty(carResponse.message)) {
                            errText = carResponse.message;
                        } else {
                            errText =
                                    activity.getString(R.string.net_connect_error_tips)
                                            + (carResponse.resultCode > 0 ? ("(" + carResponse.resultCode + ")") : "")
                                            + "！";
                        }

                        // Rows already on screen stay and only a toast with the result code
                        // appears; otherwise noNetView replaces the list.
                        if (activity.items != null && activity.items.size() > 0) {
                            CustomToast.showNetErrorToast(activity.mContext, carResponse.resultCode);
                        } else {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showNetError(carResponse.resultCode);
                            activity.listView.setVisibility(View.GONE);
                        }
                    }
                    // Notified for both code branches of a successful request, but not after a
                    // request failure.
                    activity.adapter.notifyDataSetChanged();

                } else {
                    // Uses the same page rollback and error display as for a bad code.
                    if (activity.pageIndex > 1) {
                        activity.pageIndex--;
                    }
                    String errText =
                            activity.getString(R.string.net_connect_error_tips)
                                    + (carResponse.resultCode > 0 ? ("(" + carResponse.resultCode + ")") : "")
                                    + "！";

                    if (activity.items != null && activity.items.size() > 0) {
                        CustomToast.showNetErrorToast(activity.mContext, carResponse.resultCode);
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNetError(carResponse.resultCode);
                        activity.listView.setVisibility(View.GONE);
                    }
                }

                // Both list indicators are stopped for every message 25, whatever the outcome.
                activity.listView.onRefreshComplete("");
                activity.listView.onLoadMoreComplete();

                break;
            default:
                break;
        }

    }
}
