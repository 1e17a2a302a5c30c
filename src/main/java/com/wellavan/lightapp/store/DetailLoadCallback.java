/*
 * Drives the detail screen around CustomerLoader. A progress dialog with empty text shows at
 * start, and on finish the screen either leaves or begins loading the detail.
 */
package com.wellavan.lightapp.store;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DetailLoadCallback implements CustomerLoader.LoadCallback
{

    final StoreDetailActivity activity;

    DetailLoadCallback(StoreDetailActivity storedetailactivity)
    {
        activity = storedetailactivity;
    }

    @Override
    public void onStart()
    {
        activity.showProgressDialog("");
    }

    @Override
    public void onFinish(int errorCode)
    {
        // Error code 2 shows the offline-data failure toast and leaves the screen; every other
        // code, success included, goes on to load the detail with the activity's prepared request.
        if (errorCode == 2)
        {
            activity.showToast(activity.getString(R.string.offline_data_load_failure));
            activity.back();
        }
        else
        {
            activity.loadDetail(activity.request);
        }
    }
}
