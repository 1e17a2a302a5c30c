/*
 * Deletes one child item of a repeatable form group, given the activity, the item and the
 * container it sits in. Its fields are dropped from the activity's view, formula and upload lists,
 * the remaining titles are renumbered from a prefix cut out of the deleted title, its cached rows
 * are removed by the clicked view's tag, and formulas are evaluated again from the first field. It
 * does the same work as DeleteChildItemListener except for how the title prefix is found.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.lightapp.kehu.customer.FormFieldUtils;

import java.util.ArrayList;

class ChildItemDeleteListener implements View.OnClickListener {
    final LinearLayout itemLayout;
    final CustomFormActivity activity;
    final LinearLayout parentLayout;

    ChildItemDeleteListener(CustomFormActivity activity, LinearLayout itemLayout, LinearLayout parentLayout) {
        super();
        this.activity = activity;
        this.itemLayout = itemLayout;
        this.parentLayout = parentLayout;
    }

    public void onClick(View view) {
        LinearLayout layout = (LinearLayout) itemLayout.findViewWithTag("childopenContent");
        // Each field view is taken out of all five lists so that a deleted item's fields no longer
        // count in formula evaluation or in the image and attachment uploads CustomFormHandler
        // starts after submit.
        for (int i = 0; i < layout.getChildCount(); i++) {
            activity.viewList.remove(layout.getChildAt(i));
            activity.fxViews.remove(layout.getChildAt(i));
            activity.cmViews.remove(layout.getChildAt(i));
            activity.imagePreviews.remove(layout.getChildAt(i));
            activity.attachUploads.remove(layout.getChildAt(i));
        }
        //删除
        parentLayout.removeView(itemLayout);

        //重新排序，顺序从1,2,3...n
        TextView textView = (TextView) itemLayout.findViewById(R.id.id_customform_tv_childtitle);
        String title = textView.getText().toString();
        // The tag must contain '_', otherwise substring gets -1 and throws; the part before the
        // first '_' selects the group's lists.
        String tag = String.valueOf(view.getTag());
        ArrayList titleViews = activity.textViewsByFunc.get(tag.substring(0, tag.indexOf('_')));
        if (titleViews != null) {
            // Titles are rebuilt by dropping the deleted title's number (its place in the list, so
            // "Item10" loses "10") and adding 1..n.
            String prefix = title.substring(0, title.length() - String.valueOf(titleViews.indexOf(textView) + 1).length());
            titleViews.remove(textView);
            for (int i = 0; i < titleViews.size(); i++) {
                ((TextView) titleViews.get(i)).setText(prefix + (i + 1));
            }
        }
        //只剩一个子项时隐藏其删除按钮
        ArrayList deleteButtons = activity.imageViewsByFunc.get(tag.substring(0, tag.indexOf('_')));
        if (deleteButtons != null) {
            deleteButtons.remove(view);
            if (deleteButtons.size() == 1) {
                ((ImageView) deleteButtons.get(0)).setVisibility(View.INVISIBLE);
            }
        }
        SeniorVisitCacheManager.getInstance(activity).deleteByCacheIdAndLine(activity.cacheId, String.valueOf(view.getTag()));
        // Evaluation starts at index 0 because the removed views shift the positions in fxViews.
        FormFieldUtils.evaluateFormulas(activity.formulaWebView, 0, activity.fxViews, activity.cmViews);
    }
}
