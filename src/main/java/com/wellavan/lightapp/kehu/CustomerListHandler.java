/*
 * Main-thread handler that applies network results to the customer list screen, reading and
 * writing the activity's paging state, item list, adapter and status views. Message 21 carries a
 * page of customers. It updates the page count and load-more state, ends the refresh or load-more
 * spinner, sets the filter result banner and appends the customers. Message 26 carries an approval
 * count that shows or hides the approval bar and the adapter's approval marks. Other message codes
 * are ignored.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.CodeCountResponse;
import com.wellavan.lightapp.kehu.response.CustomerQueryPageResponse;
import com.wellavan.lightapp.view.CustomToast;

class CustomerListHandler extends Handler {
    final CustomerCRCActivity activity;

    CustomerListHandler(CustomerCRCActivity customerCRCActivity) {
        this.activity = customerCRCActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 21:
                this.activity.dismissProgressDialog();
                CustomerQueryPageResponse pageResponse = (CustomerQueryPageResponse) message.obj;
                if (pageResponse.isSuccess()) {
                    // A total page count of 1 is passed as the fallback value for
                    // StringUtils.parseInt.
                    this.activity.totalPage = StringUtils.parseInt(pageResponse.totalPage, 1);
                    // Load-more is switched off once the current page reaches the last one, e.g.
                    // pageIndex 3 with totalPage 3. With totalPage 5 it is switched back on if an
                    // earlier response had turned it off.
                    if (this.activity.pageIndex >= this.activity.totalPage) {
                        this.activity.listView.disableLoadMore();
                    } else if (!this.activity.listView.isLoadMoreEnabled()) {
                        this.activity.listView.enableLoadMore();
                    }
                    // A refresh replaces the list, so old items are cleared before this page is
                    // appended. A load-more keeps them and appends.
                    if (this.activity.isRefreshing) {
                        this.activity.listView.onRefreshComplete("");
                        this.activity.items.clear();
                    } else {
                        this.activity.listView.onLoadMoreComplete();
                    }
                    // The banner shows only while a filter is active and the server sent result
                    // text.
                    if (!this.activity.filterActive || TextUtils.isEmpty(pageResponse.resultText)) {
                        this.activity.screenResultLayout.setVisibility(View.GONE);
                    } else {
                        String str = pageResponse.resultText;
                        this.activity.screenResultLayout.setVisibility(View.VISIBLE);
                        String string = String.format(this.activity.getString(R.string.cm_search_result), new Object[]{str});
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
                        // The colored span covers the first occurrence of the result text inside
                        // the formatted message. For example, text of length 4 found at index 6
                        // colors characters 6 to 9.
                        int indexOf = string.indexOf(str);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9008")), indexOf, str.length() + indexOf, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        this.activity.screenResultView.setText(spannableStringBuilder);
                    }
                    // With no customer list in the response, the current items and views stay as
                    // they are.
                    if (pageResponse.customers != null) {
                        this.activity.items.addAll(pageResponse.customers);
                        this.activity.adapter.setItems(this.activity.items);
                        this.activity.adapter.setDisplayFields(pageResponse.displayFields);
                        // Checked after appending, so the no-data view appears only when the old
                        // and new items together come to zero.
                        if (this.activity.items.size() == 0) {
                            this.activity.noNetView.setVisibility(View.VISIBLE);
                            this.activity.noNetView.showNoData();
                        } else {
                            this.activity.noNetView.setVisibility(View.GONE);
                        }
                        this.activity.listView.setVisibility(View.VISIBLE);
                        this.activity.adapter.notifyDataSetChanged();
                    }
                } else if (this.activity.items.size() > 0) {
                    // On failure with items already shown, the list stays and a short toast
                    // reports the error. The toast is built from two string resources joined with
                    // punctuation characters, and only the spinner for the current mode is
                    // stopped.
                    String string2 = this.activity.getString(R.string.getdata_fail);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(string2);
                    stringBuilder.append("\uff0c");
                    stringBuilder.append(this.activity.getString(R.string.plase_try_again));
                    stringBuilder.append("\uff01");
                    CustomToast.showToast(this.activity.mContext, stringBuilder.toString(), Toast.LENGTH_SHORT);
                    if (this.activity.isRefreshing) {
                        this.activity.listView.onRefreshComplete("");
                    } else {
                        this.activity.listView.onLoadMoreComplete();
                    }
                } else {
                    // On failure with nothing shown, the list is hidden and the status view shows
                    // the server's error message.
                    this.activity.noNetView.setVisibility(View.VISIBLE);
                    this.activity.noNetView.showError(pageResponse.errorMsg);
                    this.activity.listView.setVisibility(View.GONE);
                }
                this.activity.dismissProgressDialog();
                return;
            case 26:
                CodeCountResponse codeCountResponse = (CodeCountResponse) message.obj;
                if (codeCountResponse.isSuccess()) {
                    // The approval bar appears only for result code "1" with a positive count. A
                    // zero count, another code or a failed request all hide it and turn off the
                    // adapter's approval marks.
                    if ("1".equals(codeCountResponse.code) && codeCountResponse.count > 0) {
                        this.activity.approvalLayout.setVisibility(View.VISIBLE);
                        this.activity.approvalCountView.setText(codeCountResponse.count + "");
                        this.activity.adapter.setShowApproval(true);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    this.activity.approvalLayout.setVisibility(View.GONE);
                    this.activity.adapter.setShowApproval(false);
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
                this.activity.approvalLayout.setVisibility(View.GONE);
                this.activity.adapter.setShowApproval(false);
                this.activity.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
