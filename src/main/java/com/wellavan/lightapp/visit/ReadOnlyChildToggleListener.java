/*
 * Expands or collapses a read-only sub-form section when its header text is tapped. The header's
 * tag holds the open state, and each tap switches the content panel's visibility and the left
 * icon. The panel is looked up inside layout by the tag childopenContent on every tap.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

/**
 * 
 * 子表单点击展开收拢事件
 */
class ReadOnlyChildToggleListener implements View.OnClickListener {
    
    final CustomFormActivity activity;
    
    final LinearLayout layout;
    
    ReadOnlyChildToggleListener(CustomFormActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        
        // Any tag other than childopen, including null, counts as closed, so the first tap on an
        // untagged header expands it.
        if ("childopen".equals(v.getTag())) {
            // 点击关闭
            v.setTag("childclose");
            // findViewWithTag returns the first match, so layout must hold the tagged content
            // panel, or the next line throws a NullPointerException.
            LinearLayout contentPanel = (LinearLayout)layout.findViewWithTag("childopenContent");
            contentPanel.setVisibility(LinearLayout.GONE);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.cm_screening_left_close_icon), null, null, null);
            
        }else {
            // 点击展开
            v.setTag("childopen");
            LinearLayout contentPanel = (LinearLayout)layout .findViewWithTag("childopenContent");
            contentPanel.setVisibility(LinearLayout.VISIBLE);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.cm_screening_left_open_icon), null, null, null);
        }

    }
}
