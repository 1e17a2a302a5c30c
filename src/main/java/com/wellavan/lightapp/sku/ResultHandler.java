/*
 * Applies paged results to SKUListActivity's list, empty-state view and refresh/load-more
 * indicators. SkuRequestThread sets msg.what to the request code, and this handler acts only on
 * 4099, the code SkuHttpClient answers with a SkuPageResponse. Whether rows go to the front or the
 * end, and which indicator is closed, both depend on activity.firstPage.
 */
package com.wellavan.lightapp.sku;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.sku.api.SkuPageResponse;
import com.wellavan.lightapp.view.CustomToast;

class ResultHandler extends Handler
{
    final SKUListActivity activity;
    
    ResultHandler(SKUListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // page list response
            case 4099:
                // The cast holds because SkuHttpClient.createResponse builds a SkuPageResponse for
                // code 4099.
                SkuPageResponse response = (SkuPageResponse)msg.obj;
                // Success needs both a transport-level success (enabled) and the server code "1".
                if (response.isEnabled()
                    && "1".equals(response.code))
                {
                    if (response.skus.size() > 0)
                    {
                        activity.noNetView.setVisibility(View.GONE);
                        if (activity.firstPage)
                        {
                            // First-page rows are inserted at index 0, so any rows already in the
                            // list end up after them.
                            activity.skuList.addAll(0, response.skus);
                        }
                        else
                        {
                            activity.skuList.addAll(response.skus);
                        }
                        // A full page means more may follow, so load-more stays on. A short page
                        // ends paging: with pageSize 20 and 13 rows returned, load-more is
                        // disabled.
                        if (response.pageSize == response.skus.size())
                        {
                            activity.listView.enableLoadMore();
                        }
                        else
                        {
                            activity.listView.disableLoadMore();
                        }
                    }
                    else
                    {
                        activity.listView.disableLoadMore();
                        // The no-data view appears only when a first-page fetch leaves the list
                        // empty. An empty later page just stops paging.
                        if (activity.firstPage && activity.skuList.size() == 0)
                        {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showNoData();
                        }
                    }
                }
                else
                {
                    // When nothing is shown yet, the error fills the screen. When rows already
                    // exist, they are kept and the message goes to a toast.
                    if (activity.firstPage && activity.skuList.size() == 0)
                    {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showError(response.message);
                        activity.listView.disableLoadMore();
                    }
                    else
                    {
                        CustomToast.showToast(activity.mContext,
                            response.message);
                    }
                }
                // Runs on every outcome, so the progress dialog is dismissed and the pull-refresh
                // or load-more indicator is always completed.
                activity.dismissProgressDialog();
                activity.listAdapter.notifyDataSetChanged();
                if (activity.firstPage)
                {
                    activity.listView.onRefreshComplete("");
                }
                else
                {
                    activity.listView.onLoadMoreComplete();
                }
                break;
        }
    }
}
