/*
 * Shows a list item's left icon, swaps in a pressed-state image during touches, and opens the
 * item's link on click. The constructor reads icon paths and gravity from the owning ListItemView
 * and resolves them against it. It loads both bitmaps from the cache and has the owner compute
 * iconWidth and iconHeight before sizing the ImageView. onTouch handles only the image swap, and
 * onClick asks the owner's page to open a link built from the owner's fields.
 */
package com.welmerex.gaea.client.html.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.model.HtmlAction;

/**
 *	Use to show icon.
 **/


public class ListItemView$IconImageView extends LinearLayout implements View.OnClickListener,View.OnTouchListener {

	private ImageView imageView;
	private String imagePath;
	final ListItemView owner;
	/**
	 * The normal image; onTouch swaps images only when this and selectedBitmap are both loaded.
	 */
	Bitmap bitmap;
	private Bitmap selectedBitmap;
	

	public ListItemView$IconImageView(ListItemView owner2, Context context) {
		super(context);
		this.owner = owner2;
		imageView = null;
		imagePath = "";
		bitmap = null;
		selectedBitmap = null;
		this.setGravity(owner2.gravity2);

		// An empty or null path leaves bitmap null, so the ImageView gets no image and measureIcon
		// is not called.
		if (owner2.iconPath != null && !"".equals(owner2.iconPath)) {
			imagePath = owner2.resolveUrl(owner2.iconPath);
			bitmap = FileUtils2.loadBitmapCached(imagePath,context); 
		}
		if(owner2.selectedIconPath != null && !"".equals(owner2.selectedIconPath))
			selectedBitmap = FileUtils2.loadBitmapCached(owner2.resolveUrl(owner2.selectedIconPath),context); 
		
		imageView = new ImageView(context);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			// This must run before the layout params below, because they read the owner's
			// iconWidth and iconHeight; without a bitmap those keep their earlier values, which
			// start at 0.
			owner2.measureIcon(bitmap.getWidth(), bitmap.getHeight());

		}
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(
				owner2.iconWidth, owner2.iconHeight);

		imageView.setOnClickListener(this);
		imageView.setOnTouchListener(this);
		// The owner's selected flag is its disabled state (setDisabled writes it), so a disabled
		// item's icon ignores touches and clicks.
		imageView.setEnabled(!owner.selected);
		
		addView(imageView, layoutParamsImage);
	}

	@Override
	public void onClick(View v) {
		HtmlPage page = owner.getPage();
		if (null != page) {

			// A non-empty linkTarget wins, opening linkUrl; otherwise a non-empty name2 is paired
			// with linkTargetName, and with both empty the click does nothing.
			if (owner.linkTarget.length() > 0 ) {
				HtmlAction action = DisplayUtils.createAction(
						owner.linkUrl, owner.linkTarget);
				if (action != null) {
					action.url = owner.resolveUrl(action.url);
					page.openUrl(action, null, false, (Activity) v
							.getContext());
				}
			} else if (owner.name2.length() > 0) {
				HtmlAction action = DisplayUtils.createAction(
						owner.linkTargetName, owner.name2);
				if (action != null) {
					action.url = owner.resolveUrl(action.url);
					page.openUrl(action, null, false, (Activity) v
							.getContext());
				}
			}
		}
	}

	/**
	 * Returns false so the touch is not consumed and onClick still fires after ACTION_UP.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(imageView != null && bitmap != null){
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(selectedBitmap != null)
						imageView.setImageBitmap(selectedBitmap);
					break;
				case MotionEvent.ACTION_CANCEL:
					if(selectedBitmap != null)
						imageView.setImageBitmap(bitmap);
					break;
				case MotionEvent.ACTION_MOVE:
					if(selectedBitmap !=null)
						imageView.setImageBitmap(bitmap);
					break;
				case MotionEvent.ACTION_UP:
					if(selectedBitmap != null)
						imageView.setImageBitmap(bitmap);
					break;
				}
		}
		return false;
	}
}
