/*
 * Each click flips the channel adapter's edit mode and redraws the grid. It also shows or hides
 * the id_daily_tv_tt view inside itemView and swaps the edit button's icon between the edit image
 * and the complete image.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.welmerex.wellavan.client.R;

class EditToggleClickListener implements View.OnClickListener {
    final DailyReportHomeView owner;
    final View itemView;

    EditToggleClickListener(final DailyReportHomeView owner, final View itemView) {
        this.owner = owner;
        this.itemView = itemView;
    }

    public void onClick(View v) {
        // While userAdapter is null, clicks do nothing.
        if (owner.userAdapter != null) {
            if (!owner.userAdapter.editMode) {
                owner.userAdapter.editMode = true;
                // notifyDataSetChanged makes the grid rebind, so every cell is drawn again after
                // editMode has changed.
                owner.userAdapter.notifyDataSetChanged();
                itemView
                        .findViewById(R.id.id_daily_tv_tt)
                        .setVisibility(View.VISIBLE);
                owner.editButton.setImageResource(R.drawable.daily_channel_complete);
            } else {
                owner.userAdapter.editMode = false;
                owner.userAdapter.notifyDataSetChanged();
                itemView
                        .findViewById(R.id.id_daily_tv_tt)
                        .setVisibility(View.GONE);
                owner.editButton.setImageResource(R.drawable.daily_channel_edit);
            }
        }
    }
}
