/*
 * Supplies the pages of a swipeable image preview. Each page is a PhotoView inflated from a layout
 * and loaded by URL from the activity's item list. Each page also gets tap and long-click
 * listeners that hold this adapter and reach the activity through its activity field. The page
 * count follows activity.items, and each loaded URL is recorded once in activity.requestTags and
 * used as the load tag.
 */
package com.welmerex.gaea.client.html.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmerex.gaea.client.core.ImageLoader;
import com.welmerex.wellavan.client.R;

import uk.co.senab.photoview.PhotoView;

public class CameraPreviewPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    final CameraPreviewActivity activity;
    
	public CameraPreviewPagerAdapter(CameraPreviewActivity adapter, Context context) {
    	this.activity = adapter;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
    
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// With no item list the pager shows no pages.
		return activity.items != null ? activity.items.size() : 0;
	}
    
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = inflater.inflate(R.layout.camerapreview_pager_item, container, false);
		assert itemView != null;
		final PhotoView imageView = (PhotoView)itemView.findViewById(R.id.camerapreview_pager_item_iv);
		imageView.setOnViewTapListener(new PhotoViewTapListener(this));
		imageView.setOnPhotoTapListener(new PhotoTapListener(this));
        // Set a long-click listener on the view object
		imageView.setOnLongClickListener(new PhotoLongClickListener(this));
		// The item's name is the image URL; a URL already in requestTags is not added again, so
		// the list holds each URL once.
		ImageItem imageItem = (ImageItem) this.activity.items.get(position);
		final String url = imageItem.getName();
		if (!activity.requestTags.contains(url)) {
			activity.requestTags.add(url);
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ImageLoader.with(this.context).load(url).tag(url).into(imageView, new PictureLoadCallback(this, imageView));
		// instantiateItem returns the page view itself, which is why isViewFromObject compares
		// view and object and destroyItem removes the object as a view.
		container.addView(itemView, 0);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}
