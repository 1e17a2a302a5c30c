/*
 * Applies results to CMSearchingMainActivity for four message kinds. What 9 carries a paged
 * NearByCustomerResponse, 1010 an ArrayList of CustomerInfo, and 1020 an ArrayList of LinkmanItem
 * contacts. What 41 carries a LinkmanAccountResponse with account flags for contacts. Customer
 * rows are appended to activity.customers and shown through customerAdapter. Contact rows go to
 * linkmanItems and linkManAdapter, and a non-empty contact page calls requestLinkmanAccounts. Each
 * list case switches between noNetView and the list, shows a highlighted total, and ends the
 * list's refresh and load-more states. Only case 9 closes the progress dialog.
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
import com.wellavan.lightapp.kehu.net.protocol.LinkmanAccountResponse;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

import java.util.ArrayList;

class CMSearchingMainHandler extends Handler {

    final CMSearchingMainActivity activity;

    CMSearchingMainHandler(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

        case 9:// 搜索客户结果
            NearByCustomerResponse response = (NearByCustomerResponse) msg.obj;

            // Only a successful response updates paging, the count and the rows. A failure goes to
            // the error view below.
            if (response.isSuccess()) {

                // totalPage is parsed to an int, with 1 passed as the fallback value.
                activity.totalPages = StringUtils.parseInt(response.totalPage, 1);

                // When currentPage reaches or passes totalPages, for example page 2 of 2, there is
                // nothing left to load, so load-more is turned off.
                if (activity.currentPage >= activity.totalPages) {
                    activity.listView.disableLoadMore();
                } else {
                    if (!activity.listView.isLoadMoreEnabled())
                        activity.listView.enableLoadMore();

                }

                // An empty or missing totalCount hides the count bar instead of showing a blank
                // number.
                if (!TextUtils.isEmpty(response.totalCount)) {
                    String displayText = String.format(activity.getString(R.string.search_result),
                            response.totalCount + "");
                    SpannableStringBuilder style = new SpannableStringBuilder(displayText);

                    // The span starts at the first place the count string appears. For example,
                    // totalCount "12" gives a span two characters long from that point.
                    int start = displayText.indexOf(response.totalCount);
                    int end = start + response.totalCount.length();
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff790a"));
                    style.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    activity.countLayout.setVisibility(View.VISIBLE);
                    activity.countText.setText(style);

                } else {
                    activity.countLayout.setVisibility(View.GONE);
                }

                // A null customer list leaves the adapter, the list and noNetView as they were.
                if (response.customers != null) {
                    activity.customers.addAll(response.customers);
                    activity.customerAdapter.setData(activity.customers);


                    // The accumulated list is checked, so an empty later page does not hide rows
                    // already loaded.
                    if (activity.customers.size() == 0) {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showEmpty();
                        activity.listView.setVisibility(View.GONE);
                    } else {
                        activity.noNetView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                    }

                    activity.customerAdapter.setKeyword(activity.keyword);
                    activity.customerAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure, noNetView shows the response's message, and the loading states below
                // still end.
                activity.noNetView.setVisibility(View.VISIBLE);
                activity.noNetView.showError(response.message);
            }

            // These run for both success and failure so that the list's pull and load-more
            // indicators stop.
            activity.listView.onRefreshComplete("");
            activity.listView.onLoadMoreComplete();
            activity.dismissProgressDialog();
            break;
        case 41://联系人开户状态
            LinkmanAccountResponse accountResponse = (LinkmanAccountResponse) msg.obj;
            // Only code "1" is accepted. The returned map is merged into checkedIds, so entries
            // from earlier pages stay and same-id entries take the new values.
            if ("1".equals(accountResponse.code)) {
                activity.checkedIds.putAll(accountResponse.accountMap);
                // The adapter receives the whole merged map, not just this reply's entries.
                activity.linkManAdapter.setOpenedAccounts(activity.checkedIds);
            }
            break;
        case 1010:// 客户列表信息

            // These rows are appended with no page-1 reset, unlike the contact case below.
            ArrayList<CustomerInfo> dataArray = (ArrayList<CustomerInfo>)msg.obj;
            if(dataArray != null) {

                // Fewer than 10 rows means the last page. For example, 4 rows disable load-more
                // and 10 rows keep it on.
                if(dataArray.size() < 10) {
                    activity.listView.disableLoadMore();
                } else {
                    if(!activity.listView.isLoadMoreEnabled())
                        activity.listView.enableLoadMore();
                }

                activity.customers.addAll(dataArray);

                // The empty view uses the accumulated list, not just this batch.
                if(activity.customers.size() == 0)
                {
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showEmpty();
                    activity.listView.setVisibility(View.GONE);

                }else
                {
                    activity.noNetView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                }
                {
                    // 搜索结果显示
                    int total = OfflineDataManager.getInstance(activity).countCustomerSearch(activity.params);


                    // The total shown comes from a separate offline count over activity.params,
                    // not from the rows held. For example, 10 rows on page 1 can show a total of
                    // 37.
                    String displayText = String.format(activity.getString(R.string.search_result), total + "");
                    SpannableStringBuilder style = new SpannableStringBuilder(displayText);

                    int start = displayText.indexOf(total + "");
                    int end = start + (total + "").length();
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            Color.parseColor("#ff790a"));
                    style.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    activity.countLayout.setVisibility(View.VISIBLE);
                    activity.countText.setText(style);

                    activity.customerAdapter.setKeyword(activity.keyword);
                    activity.customerAdapter.notifyDataSetChanged();
                }
            }

            // No dialog is closed here, unlike case 9.
            activity.listView.onRefreshComplete("");
            activity.listView.onLoadMoreComplete();
            break;

        case 1020:// 客户联系人信息

            ArrayList<LinkmanItem> linkmanArray = (ArrayList<LinkmanItem>)msg.obj;
            if(linkmanArray != null) {

                // The same 10-row threshold decides whether more contacts can be loaded.
                if(linkmanArray.size() < 10) {
                    activity.listView.disableLoadMore();
                } else {
                    if(!activity.listView.isLoadMoreEnabled())
                        activity.listView.enableLoadMore();
                }
                // Page 1 starts a fresh contact list, dropping both the rows and the account flags
                // in checkedIds. This stops old flags from marking new contacts; later pages
                // append.
                if (activity.currentPage == 1) {
                    activity.linkmanItems.clear();
                    activity.checkedIds.clear();
                }
                activity.linkmanItems.addAll(linkmanArray);
                activity.linkManAdapter.setData(activity.linkmanItems);


                if(activity.linkmanItems.size() == 0)
                {
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showEmpty();
                    activity.listView.setVisibility(View.GONE);

                }else
                {
                    activity.noNetView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    // Account status is requested only when at least one contact is shown.
                    activity.requestLinkmanAccounts();
                }
                {
                    // 搜索结果显示
                    int total = OfflineDataManager.getInstance(activity).countLinkmenSearch(activity.linkmanParams);


                    // The total is an offline count over linkmanParams, kept separate from the
                    // customer count and its params.
                    String displayText = String.format(activity.getString(R.string.search_result), total + "");
                    SpannableStringBuilder style = new SpannableStringBuilder(displayText);

                    int start = displayText.indexOf(total + "");
                    int end = start + (total + "").length();
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            Color.parseColor("#ff9008"));
                    style.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    activity.countLayout.setVisibility(View.VISIBLE);
                    activity.countText.setText(style);

                    activity.linkManAdapter.setKeyword(activity.keyword);
                    activity.linkManAdapter.notifyDataSetChanged();
                }
            }

            // These end the list's states for contacts.
            activity.listView.onRefreshComplete("");
            activity.listView.onLoadMoreComplete();
            break;
        }

    }

}
