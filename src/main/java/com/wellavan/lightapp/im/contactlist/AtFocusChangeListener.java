/*
 * Moves the AtActivity search box between left-aligned and centred whenever focus changes: it is
 * left-aligned while input is active, and centred once input is inactive and the box is empty.
 */
package com.wellavan.lightapp.im.contactlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;

class AtFocusChangeListener implements View.OnFocusChangeListener {

    final AtActivity activity;

    AtFocusChangeListener(AtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.searchEdit
                .getLayoutParams();
        // A non-empty box with inactive input matches neither branch and keeps its current rules.
        if (StringUtils.isInputActive(activity.mContext, activity.searchEdit)) {
            // An addRule value of 0 removes that rule, so each branch clears the opposite
            // alignment before setting its own.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if (!StringUtils.isInputActive(activity.mContext,
                activity.searchEdit)
                && TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        activity.searchEdit.setLayoutParams(lp);
    }
}
