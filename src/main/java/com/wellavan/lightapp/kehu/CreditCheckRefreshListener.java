/*
 * Pull-to-refresh only ends the indicator with an empty label; no new search is issued and current
 * results stay.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CreditCheckRefreshListener implements CustomListview.OnRefreshListener{
  final CMCreditCheckViewActivity activity;
  
  CreditCheckRefreshListener(CMCreditCheckViewActivity activity){
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    activity.resultList.onRefreshComplete("");
  }

}
