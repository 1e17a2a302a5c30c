/*
 * Applies the reply to a list request (message code 1) to TerminalCheckActivity. It merges the
 * returned entries into checkList for a refresh or a load-more, and decides whether more pages may
 * exist. It picks which of the list, empty and error views to show, and rolls back the page number
 * on failure. Every code-1 reply ends by clearing isFiltering and completing the list's refresh.
 * Other codes are ignored.
 */
package com.wellavan.lightapp.terminalcheck;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.terminalcheck.request.protocol.CustomerListResponse;
import com.wellavan.lightapp.view.CustomToast;

class TerminalCheckHandler extends Handler {
    final TerminalCheckActivity activity;

    TerminalCheckHandler(TerminalCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                activity.dismissProgressDialog();
                CustomerListResponse result = (CustomerListResponse) msg.obj;
                String alt = activity.getString(R.string.rquire_data_failure);
                String message = result.message;
                // A null or empty server message is replaced by the generic failure text, which
                // the toast below may show.
                if (message == null || message.length() <= 0) {
                    message = alt;
                }
                if (result.isSuccess()) {
                    String statusCode = result.code;
                    if (statusCode != null && "1".equals(statusCode)) {
                        // A null customers array leaves checkList as it was, but the empty check
                        // below still runs.
                        if (result.customers != null) {
                            int rowNum = result.rowNum;
                            if (activity.isRefresh) {
                                activity.checkList.clear();
                                activity.checkList.addAll(result.customers);
                                activity.listView.enableLoadMore();
                            } else {
                                activity.checkList.addAll(result.customers);
                            }

                            // Load-more is turned on or off again here, whatever was set above.
                            // Fewer rows than rowNum marks the last page. With rowNum 20, a reply
                            // of 12 rows turns load-more off and a reply of 20 keeps it on.
                            if (result.customers.size() < rowNum) {
                                activity.listView.disableLoadMore();
                            } else {
                                activity.listView.enableLoadMore();
                            }
                        }
                        // An empty result after filtering shows the no-data message in noNetView.
                        // An empty result without a filter shows noDataView with its add button.
                        if (activity.checkList.size() == 0) {
                            if (activity.isFiltering) {
                                activity.noNetView.setVisibility(View.VISIBLE);
                                activity.noDataView.setVisibility(View.GONE);
                                activity.noNetView.showNoData();
                            } else {
                                activity.noNetView.setVisibility(View.GONE);
                                activity.noDataView.setVisibility(View.VISIBLE);
                            }
                            activity.contentView.setVisibility(View.GONE);
                        } else {
                            activity.noNetView.setVisibility(View.GONE);
                            activity.noDataView.setVisibility(View.GONE);
                            activity.contentView.setVisibility(View.VISIBLE);
                        }

                        activity.adapter.notifyDataSetChanged();
                    } else {
                        // The failed page is undone so the next load-more asks for the same page
                        // again, but never below page 1.
                        if (activity.pageNo > 1) {
                            activity.pageNo--;
                        }
                        // With rows already shown, a bad status only raises a toast and the list
                        // stays. With no rows, the error view takes over.
                        if (activity.checkList.size() > 0) {
                            CustomToast.showToast(activity, message, Toast.LENGTH_LONG);
                        } else {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showNetError(result.errorCode);
                            activity.noDataView.setVisibility(View.GONE);
                            activity.contentView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Transport failures roll back the page in the same way. They then show the
                    // network error for errorCode as a toast, or in the error view when the list
                    // is empty.
                    if (activity.pageNo > 1) {
                        activity.pageNo--;
                    }
                    if (activity.checkList.size() > 0) {
                        CustomToast.showNetErrorToast(activity,result.errorCode);
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNetError(result.errorCode);
                        activity.noDataView.setVisibility(View.GONE);
                        activity.contentView.setVisibility(View.GONE);
                    }
                }

                // Cleared after every reply, success or failure, so a later unfiltered empty
                // result shows noDataView.
                activity.isFiltering = false;
                activity.listView.setRefreshTime("");
                activity.listView.onRefreshComplete();

                break;
            }
            default:
                return;
        }
    }
}
