/*
 * Handles a tap on a row's expand/collapse text. It flips the plan's expanded flag and switches
 * the content between 3 and 100 visible lines, and getView reapplies the same flag when the row is
 * rebound.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class ExpandToggleListener implements View.OnClickListener {
    final SeniorVisitPlanAdapter adapter;
    final VisitPlan plan;

    ExpandToggleListener(SeniorVisitPlanAdapter adapter, VisitPlan plan) {
        this.adapter = adapter;
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        // getView sets the row's content TextView as the tag of this toggle view before it
        // attaches the listener.
        TextView content = (TextView) v.getTag();
        // The flag lives on the plan rather than the row, so the state stays with the plan when
        // list rows are recycled.
        if (plan.expanded == true) {
            plan.expanded = false;
            ((TextView) v).setText(adapter.context.getString(R.string.visit_str_expand));
            content.setMaxLines(3);
        } else {
            plan.expanded = true;
            ((TextView) v).setText(adapter.context.getString(R.string.visit_str_collapse));
            content.setMaxLines(100);
        }
    }
}
