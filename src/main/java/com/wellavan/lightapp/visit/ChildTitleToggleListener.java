/*
 * Expands or collapses one child item when its title is clicked, keeping the state in the title's
 * tag ("childopen" or "childclose") and swapping the title's left icon to match.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class ChildTitleToggleListener implements android.view.View.OnClickListener {
    final AddChildItemListener owner;
    final LinearLayout layout;

    ChildTitleToggleListener(AddChildItemListener owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    public void onClick(View view) {
        // Any tag other than "childopen", null included, counts as collapsed, so the click
        // expands.
        if ("childopen".equals(view.getTag())) {
            view.setTag("childclose");
            ((LinearLayout) layout.findViewWithTag("childopenContent")).setVisibility(View.GONE);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(owner.activity.getResources().getDrawable(R.drawable.cm_screening_left_close_icon), null, null, null);
        } else {
            view.setTag("childopen");
            ((LinearLayout) layout.findViewWithTag("childopenContent")).setVisibility(View.VISIBLE);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(owner.activity.getResources().getDrawable(R.drawable.cm_screening_left_open_icon), null, null, null);
        }
    }
}
