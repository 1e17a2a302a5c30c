/*
 * Keeps the activity's tabIndex in step with the ViewPager: selecting page 0 or 1 stores that
 * index and calls updateTabs; any other position is ignored, and the scroll callbacks do nothing.
 */
package com.wellavan.lightapp.kaoqin;

import android.support.v4.view.ViewPager;

class NewKaoQinTabPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewKaoQinActy activity;

    NewKaoQinTabPageChangeListener(NewKaoQinActy acty) {
        activity = acty;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        if(position == 0) {
            //打卡界面
            activity.tabIndex = 0;
            activity.updateTabs();
        }else if(position == 1){
            //记录页面
            activity.tabIndex = 1;
            activity.updateTabs();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
}
