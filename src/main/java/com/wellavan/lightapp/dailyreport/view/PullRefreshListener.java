/*
 * Pull-to-refresh callback for CustomListview; it calls the fragment's syncData, the same call
 * that starts the first load.
 */
package com.wellavan.lightapp.dailyreport.view;

class PullRefreshListener
  implements CustomListview.OnRefreshListener
{
  final DailyNewsPageHandler handler;
  
  PullRefreshListener(DailyNewsPageHandler paramDailyReportHandler2)
  {
    this.handler = paramDailyReportHandler2;
  }
  
  @Override
  public void onRefresh()
  {
    this.handler.fragment.syncData();
  }
}
