/*
 * Lays out a full-size preview image with an optional bar of left and right arrow buttons centred
 * at its bottom edge, and switches the layout's background as it is touched. Preview constructs it
 * and then calls setContent. That call attaches the image, enables each arrow only when the
 * matching Preview flag allows, and passes itself back to the image through setPView.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.html.view.image.PreViewImage;
import com.welmerex.wellavan.client.R;

public class Preview$GeneralImageView extends RelativeLayout implements View.OnTouchListener{
	PreViewImage image;
	LinearLayout buttonBar;
	ImageView leftArrow;
	ImageView rightArrow;
	
	final Preview preview;

	public Preview$GeneralImageView(Preview preview,Context context){
		super(context);
		this.preview = preview;
		image = new PreViewImage(context);
		buttonBar = new LinearLayout(context);
		leftArrow = new ImageView(context);
		rightArrow = new ImageView(context);

		// Arrows start with disabled artwork, and setContent swaps in the active image and
		// listeners only for arrows it enables.
		leftArrow.setImageResource(R.drawable.left_preview_disable);
		rightArrow.setImageResource(R.drawable.right_preview_disable);
		// The button bar's layout rules below use this same id as their anchor.
		image.setId(4095);
	}
	public void collectGarbage() {
		// Only asks the VM to collect garbage. Preview.clearReferences calls it.
		System.gc();
	}
	
	@Override
	public boolean onTouch(View v,MotionEvent event){
		// Pressed background on down. Up and cancel restore the focus background if the view is
		// selected, or transparency otherwise.
		if (event.getAction() == (MotionEvent.ACTION_DOWN)){
			setBackgroundResource(R.drawable.list_selector_background_pressed);
		}else if(event.getAction() == (MotionEvent.ACTION_CANCEL)){
			if(isSelected()){
				setBackgroundResource(R.drawable.list_selector_background_focus);
			}else{
				setBackgroundColor(Color.TRANSPARENT);
			}
		}else if (event.getAction() == (MotionEvent.ACTION_UP)){
			if(isSelected()){
				setBackgroundResource(R.drawable.list_selector_background_focus);
			}else{
				setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// Returning false leaves the event to other handlers, such as click listeners.
		return false;
	}
	
	public void setContent(Preview preview,Context context){
		LayoutParams lParams =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		setLayoutParams(lParams);
		LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		image.setContent(preview,context);
		addView(image,iconParams);

		// The right arrow is enabled when the preview's width attribute was given, and the left
		// arrow when its height attribute was given.
		if(!this.preview.widthMissing){
			rightArrow.setImageResource(R.drawable.right_preview);
			rightArrow.setOnClickListener(new PreviewOpenListener(this));
			rightArrow.setOnTouchListener(new RightArrowTouchListener(this));
		}		
		if(!this.preview.heightMissing){
			leftArrow.setImageResource(R.drawable.left_preview);
			leftArrow.setOnClickListener(new ThumbnailOpenListener(this));
			leftArrow.setOnTouchListener(new LeftArrowTouchListener(this));
		}
		
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.addView(leftArrow,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		buttonBar.addView(rightArrow,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams bLayoutParams=
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,4095);
			bLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,4095);
		// The bar is left out for inline image data, where loadContent leaves both flags false.
		if(!this.preview.isImageData)
			addView(buttonBar,bLayoutParams);
		image.setPView(this);
	}
}
