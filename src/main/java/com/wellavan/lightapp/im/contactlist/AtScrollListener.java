package com.wellavan.lightapp.im.contactlist;

import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

/**
 * Re-centres an empty search box whenever the list scrolls.
 */
class AtScrollListener implements AbsListView.OnScrollListener {

    final AtActivity activity;

    AtScrollListener(AtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // A box holding text keeps its current position.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.searchEdit
                .getLayoutParams();
        // A box already centred is left as it is: setting its rules again from inside the list's
        // layout asks for another layout, frame after frame.
        if (TextUtils.isEmpty(activity.searchEdit.getText().toString())
                && lp.getRule(RelativeLayout.CENTER_IN_PARENT) == 0) {
            // The left rule is removed before centring, so the two rules never apply together.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            activity.searchEdit.setLayoutParams(lp);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
