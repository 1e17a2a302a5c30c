package com.wellavan.base.triallogin;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping an industry makes it the only selected one; OK saves it.
 */
class IndustryItemListener implements AdapterView.OnItemClickListener {
    final TrialChangeIndustryActivity activity;

    IndustryItemListener(TrialChangeIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < activity.businessList.size(); i++) {
            activity.businessList.get(i).selected = (i == position);
        }
        activity.industryAdapter.notifyDataSetChanged();
    }
}
