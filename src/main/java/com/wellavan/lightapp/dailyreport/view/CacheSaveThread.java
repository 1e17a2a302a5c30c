/*
 * Saves a batch of report items to ReportCache on its own thread once started, passing them to
 * saveInfos with "0" and 100, keyed by the fragment's host activity.
 */
package com.wellavan.lightapp.dailyreport.view;

import com.wellavan.lightapp.dailyreport.cache.ReportCache;

import java.util.ArrayList;

class CacheSaveThread
  extends Thread
{
  final DailyNewsPageHandler handler;
  final ArrayList items;
  
  CacheSaveThread(DailyNewsPageHandler paramDailyReportHandler2, ArrayList paramArrayList)
  {
    this.handler = paramDailyReportHandler2;
    this.items = paramArrayList;
  }
  
  @Override
  public void run()
  {
    super.run();
    ReportCache.getInstance(this.handler.fragment.hostActivity).saveInfos(this.items, "0", 100);
  }
}
