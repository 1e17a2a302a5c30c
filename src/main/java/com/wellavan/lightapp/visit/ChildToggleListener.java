/*
 * Toggles a child item's content the same way as ChildTitleToggleListener, but reads resources
 * straight from the activity instead of through an AddChildItemListener owner.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class ChildToggleListener implements View.OnClickListener {
    final CustomFormActivity activity;
    final LinearLayout layout;

    ChildToggleListener(CustomFormActivity customformactivity, LinearLayout linearlayout) {
        activity = customformactivity;
        layout = linearlayout;
    }

    public void onClick(View view) {
        // The state lives only in the title's tag; a tag that is not "childopen" makes the next
        // click expand the "childopenContent" view inside layout.
        if ("childopen".equals(view.getTag())) {
            view.setTag("childclose");
            ((LinearLayout) layout.findViewWithTag("childopenContent")).setVisibility(View.GONE);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.cm_screening_left_close_icon), null, null, null);
        } else {
            view.setTag("childopen");
            ((LinearLayout) layout.findViewWithTag("childopenContent")).setVisibility(View.VISIBLE);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.cm_screening_left_open_icon), null, null, null);
        }
    }
}
