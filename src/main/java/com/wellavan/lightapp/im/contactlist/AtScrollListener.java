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
        if (TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.searchEdit
                    .getLayoutParams();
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
