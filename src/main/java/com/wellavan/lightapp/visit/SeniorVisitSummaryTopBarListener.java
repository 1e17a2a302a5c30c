/*
 * Routes clicks on the summary screen's top bar. The left image goes back, the right text submits
 * the summary, and other view ids are ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;

/**
 * 顶部bar监听
 *
 */
class SeniorVisitSummaryTopBarListener implements View.OnClickListener
{
    
    final SeniorVisitSummaryActivity activity;
    
    SeniorVisitSummaryTopBarListener(SeniorVisitSummaryActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.visit_topbar_img_left:
                //返回上一页
                activity.back();
                break;
            case R.id.visit_topbar_tv_right:
                activity.submit();
                break;
        }
    }
}
