/*
 * Builds one numbered, collapsible child item for a repeatable form group when its add view is
 * clicked, and registers it in the activity's shared per-group maps. The item's title and delete
 * button are stored in textViewsByFunc and imageViewsByFunc under group.code, where
 * DeleteChildItemListener later finds them to renumber titles and hide the last delete button.
 * Each field of the group's first section is rebuilt with a "<code>_<count>" suffix read from
 * subFormCounts, and that count is raised by one after the fields are built.
 */
package com.wellavan.lightapp.visit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.visit.model.FormField;
import com.wellavan.lightapp.visit.model.VisitFormGroup;
import com.wellavan.lightapp.visit.model.VisitSection;

import java.util.ArrayList;

/**
 * Adds a numbered child item for the function key group.code; the clicked view must
 * carry a VisitFormGroup as its tag.
 */
class AddChildItemListener implements View.OnClickListener {
    final CustomFormActivity activity;
    /**
     * Parent container: new items are appended here, and DeleteChildItemListener removes them from
     * it through owner.layout.
     */
    final LinearLayout layout;
    /**
     * Removed from layout on every click before the new item is appended.
     */
    final View view;

    AddChildItemListener(CustomFormActivity activity, LinearLayout layout, View view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    public void onClick(View v1) {
        VisitFormGroup group = (VisitFormGroup) v1.getTag();
        LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.visit_senior_custom_form_childitem, null);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(StringUtils.dip2px(activity, 15F), 0, StringUtils.dip2px(activity, 15F), StringUtils.dip2px(activity, 15F));
        linearlayout.setLayoutParams(layoutparams);
        linearlayout.setTag("childlay");
        LinearLayout openContent = (LinearLayout) linearlayout.findViewById(R.id.id_customform_childlay_childopencontent);
        openContent.setTag("childopenContent");
        TextView textview = (TextView) linearlayout.findViewById(R.id.id_customform_tv_childtitle);
        // Title lists are created on first use; the list size gives the next title number, so the
        // third item of a group named "Item" is titled "Item3".
        ArrayList titleViews = activity.textViewsByFunc.get(group.code);
        if (titleViews == null) {
            titleViews = new ArrayList();
            activity.textViewsByFunc.put(group.code, titleViews);
        }
        ArrayList deleteButtons = activity.imageViewsByFunc.get(group.code);
        if (deleteButtons == null) {
            deleteButtons = new ArrayList();
            activity.imageViewsByFunc.put(group.code, deleteButtons);
        }
        textview.setText(group.name + (titleViews.size() + 1));
        textview.setTag("childopen");
        titleViews.add(textview);
        ImageView imageview = (ImageView) linearlayout.findViewById(R.id.id_customform_img_delopt);
        // The suffix count is kept apart from the title number: a count of 3 gives the tag "A_3"
        // and is stored back as 4, and the delete listeners leave it unchanged, so titles can read
        // 1 and 2 while the next suffix is 4.
        Integer integer = activity.subFormCounts.get(group.code);
        // The "<code>_<count>" tag is what the delete listener splits to find its lists and the
        // cache line.
        imageview.setTag(group.code + "_" + integer);
        imageview.setOnClickListener(new DeleteChildItemListener(this, linearlayout, group));
        deleteButtons.add(imageview);
        // Every delete button of the group is shown again, because a lone remaining one may have
        // been hidden by a delete.
        for (int i = 0; i < deleteButtons.size(); i++)
            ((ImageView) deleteButtons.get(i)).setVisibility(View.VISIBLE);

        textview.setOnClickListener(new ChildTitleToggleListener(this, linearlayout));
        VisitSection visitsection = group.sections.get(0);
        for (int j = 0; j < visitsection.items.size(); j++) {
            FormField formfield = visitsection.items.get(j);
            // The group's FormField objects are reused by each add, so an earlier "|suffix" is cut
            // off first; "price|A_2" becomes "price|A_3" rather than growing.
            if (formfield.fieldId.contains("|"))
                formfield.fieldId = formfield.fieldId.substring(0, formfield.fieldId.indexOf("|"));
            formfield.fieldId = formfield.fieldId + "|" + String.format("%s_%s", new Object[]{group.code, integer});
            View view1 = activity.createFormView(formfield, true);
            if (view1 != null) {
                // This braceless if governs only the bottom-line change, and every non-null view
                // is still added below; only the last field loses its bottom line, and only when
                // it is a CMCustomView or LocationView_Vertical.
                if (j == visitsection.items.size() - 1)
                    if (view1 instanceof CMCustomView)
                        ((CMCustomView) view1).setBottomLineStatus(false);
                    else if (view1 instanceof LocationView_Vertical)
                        ((LocationView_Vertical) view1).setBottomLineStatus(false);
                openContent.addView(view1);
            }
        }

        activity.subFormCounts.put(group.code, integer + 1);
        // The new item always goes to the end of layout.
        layout.removeView(view);
        layout.addView(linearlayout);
    }
}
