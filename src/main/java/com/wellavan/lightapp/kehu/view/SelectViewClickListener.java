/*
 * Opens the select page when the owner has items. With an empty item list it calls the no-select
 * listener if one is set, and otherwise shows a short no-data toast.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

// Selector click listener
class SelectViewClickListener implements View.OnClickListener {
    final SelectView_vertical owner;

    SelectViewClickListener(SelectView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // If items empty
        if (owner.items.size() == 0) {
            // A registered listener replaces the toast entirely, so it has to give its own
            // feedback.
            if (owner.onNoSelectItemListener != null) {
                owner.onNoSelectItemListener.onNoSelect();
            } else {
                CustomToast.showToast(owner.getContext(), owner.getContext().getString(R.string.no_data), Toast.LENGTH_SHORT);
            }
        } else {
            owner.openSelectPage();
        }
    }
}
