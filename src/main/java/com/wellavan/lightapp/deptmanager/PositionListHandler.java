/*
 * Handler for PositionListActivity's list request. Message 10 carries a KeyValueListResponse,
 * which it merges into the activity's items before updating the list, the empty or error view and
 * the paging state. Other message codes are ignored.
 */
package com.wellavan.lightapp.deptmanager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.deptmanager.api.request.KeyValueListResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class PositionListHandler extends Handler {
    final PositionListActivity activity;

    PositionListHandler(PositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // response of the position list request
            case 10:
                activity.dismissProgressDialog();
                KeyValueListResponse response = (KeyValueListResponse) msg.obj;
                // The generic failure string is replaced by the server message when that message
                // is non-empty; the text is shown only on the failure path.
                String text = activity.getString(R.string.rquire_data_failure);
                if (!TextUtils.isEmpty(response.message)) {
                    text = response.message;
                }
                // Only code "1" takes the branch that loads items.
                if ("1".equals(response.code)) {
                    ArrayList<KeyValueItem> datas = response.items;
                    if (datas != null) {
                        // A first-page load replaces the list; a later page appends to it.
                        if (activity.firstPage) {
                            activity.items.clear();
                            activity.items.addAll(datas);
                        } else {
                            activity.items.addAll(datas);
                        }

                        // A page shorter than 30 ends paging; for example, 12 items disables
                        // load-more. Exactly 30 keeps it on, so the next page may come back empty.
                        if (datas.size() < 30) {
                            activity.listView.disableLoadMore();
                        } else {
                            activity.listView.enableLoadMore();
                        }
                    }

                    // With items present, the list is shown and the adapter gets the list; an
                    // empty result shows NoNetView's no-data state. A null items field leaves the
                    // earlier rows as they were.
                    if (activity.items.size() > 0) {
                        activity.noNetView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.adapter.setItems(activity.items);
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.showNoData();
                    }
                } else {
                    // On failure, rows already loaded stay and a toast shows the message; with
                    // nothing loaded, the error view replaces the list.
                    if (activity.items.size() > 0) {
                        CustomToast.showToast(activity, text, Toast.LENGTH_LONG);
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.showNetError(response.resultCode);
                    }
                    // Undoes load-more's increment so the next attempt asks for the same page;
                    // failing on page 2 returns pageIndex to 1.
                    if (!activity.firstPage) {
                        activity.pageIndex--;
                    }
                }
                // Both the refresh and load-more indicators end for every response, whichever one
                // started the load.
                activity.listView.onRefreshComplete("");
                activity.listView.onLoadMoreComplete();
                break;

            default:
                break;
        }
    }

}
