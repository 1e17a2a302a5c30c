/*
 * Click handler for the copy popup. It copies the text of the view captured at construction onto
 * the system clipboard and then dismisses the adapter's copy popup if one exists.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

class CopyTextClickListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final View view;
    final Context context;


    CopyTextClickListener(DailyReportAdapter adapter, View view, Context context) {
        this.adapter = adapter;
        this.view = view;
        this.context = context;
    }

    public void onClick(View v) {
                // Views that are not TextViews copy nothing, but the popup is still dismissed
                // below.
                if (view instanceof TextView) {
                    // Above API 11 the ClipData API of android.content.ClipboardManager is used;
                    // older releases fall back to the deprecated
                    // android.text.ClipboardManager.setText.
                    if (android.os.Build.VERSION.SDK_INT > 11) {
                        android.content.ClipboardManager cm = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData
                                .newPlainText("data", ((TextView) view).getText());
                        cm.setPrimaryClip(clip);
                    } else {
                        android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(((TextView) view).getText());
                    }
                }
                if (adapter.copyPopup != null) {
                    adapter.copyPopup.dismiss();
                }
            }
}
