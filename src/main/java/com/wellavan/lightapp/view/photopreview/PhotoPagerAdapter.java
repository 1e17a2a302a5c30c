/*
 * Supplies one zoomable page per PhotoItem to the preview pager: each page is inflated, its image
 * loaded from the item's url with loading and failure drawables, and a PhotoTapListener attached
 * that later reads this adapter's showControls and context.
 */
package com.wellavan.lightapp.view.photopreview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

	Context context;

	private ArrayList<PhotoItem> photoItems;

	private LayoutInflater inflater;

	/**
	 * Read by PhotoTapListener: true makes a tap toggle the bars, false makes a tap finish the
	 * activity.
	 */
	boolean showControls;

	public PhotoPagerAdapter(Context context, ArrayList<PhotoItem> photoItems,
			boolean showControls) {
		this.context = context;
		this.photoItems = photoItems;
		this.showControls = showControls;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return photoItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated with attachToRoot false and added by hand below, so the same View can be
		// returned as the page key that isViewFromObject compares and destroyItem removes.
		View imageLayout = inflater.inflate(R.layout.photopreview_pager_item,
				view, false);
		assert imageLayout != null;
		PhotoItem item = photoItems.get(position);
		PhotoView imageView = (PhotoView) imageLayout
				.findViewById(R.id.photopreview_pager_item_iv);
		imageView.setOnPhotoTapListener(new PhotoTapListener(this));

		ImageLoader.getInstance(context).loadImageOrFile(item.getUrl())
				.placeholder(R.drawable.image_loading)
				.error(R.drawable.image_failed).into(imageView);
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
