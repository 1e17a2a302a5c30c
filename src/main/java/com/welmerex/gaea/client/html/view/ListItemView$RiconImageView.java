/*
 * Shows a list row's right-side image, loaded from the parent's imageUrl, with an optional pressed
 * image from selectedImageUrl. The constructor resolves both URLs through the parent, loads cached
 * bitmaps, reports the normal bitmap's size to measureRightIcon and then sizes the ImageView from
 * the parent's rightWidth and rightHeight. A click opens the parent's extra link, or else its
 * name2 link, on the parent's page. Touches swap between the pressed and normal bitmaps.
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

public class ListItemView$RiconImageView extends LinearLayout implements View.OnClickListener, View.OnTouchListener{
	final ListItemView parentView;
	private ImageView imageView;
	private String resolvedPath="";
	/**
	 * Left null when imageUrl is empty or loading fails; ItemView adds this view to the row only
	 * when it is non-null.
	 */
	Bitmap bitmap;
	private Bitmap pressedBitmap;
	
	public ListItemView$RiconImageView(ListItemView parentView,Context context) {
		super(context);
		this.parentView=parentView;
		this.imageView = null;
		this.bitmap = null;
		this.pressedBitmap = null;
		this.setGravity(parentView.rightGravity);
		if (parentView.imageUrl != null && !"".equals(parentView.imageUrl)) {
			this.resolvedPath = parentView.resolveUrl(parentView.imageUrl);
			this.bitmap = FileUtils2.loadBitmapCached(resolvedPath,context);
			
		}
		if (parentView.selectedImageUrl != null && !"".equals(parentView.selectedImageUrl)) {
			this.pressedBitmap = FileUtils2.loadBitmapCached(parentView.resolveUrl(parentView.selectedImageUrl),context);
		}
		this.imageView = new ImageView(context);
		if (this.bitmap != null) {
			imageView.setImageBitmap(this.bitmap);
			// Runs before the parent's rightWidth and rightHeight are read a few lines below.
			parentView.measureRightIcon(this.bitmap.getWidth(), this.bitmap.getHeight());
		}
		this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(parentView.rightWidth,parentView.rightHeight);
		this.imageView.setOnClickListener(this);
		this.imageView.setOnTouchListener(this);
		// A selected item's image is disabled, so its click handler does not fire.
		this.imageView.setEnabled(!parentView.selected);
		this.addView(this.imageView, layoutParams);
	}

	
	@Override
	public void onClick(View v) {
		// extraUrl takes priority over name2, and both must be non-null because length is called
		// on them; the view's context must be an Activity for the cast.
		HtmlPage htmlPage = parentView.getPage();
		if (htmlPage != null) {
			if (parentView.extraUrl.length() > 0) {
				HtmlAction ha = DisplayUtils.createAction(parentView.extraText,
						parentView.extraUrl);
				if (ha != null) {
					ha.url = parentView.resolveUrl(ha.url);
					htmlPage.openUrl(ha, null, false, (Activity) v.getContext());
				}
			} else if (parentView.name2.length() > 0) {
				HtmlAction ha = DisplayUtils.createAction(parentView.linkTargetName,
						parentView.name2);
				if (ha != null) {
					ha.url = parentView.resolveUrl(ha.url);
					htmlPage.openUrl(ha, null, false, (Activity) v.getContext());
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Nothing changes without a normal bitmap to return to. DOWN shows the pressed bitmap, and
		// UP, CANCEL or any MOVE puts the normal one back.
		if (this.imageView != null && this.bitmap != null) {
			switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				if (pressedBitmap != null) {
					imageView.setImageBitmap(pressedBitmap);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pressedBitmap != null) {
					imageView.setImageBitmap(this.bitmap);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (pressedBitmap != null) {
					imageView.setImageBitmap(this.bitmap);
				}
				break;

			default:
				break;
			}
		}
		// Not consuming the touch lets onClick still fire on release.
		return false;
	}

	
}
