/*
 * Click listener for the recommend close icon set up in case 2; a click calls the fragment's
 * loadRecommend through the handler.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class HintCloseListener
  implements View.OnClickListener
{
  final DailyNewsPageHandler handler;
  
  HintCloseListener(DailyNewsPageHandler paramDailyReportHandler2)
  {
    this.handler = paramDailyReportHandler2;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.handler.fragment.loadRecommend();
  }
}
