/*
 * Applies customer search results to CMSearchingActivity for two message kinds. What 1010 carries
 * an ArrayList of CustomerInfo, and what 21 carries a paged CustomerQueryPageResponse. Both append
 * to activity.customers instead of replacing it, so rows pile up across pages until the list is
 * emptied elsewhere. Each path then sets load-more, switches between the empty layout and the
 * list, and shows a highlighted result count. Finally it ends the list's refresh and load-more
 * states and closes the progress dialog.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.CustomerQueryPageResponse;

import java.util.ArrayList;

class CMSearchingHandler extends Handler {

    final CMSearchingActivity activity;

    CMSearchingHandler(CMSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        switch (msg.what) {
        case 1010:// 客户列表信息
            // isLoading is cleared before anything else so the activity can start another request
            // once this message is handled.
            activity.isLoading = false;

            int total = 0;
            
            ArrayList<CustomerInfo> dataArray = (ArrayList<CustomerInfo>)msg.obj;
            if(dataArray != null) {

                // A batch of fewer than 10 rows counts as the last page. For example, 7 rows turn
                // load-more off, while 10 rows keep it on.
                if(dataArray.size() < 10) {
                    activity.listView.disableLoadMore();
                } else {
                    // Load-more is enabled only when it is currently off.
                    if(!activity.listView.isLoadMoreEnabled())
                    activity.listView.enableLoadMore();
                }
                
                activity.customers.addAll(dataArray);

                // Emptiness is judged on the accumulated list, so an empty later page still shows
                // the list if earlier pages had rows.
                if(activity.customers.size() == 0)
                {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);

                }else
                {
                    activity.noDataLayout.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                }
                
                // 搜索结果显示
                if (activity.skipOfflineCount == false) {
                    // The count comes from the offline store using activity.params. When
                    // skipOfflineCount is set, this call is skipped, total stays 0 and the label
                    // shows 0.
                    total = OfflineDataManager.getInstance(activity).countCustomerSearchSql(activity.params);
                }

                // The number is turned into text so the same string can be found again for
                // coloring.
                String displayText = String.format(activity.getString(R.string.search_result), total + "");
                SpannableStringBuilder style = new SpannableStringBuilder(displayText);

                // The colored span covers the first place the number's text appears. For example,
                // a total of 25 gives a two-character span starting where "25" first occurs.
                int start = displayText.indexOf(total + "");
                int end = start + (total + "").length();
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        Color.parseColor("#ff9008"));
                // EXCLUSIVE_INCLUSIVE extends the color to text inserted right after the number,
                // but not to text inserted before it.
                style.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                activity.countLayout.setVisibility(View.VISIBLE);
                activity.countText.setText(style);

                activity.adapter.setKeyword(activity.keyword);
                activity.adapter.notifyDataSetChanged();
            }
            
            // These run even when dataArray is null, so the list's refresh and load-more states
            // still end.
            activity.listView.onRefreshComplete("");
            activity.listView.onLoadMoreComplete();
            activity.dismissProgressDialog();
            break;

        case 21://搜索客户结果
            activity.isLoading = false;
            CustomerQueryPageResponse response = (CustomerQueryPageResponse) msg.obj;

            if (response.isSuccess()) {

                // totalPage is parsed to an int, with 1 passed as the fallback value.
                activity.totalPages = StringUtils.parseInt(response.totalPage, 1);

                // Once the current page reaches or passes the total, for example page 3 of 3,
                // load-more is turned off.
                if (activity.page >= activity.totalPages) {
                    activity.listView.disableLoadMore();
                } else {
                    if(!activity.listView.isLoadMoreEnabled())
                    activity.listView.enableLoadMore();

                }


                // An empty or missing totalCount hides the count bar instead of showing a blank
                // number.
                if (!TextUtils.isEmpty(response.totalCount)) {
                    String displayText = String.format(activity.getString(R.string.search_result),
                            response.totalCount + "");
                    SpannableStringBuilder style = new SpannableStringBuilder(displayText);

                    // Here the server's count string is located in the text directly, with no int
                    // conversion.
                    int start = displayText.indexOf(response.totalCount);
                    int end = start + response.totalCount.length();
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff9008"));
                    style.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    activity.countLayout.setVisibility(View.VISIBLE);
                    activity.countText.setText(style);

                } else {
                    activity.countLayout.setVisibility(View.GONE);
                }

                // When customers is null, the list, the adapter and the empty view keep their
                // previous state.
                if (response.customers != null) {
                    activity.customers.addAll(response.customers);
                    activity.adapter.setData(activity.customers);


                    if (activity.customers.size() == 0) {
                        activity.noDataLayout.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                    } else {
                        activity.noDataLayout.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                    }

                    activity.adapter.setKeyword(activity.keyword);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            // A failed response skips every list update above but still reaches these calls, which
            // end the loading states.
            activity.listView.onRefreshComplete("");
            activity.listView.onLoadMoreComplete();
            activity.dismissProgressDialog();
            break;
        }
    
    }

}
