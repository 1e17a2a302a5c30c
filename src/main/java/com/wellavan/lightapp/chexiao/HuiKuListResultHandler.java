/*
 * Applies a list response to HuiKuShenQingListActy. Only message 1024, carrying a ListResponse, is
 * handled. A successful response with code "1" is merged into activity.items by page number, and
 * load-more stays enabled while pageNo is below totalPage. Empty or failed results switch between
 * the list and noNetView, while a failure after the first page appears only as a toast so the
 * loaded rows stay visible. Every 1024 message ends by stopping the list's refresh and load-more
 * indicators.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.diaobodan.response.ListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * “数据获取完毕”消息处理类
 *
 */
class HuiKuListResultHandler extends Handler {

    final HuiKuShenQingListActy activity;

    HuiKuListResultHandler(HuiKuShenQingListActy activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is closed for any message, before what is checked.
        activity.dismissProgressDialog();
        switch (msg.what) {
            case 1024:
                ListResponse listResponse = (ListResponse) msg.obj;
                if (listResponse.isSuccess()) {
                    // A successful request still needs code "1"; any other code is handled as an
                    // error in the else branch.
                    if (listResponse.code != null && "1".equals(listResponse.code)) {
                        if (listResponse.items != null && listResponse.items.size() > 0) {
                            // Page 1 replaces the items and later pages append; with 10 rows
                            // loaded and page 2 bringing 10 more, items holds 20.
                            if (activity.pageNo == 1) {
                                activity.items.clear();
                                activity.items.addAll(listResponse.items);
                            } else {
                                activity.items.addAll(listResponse.items);
                            }

                            // For example, pageNo 2 of totalPage 3 keeps load-more on, and at
                            // pageNo 3 it is switched off.
                            if (activity.pageNo < listResponse.totalPage) {
                                activity.listView.enableLoadMore();
                            } else {
                                activity.listView.disableLoadMore();
                            }
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.noNetView.setVisibility(View.GONE);

                        } else {
                            // An empty page shows the no-data view and clears stale rows when
                            // nothing is loaded or this was page 1. An empty later page keeps the
                            // existing rows on screen.
                            if (activity.items.size() == 0 || activity.pageNo == 1) {
                                activity.items.clear();
                                activity.noNetView.setVisibility(View.VISIBLE);
                                activity.noNetView.showNoData();
                                activity.listView.setVisibility(View.GONE);
                            } else {
                                activity.listView.setVisibility(View.VISIBLE);
                                activity.noNetView.setVisibility(View.GONE);
                            }

                            if (activity.pageNo < listResponse.totalPage) {
                                activity.listView.enableLoadMore();
                            } else {
                                activity.listView.disableLoadMore();
                            }
                        }
                    } else {
                        // The server message is preferred. Otherwise the generic network tip is
                        // used, with the error code in brackets only when it is above zero,
                        // followed by a full-width exclamation mark.
                        String errText = null;
                        if (!TextUtils.isEmpty(listResponse.message)) {
                            errText = listResponse.message;
                        } else {
                            errText =
                                    activity.getString(R.string.net_connect_error_tips)
                                            + (listResponse.errorCode > 0 ? ("(" + listResponse.errorCode + ")") : "")
                                            + "！";
                        }

                        // An error on a later page with rows already loaded only shows a toast and
                        // keeps the list. Otherwise the error replaces the list in noNetView.
                        if (activity.items != null && activity.items.size() > 0 && activity.pageNo > 1) {
                            CustomToast.showToast(activity.mContext, errText, 1);
                        } else {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(errText)) {

                                // One specific server text is swapped for the chexiao_no_car_alert
                                // resource before it is shown.
                                if("您的账号尚未设置对应车辆，请联系公司管理员进行设置！".equals(errText)){
                                    errText = activity.getString(R.string.chexiao_no_car_alert);
                                }
                                activity.noNetView.showMessage(errText);
                            } else {
                                activity.noNetView.showNetError(listResponse.errorCode);
                            }
                            activity.listView.setVisibility(View.GONE);
                        }

                    }
                    // Runs for both the code "1" branch and the error-code branch of a successful
                    // request.
                    activity.adapter.setItems(activity.items);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // On request failure the same rule applies: a toast on later pages with rows,
                    // the full error view otherwise. The adapter is not refreshed on this path.
                    if (activity.items != null && activity.items.size() > 0 && activity.pageNo > 1) {
                        CustomToast.showNetErrorToast(activity.mContext, listResponse.errorCode);
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNetError(listResponse.errorCode);
                        activity.listView.setVisibility(View.GONE);
                    }
                }

                // Both indicators are stopped for every 1024 message, so neither spinner keeps
                // running whatever the outcome.
                activity.listView.onRefreshComplete("");
                activity.listView.onLoadMoreComplete();
                break;
            default:
                break;
        }
    }
}
