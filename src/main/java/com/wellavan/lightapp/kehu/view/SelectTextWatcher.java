/*
 * Watches the selector's value text. Each change switches between the clear and arrow icons, and
 * after the change the cooperate_status termination choice triggers a warning and a redraw of the
 * whole window is posted.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.wellavan.client.R;

// Text watcher for Selector
class SelectTextWatcher implements TextWatcher {
    final SelectView_vertical view;
    final Context context;

    SelectTextWatcher(SelectView_vertical view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon replaces the arrow only when there is text and the view is both editable
        // and has clearVisible set. Every other case shows the arrow.
        if (view.valueView.getText().length() > 0) {
            if (view.editable && view.clearVisible) {
                view.clearIcon.setVisibility(View.VISIBLE);
                view.arrowIcon.setVisibility(View.GONE);
            } else {
                view.clearIcon.setVisibility(View.GONE);
                view.arrowIcon.setVisibility(View.VISIBLE);
            }
        } else {
            view.clearIcon.setVisibility(View.GONE);
            view.arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Check if 不合作 selected
        if ("cooperate_status".equals(view.getCode()) && view.getContext().getString(R.string.termination_cooperation).equals(view.getText())) {
            // The whole text is compared, so every edit that leaves exactly the termination option
            // shows the dialog again.
            view.dialog.setMessage(view.getContext().getString(R.string.select_cm_tips));
            view.dialog.show();
        }
        // Redraw the window after the change
        view.post(new SelectDecorRefreshTask(this));
    }
}
