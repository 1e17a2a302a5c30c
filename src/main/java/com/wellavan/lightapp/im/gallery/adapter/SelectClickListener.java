/*
 * Toggles the selection of one grid item when its selection icon is tapped, keeping the item's
 * flag, the icon and the gallery screen's shared static count, badge and buttons in step. At most
 * 9 items can be selected.
 */
package com.wellavan.lightapp.im.gallery.adapter;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.gallery.GalleryActivity;
import com.wellavan.lightapp.view.CustomToast;

class SelectClickListener implements View.OnClickListener {
	  final GridAdapter adapter;
	  final int position;
	  final GridAdapter.ViewHolder holder;
	  
	 SelectClickListener(GridAdapter adapter, int position, GridAdapter.ViewHolder holder) {
		 this.adapter = adapter;
		 this.position = position;
		 this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		// On deselect the count drops first so the badge and buttons reflect the new total; at
		// zero the badge hides and the preview and confirm controls are disabled.
		if(adapter.items.get(position).selected) {
			GalleryActivity.selectedCount--;

			if(GalleryActivity.selectedCount > 0) {
				GalleryActivity.selectedCountView.setVisibility(View.VISIBLE);
        		GalleryActivity.selectedCountView.setText(""+GalleryActivity.selectedCount);
				GalleryActivity.previewButton.setEnabled(true);
				GalleryActivity.confirmButton.setEnabled(true);
				GalleryActivity.confirmLayout.setEnabled(true);
				
		        GalleryActivity.selectedCountView.startAnimation(adapter.popAnimation);
			}
			else{
				GalleryActivity.selectedCountView.setVisibility(View.GONE);
				GalleryActivity.previewButton.setEnabled(false);
				GalleryActivity.confirmButton.setEnabled(false);
				GalleryActivity.confirmLayout.setEnabled(false);
			}
        	
			adapter.items.get(position).selected = false;
			
			holder.selectedIcon.setImageResource(R.drawable.photo_album_noselect);
		} else {
			// A selection is allowed only below the cap; at 9 the max-count string is shown as a
			// toast with 9 filled in, and nothing else changes.
			if(GalleryActivity.selectedCount < 9){
				GalleryActivity.selectedCount++;
				GalleryActivity.selectedCountView.setVisibility(View.VISIBLE);
        		GalleryActivity.selectedCountView.setText(""+GalleryActivity.selectedCount);
				GalleryActivity.previewButton.setEnabled(true);
				GalleryActivity.confirmButton.setEnabled(true);
				GalleryActivity.confirmLayout.setEnabled(true);
				adapter.items.get(position).selected = true;
				holder.selectedIcon.setImageResource(R.drawable.photo_album_selected);
			}
			else {
				
				CustomToast.showToast(adapter.context, String.format(adapter.context.getString(R.string.max_select_pic_count), 9), 0);
			}
			
			// The pop plays on the badge both after a selection and when the cap refuses one.
			GalleryActivity.selectedCountView.startAnimation(adapter.popAnimation);
		}
	}
}
