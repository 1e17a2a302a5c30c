/*
 * Deletes one child item built by AddChildItemListener, which creates one of these per item and
 * gives it the item layout and the item's group. Its fields leave the activity's view, formula and
 * upload lists, the item leaves owner.layout, the group's remaining titles are renumbered from
 * group.name, the delete button of a lone remaining item is hidden, its cached rows are removed by
 * the "<code>_<count>" tag, and all formulas are evaluated again.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.lightapp.kehu.customer.FormFieldUtils;
import com.wellavan.lightapp.visit.model.VisitFormGroup;

import java.util.ArrayList;

class DeleteChildItemListener implements android.view.View.OnClickListener {
    final AddChildItemListener owner;
    final LinearLayout layout;
    final VisitFormGroup group;

    DeleteChildItemListener(AddChildItemListener owner, LinearLayout layout, VisitFormGroup group) {
        this.owner = owner;
        this.layout = layout;
        this.group = group;
    }

    public void onClick(View view) {
        LinearLayout linearlayout = (LinearLayout) layout.findViewWithTag("childopenContent");
        // Removal from every list keeps a deleted item's fields out of formula evaluation and out
        // of the uploads CustomFormHandler starts after submit.
        for (int i = 0; i < linearlayout.getChildCount(); i++) {
            owner.activity.viewList.remove(linearlayout.getChildAt(i));
            owner.activity.fxViews.remove(linearlayout.getChildAt(i));
            owner.activity.cmViews.remove(linearlayout.getChildAt(i));
            owner.activity.imagePreviews.remove(linearlayout.getChildAt(i));
            owner.activity.attachUploads.remove(linearlayout.getChildAt(i));
        }

        owner.layout.removeView(layout);
        // The title is still found after removal because the detached layout keeps its own
        // children.
        TextView textview = (TextView) layout.findViewById(R.id.id_customform_tv_childtitle);
        // The tag is "<code>_<count>"; its prefix selects the lists, and the whole tag names the
        // cache line.
        String tag = String.valueOf(view.getTag());
        ArrayList titleViews = owner.activity.textViewsByFunc.get(tag.substring(0, tag.indexOf('_')));
        if (titleViews != null) {
            titleViews.remove(textview);
            // Titles are rebuilt from group.name, for example "Item1" and "Item2" after deleting the
            // middle one of three.
            for (int i = 0; i < titleViews.size(); i++)
                ((TextView) titleViews.get(i)).setText(group.name + (i + 1));

        }
        ArrayList deleteButtons = owner.activity.imageViewsByFunc.get(tag.substring(0, tag.indexOf('_')));
        if (deleteButtons != null) {
            deleteButtons.remove(view);
            // With one item left its delete button becomes INVISIBLE, keeping its space; the next
            // add shows every button again.
            if (deleteButtons.size() == 1)
                ((ImageView) deleteButtons.get(0)).setVisibility(View.INVISIBLE);
        }
        SeniorVisitCacheManager.getInstance(owner.activity).deleteByCacheIdAndLine(owner.activity.cacheId, String.valueOf(view.getTag()));
        // Evaluation restarts at index 0, since removing views shifts the positions in fxViews.
        FormFieldUtils.evaluateFormulas(owner.activity.formulaWebView, 0, owner.activity.fxViews, owner.activity.cmViews);
    }
}
