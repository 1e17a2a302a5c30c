/*
 * Opens the form screen for a tapped check-record row. The click position is shifted past the
 * list's header views, and the matching record is taken from the activity's adapter. Its template
 * name, form id and record id are passed as intent extras to CustomFormActivity, which opens with
 * a slide transition.
 */
package com.wellavan.lightapp.terminalcheck;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.terminalcheck.list.CheckListItem;
import com.wellavan.lightapp.visit.CustomFormActivity;

/**
 * 检核记录列表项点击监听器。
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final TerminalCheckActivity activity;
    
    ItemClickListener(TerminalCheckActivity activity) {this.activity = activity;}
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // ListView positions count header rows first. With one header, a tap on position 0 gives
        // -1 and is ignored, while position 1 maps to record 0.
        position = position - activity.listView.getHeaderViewsCount();
        if (position >= 0) {
            CheckListItem record = activity.adapter.getRecord(position);
            
            Intent intent = new Intent(activity, CustomFormActivity.class);
            intent.putExtra("funcname", record.templateName);
            intent.putExtra("funcid", record.formId);
            intent.putExtra("id", record.id);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }
    }

}
