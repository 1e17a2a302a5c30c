/*
 * Tracks data loading for the suggestion screen. A progress dialog appears at start. A result code
 * of 2 closes the dialog, shows a load-failure toast and finishes the activity.
 */
package com.wellavan.lightapp.product;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ProgressCallback implements CustomerLoader.LoadCallback {
    final ProductSelectSugActivity activity;

    ProgressCallback(ProductSelectSugActivity productSelectSugActivity) {
        activity = productSelectSugActivity;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog("");
    }

    @Override
    public void onResult(int i) {
        if (2 == i) {
            activity.dismissProgressDialog();
            activity.showToast(activity.getString(R.string.getdata_fail_2));
            activity.finish();
            return;
        }
        // Any other code goes on to request suggestions, and the progress dialog is not dismissed
        // in this path.
        activity.requestSuggestions();
    }
}
