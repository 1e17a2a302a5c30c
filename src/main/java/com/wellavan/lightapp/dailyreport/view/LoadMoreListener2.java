package com.wellavan.lightapp.dailyreport.view;

/**
 * Load-more on the channel 3 list, calling refreshData instead of syncData.
 */
class LoadMoreListener2
  implements CustomListview.HistoryListener
{
  final DailyReportHandler2 handler;
  
  LoadMoreListener2(DailyReportHandler2 paramDailyReportHandler2)
  {
    this.handler = paramDailyReportHandler2;
  }
  
  @Override
  public void onLoadMore()
  {
    this.handler.fragment.refreshData();
  }
}
