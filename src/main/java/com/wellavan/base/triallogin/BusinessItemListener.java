package com.wellavan.base.triallogin;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping an industry starts the trial in it.
 */
class BusinessItemListener implements AdapterView.OnItemClickListener {
    final TrialSelectBusinessActivity activity;

    BusinessItemListener(TrialSelectBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showProgress("");
        activity.selectBusiness(activity.businessList.get(position));
    }
}
