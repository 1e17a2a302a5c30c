/*
 * Copies the text of the view given at construction to the system clipboard on any click, then
 * dismisses the adapter's copy popup if it exists; the clicked view itself is ignored.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

class CopyClickListener implements View.OnClickListener {

    final ReportListAdapter adapter;
    final View view;    // view 是要复制的view
    final Context context;

    CopyClickListener(ReportListAdapter dailyreportadapter4, View view, Context context) {
        adapter = dailyreportadapter4;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View view1) {

        // A view that is not a TextView copies nothing, but the popup is still dismissed below.
        if(view instanceof TextView){
            // Above API level 11 the text goes in as a plain-text ClipData labelled "data";
            // otherwise the older text-only clipboard service is used.
            if(Build.VERSION.SDK_INT > 11)
            {
                ClipData clip = ClipData.newPlainText("data", ((TextView)view).getText());
                ((ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
            }else{
                ((android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(((TextView)view).getText());
            }
        }
        if(adapter.copy_popup != null) {
            adapter.copy_popup.dismiss();
        }
    }
}
