/*
 * Forwards the list view's load-more callback to activity.loadMore(), holding no state besides the
 * activity reference.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadMoreListener implements CustomListview.HistoryListener
{
    final SKUListActivity activity;
    
    LoadMoreListener(SKUListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore()
    {
        activity.loadMore();
    }
}
