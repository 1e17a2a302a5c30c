/*
 * Same open and close toggle as FormSectionToggleListener: the clicked ImageView's tag holds the
 * state, the "openContent" view inside layout is shown or hidden, and the arrow image is swapped.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.wellavan.client.R;

class SectionToggleListener implements View.OnClickListener {
    final CustomFormActivity activity;
    final LinearLayout layout;

    SectionToggleListener(CustomFormActivity customformactivity, LinearLayout linearlayout) {
        activity = customformactivity;
        layout = linearlayout;
    }

    public void onClick(View view) {
        // A first click on an image whose tag was never set expands the section, since only "open"
        // counts as expanded.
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
