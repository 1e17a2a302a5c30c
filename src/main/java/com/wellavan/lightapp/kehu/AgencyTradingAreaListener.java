/*
 * Reacts when the last selected agency id changes in the vertical agency view: a non-empty id
 * loads customers on the add-customer activity, an empty id blanks and clears both trading-area
 * views.
 */
package com.wellavan.lightapp.kehu;

import android.text.TextUtils;

import com.wellavan.lightapp.kehu.view.AgencyView_vertical;

class AgencyTradingAreaListener implements AgencyView_vertical.OnLastAgencyIdChangeListener{
  final AddCustomerHandler outer;
  
  AgencyTradingAreaListener(AddCustomerHandler outer){
    this.outer = outer;
  }
  
  @Override
  public void onChange(String lastID) {
    // Both trading-area views must exist; if either is null the change is dropped.
    if(outer.activity.tradingAreaView != null && outer.activity.smallTradingAreaView != null){
      if(!TextUtils.isEmpty(lastID)){
        outer.activity.loadCustomer(lastID);
      }else{
        outer.activity.tradingAreaView.setSmallTradingArea("");
        outer.activity.tradingAreaView.clear();
        outer.activity.smallTradingAreaView.setBigTradingArea("");
        outer.activity.smallTradingAreaView.clear();
      }
    }
  }
}
