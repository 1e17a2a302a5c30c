/*
 * Processes results posted to the attention list screen's handler. Message 9 carries a
 * StatusResponse: on code "1" it hides the cancel-recommendation layout, shows a success toast and
 * finishes; any other code shows a network error toast. Message 11 carries an
 * AttentionUserListResponse. Its users are appended to the activity's attentionList, and the
 * handler then chooses between the list and the no-data or error view and decides whether
 * load-more stays on. It always ends by stopping the list's refresh.
 */
package com.wellavan.lightapp.dailyreport;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.request.AttentionUserListResponse;
import com.wellavan.lightapp.dailyreport.request.StatusResponse;
import com.wellavan.lightapp.view.CustomToast;

class MyAttentionListHandler extends Handler {
    final MyAttentionListActivity activity;

    MyAttentionListHandler(MyAttentionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 9:
                StatusResponse statusResponse = (StatusResponse) msg.obj;
                if ("1".equals(statusResponse.code)) {
                    activity.cancelRecommendLayout.setVisibility(View.GONE);
                    CustomToast.showToast(activity.context,
                            activity.context
                                    .getString(R.string.daily_cancelsuggest_ok));
                    activity.finish();
                } else {
                    // 取消失败
                    CustomToast
                            .showNetErrorToast(activity.context);
                }
                break;
            // 加载列表数据
            case 11: {
                AttentionUserListResponse userListRsp = (AttentionUserListResponse) msg.obj;
                if ("1".equals(userListRsp.code)) {
                    // Users are appended to what is already loaded, so each successful page adds
                    // to attentionList.
                    activity.attentionList.addAll(userListRsp.users);

                    // An empty list after a successful load shows the no-data view instead of the
                    // list.
                    if (activity.attentionList.size() > 0) {
                        activity.adapter.setItems(activity.attentionList);

                        activity.noNetView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);

                        // 非个性化推荐页面支持加载更多
                        if (!activity.isRecommend) {
                            // Paging only on the non-recommend screen: with 20 of 45 items loaded,
                            // page advances and load-more stays on; at 45 of 45 it is turned off.
                            if (activity.attentionList.size() < userListRsp.total) {
                                activity.page++;
                                activity.listView.enableLoadMore();
                            } else {
                                activity.listView.disableLoadMore();
                            }
                        } else {
                            // 个性化推荐页面停止加载更多
                            activity.listView.disableLoadMore();
                        }

                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNoData();

                        activity.listView.setVisibility(View.GONE);
                    }
                } else {
                    // On a failed response, items already loaded stay visible; the error message
                    // is shown only when nothing has been loaded yet.
                    if (activity.attentionList.size() > 0) {
                        activity.noNetView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);

                        // 非个性化推荐页面支持加载更多
                        if (!activity.isRecommend) {
                            // Load-more stays enabled after a failure, and page is left unchanged
                            // here.
                            activity.listView.enableLoadMore();
                        } else {
                            // 个性化推荐页面停止加载更多
                            activity.listView.disableLoadMore();
                        }
                    } else {
                        activity.noNetView.showError(userListRsp.message);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                    }
                }
                // Runs for every outcome of message 11, so the refresh indicator stops on success,
                // on empty results and on failure alike.
                activity.listView.setRefreshTime("");
                activity.listView.stopRefresh();
            }
                break;
        }
    }

}
