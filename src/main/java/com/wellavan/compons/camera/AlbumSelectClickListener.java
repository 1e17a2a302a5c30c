/*
 * Toggles one photo path in the album activity's shared selectedList on click, capping the list at
 * the activity's nums. It then syncs the count badge and the review and confirm controls with the
 * new size and redraws the grid.
 */
package com.wellavan.compons.camera;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class AlbumSelectClickListener implements View.OnClickListener {
    final CameraAlbumActivity.PhotoAlbumAdapter owner;
    final String path;

    AlbumSelectClickListener(CameraAlbumActivity.PhotoAlbumAdapter adapter, String photoPath){
        owner = adapter;
        path = photoPath;
    }

    @Override
    public void onClick(View v) {
        // A click on an already selected path removes it, and removal is allowed even when the cap
        // is reached.
        if (owner.activity.selectedList.contains(path)) {
            owner.activity.selectedList.remove(path);
        } else if (owner.activity.selectedList.size() >= owner.activity.nums) {
            CustomToast.showToast(owner.activity, String.format(owner.activity.getString(R.string.camera_select_size), owner.activity.nums));
            return;
        }else{
            owner.activity.selectedList.add(path);
        }
        // A size of zero hides the badge and disables the review and confirm controls. Any other
        // size shows the number and replays the badge animation.
        if (owner.activity.selectedList.size() > 0) {
            owner.activity.countText.setVisibility(View.VISIBLE);
            owner.activity.reviewText.setEnabled(true);
            owner.activity.confirmText.setEnabled(true);
            owner.activity.confirmLayout.setEnabled(true);
            owner.activity.countText.setText(owner.activity.selectedList.size() + "");
            owner.activity.countText.startAnimation(owner.animation);
        } else {
            owner.activity.countText.setVisibility(View.GONE);
            owner.activity.reviewText.setEnabled(false);
            owner.activity.confirmText.setEnabled(false);
            owner.activity.confirmLayout.setEnabled(false);
        }
        // Rebinds the adapter's views after the list changed.
        owner.notifyDataSetChanged();
    }
}
