/*
 * Applies company credit search results for two searches: message 13 for the keyword search and
 * message 16 for the province search. Both write the highlighted total into the tip view, clear
 * the shared creditItems list on page 1, append the new page, set load-more and switch between the
 * result container and the empty or error view. They differ in which fields give the total and in
 * how the end of results is detected.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.response.CreditCheckMoreResponse;
import com.wellavan.lightapp.kehu.response.CreditInfoPageResponse;

import java.util.ArrayList;

class CreditCheckHandler extends Handler{
  final CMCreditCheckViewActivity activity;
  
  CreditCheckHandler(CMCreditCheckViewActivity activity){
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 13:
        // Only this branch dismisses the progress dialog; the province branch dismisses
        // provincePicker instead.
        activity.dismissProgressDialog();
        
        CreditInfoPageResponse creditCheckSearchRes = (CreditInfoPageResponse) msg.obj;
        if ((creditCheckSearchRes != null) && creditCheckSearchRes.isSuccess()) {
          if ("1".equals(creditCheckSearchRes.code)) {
            int totalNum = creditCheckSearchRes.count;
            int totalPages = creditCheckSearchRes.num;
            int pageSize = creditCheckSearchRes.pageSize;
            // The total is formatted into the search_result_gsxx string and the same number text
            // is highlighted in colour #ff9008.
            activity.resultTipView.setText(ReportTextUtils.highlightKeyword(String.format(activity.getString(R.string.search_result_gsxx), totalNum + ""), totalNum + "", Color.parseColor("#ff9008")));
            activity.resultTipView.setVisibility(View.VISIBLE);

            ArrayList<CreditInfo> tmp_creditItems = creditCheckSearchRes.data;
            // Page 1 empties the list before appending, so a new search replaces old rows; later
            // pages keep them and only append.
            if (activity.currentPage == 1) {
              if (activity.creditItems != null && activity.creditItems.size() > 0) {
                activity.creditItems.clear();
                activity.creditAdapter.setData(activity.creditItems);
                activity.creditAdapter.notifyDataSetChanged();
              }
            }

            // A null or empty page adds nothing, so earlier rows stay on screen.
            if (tmp_creditItems != null && tmp_creditItems.size() > 0) {
              activity.creditItems.addAll(tmp_creditItems);

              activity.creditAdapter.setData(activity.creditItems);
              activity.creditAdapter.notifyDataSetChanged();
            }

            activity.resultList.onLoadMoreComplete();

            // The end of results is decided from the response's num against its pageSize: num 3
            // with pageSize 10 hides load-more, num 10 or more shows it.
            if (totalPages < pageSize) {
              activity.resultList.hideLoadMore();
              if (activity.moreFooterView.getParent() == null) {
                activity.resultList.invalidate();
              }
            } else {
              // Before load-more is shown, the footer view is removed if it still has a parent.
              if (activity.moreFooterView.getParent() != null) {
                activity.resultList.removeFooterView(activity.moreFooterView);
                activity.resultList.invalidate();
              }
              activity.resultList.showLoadMore();
            }
            // Visibility follows the accumulated list, not the latest page: an empty later page
            // still shows results if earlier pages had rows.
            if (activity.creditItems == null || activity.creditItems.size() == 0) {
              activity.noNetView.setVisibility(View.VISIBLE);
              activity.noNetView.showEmpty();
              activity.resultContainer.setVisibility(View.GONE);
            } else {
              activity.noNetView.setVisibility(View.GONE);
              activity.resultContainer.setVisibility(View.VISIBLE);
            }
          } else {
            activity.noNetView.setVisibility(View.VISIBLE);
            activity.noNetView.showError(creditCheckSearchRes.errorCode);
            activity.resultContainer.setVisibility(View.GONE);
          }
        } else {
          activity.noNetView.setVisibility(View.VISIBLE);
          // A null response still shows the error view, but showError is skipped since there is no
          // errorCode.
          if (creditCheckSearchRes != null) {
            activity.noNetView.showError(creditCheckSearchRes.errorCode);
          }
          activity.resultContainer.setVisibility(View.GONE);
        }
        break;
      case 16:
        activity.provincePicker.dismiss();
        CreditCheckMoreResponse creditCheckMoreSearchRes = (CreditCheckMoreResponse) msg.obj;
        if ((creditCheckMoreSearchRes != null) && creditCheckMoreSearchRes.isSuccess()) {
          if ("1".equals(creditCheckMoreSearchRes.code)) {
            int pageNo = creditCheckMoreSearchRes.pageNo;
            // The province response gives its total in totalCount rather than count.
            int totalNum = creditCheckMoreSearchRes.totalCount;
            activity.resultTipView.setText(ReportTextUtils.highlightKeyword(String.format(activity.getString(R.string.search_result_gsxx), totalNum + ""), totalNum + "", Color.parseColor("#ff9008")));
            activity.resultTipView.setVisibility(View.VISIBLE);

            ArrayList<CreditInfo> tmp_creditItems = creditCheckMoreSearchRes.items;
            if (activity.currentPage == 1) {
              if (activity.creditItems != null && activity.creditItems.size() > 0) {
                activity.creditItems.clear();
                activity.creditAdapter.setData(activity.creditItems);
                activity.creditAdapter.notifyDataSetChanged();
              }
            }

            if (tmp_creditItems != null && tmp_creditItems.size() > 0) {
              activity.creditItems.addAll(tmp_creditItems);

              activity.creditAdapter.setData(activity.creditItems);
              activity.creditAdapter.notifyDataSetChanged();
            }

            activity.resultList.onLoadMoreComplete();

            // Here the page's own size is compared with the activity's pageSize: 7 items with
            // pageSize 10 hides load-more, 10 keeps it, and a null page also keeps it.
            if (tmp_creditItems != null && tmp_creditItems.size() < activity.pageSize) {
              activity.resultList.hideLoadMore();
            } else {
              activity.resultList.showLoadMore();
            }

            if (activity.creditItems == null || activity.creditItems.size() == 0) {
              activity.noNetView.setVisibility(View.VISIBLE);
              activity.noNetView.showEmpty();
              activity.resultContainer.setVisibility(View.GONE);
            } else {
              activity.noNetView.setVisibility(View.GONE);
              activity.resultContainer.setVisibility(View.VISIBLE);
            }
          } else {
            activity.noNetView.setVisibility(View.VISIBLE);
            activity.noNetView.showError(creditCheckMoreSearchRes.errorCode);
            activity.resultContainer.setVisibility(View.GONE);
          }
        } else {
          activity.noNetView.setVisibility(View.VISIBLE);
          if (creditCheckMoreSearchRes != null) {
            activity.noNetView.showError(creditCheckMoreSearchRes.errorCode);
          }
          activity.resultContainer.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }
}
