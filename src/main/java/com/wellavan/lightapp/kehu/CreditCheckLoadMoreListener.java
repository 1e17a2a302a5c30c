/*
 * Loads the next result page by incrementing currentPage, then repeats the province search when a
 * province is selected, otherwise the keyword credit search.
 */
package com.wellavan.lightapp.kehu;

import android.text.TextUtils;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CreditCheckLoadMoreListener implements CustomListview.HistoryListener{
  final CMCreditCheckViewActivity activity;
  
  CreditCheckLoadMoreListener(CMCreditCheckViewActivity activity){
    this.activity = activity;
  }
  
  @Override
  public void onLoadMore() {
    activity.currentPage++;
    if (!TextUtils.isEmpty(activity.selectedProvince)) {
      activity.searchByProvince();
    } else {
      activity.searchCredit();
    }
  }

}
