/*
 * Collapses or expands a form section when its arrow image is clicked, keeping the state in the
 * image's tag ("open" or "close") and swapping the arrow drawable; any tag other than "open" is
 * treated as closed and expands the section.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.wellavan.client.R;

class FormSectionToggleListener implements View.OnClickListener {
    final CustomFormActivity activity;
    final LinearLayout layout;

    FormSectionToggleListener(CustomFormActivity customformactivity, LinearLayout linearlayout) {
        activity = customformactivity;
        layout = linearlayout;
    }

    public void onClick(View view) {
        // layout must contain a LinearLayout tagged "openContent"; that view is hidden with GONE,
        // so it takes no space while collapsed.
        if ("open".equals(view.getTag())) {
            view.setTag("close");
            ((LinearLayout) layout.findViewWithTag("openContent")).setVisibility(View.GONE);
            ((ImageView) view).setImageResource(R.drawable.visit_senior_custom_toopen);
        } else {
            view.setTag("open");
            ((LinearLayout) layout.findViewWithTag("openContent")).setVisibility(View.VISIBLE);
            ((ImageView) view).setImageResource(R.drawable.visit_senior_custom_toclose);
        }
    }
}
