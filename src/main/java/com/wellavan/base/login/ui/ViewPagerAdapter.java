/*
 * Pages through a fixed list of ready-made views: each page view is added to the container when
 * needed, returned as its own key and removed when the pager drops it.
 */
package com.wellavan.base.login.ui;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /** 界面列表 */
    private List<View> pages;
    private Activity activity;

    public ViewPagerAdapter(List<View> pages, Activity activity) {
        super();
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
