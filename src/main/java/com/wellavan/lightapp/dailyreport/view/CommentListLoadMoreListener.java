package com.wellavan.lightapp.dailyreport.view;

/**
 * Load-more on the channel 3 list, calling loadMoreData instead of syncData.
 */
class CommentListLoadMoreListener
  implements CustomListview.HistoryListener
{
  final DailyNewsPageHandler handler;
  
  CommentListLoadMoreListener(DailyNewsPageHandler paramDailyReportHandler2)
  {
    this.handler = paramDailyReportHandler2;
  }
  
  @Override
  public void onLoadMore()
  {
    this.handler.fragment.loadMoreData();
  }
}
