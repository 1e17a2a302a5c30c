/*
 * Feeds the items of CameraPreviewActivity to a ViewPager, one zoomable PhotoView page per item.
 * instantiateItem inflates a page and loads the item's path through ImageLoader when it is an
 * existing file or a web URL. It decodes an inline base64 data URI directly, and shows a failure
 * drawable otherwise. The page view itself is the key returned to the pager, so isViewFromObject
 * compares by equality and destroyItem casts the key back to a View to remove it.
 */
package com.wellavan.h5.photo.acty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.gaea.client.core.ImageLoader;
import com.welmerex.wellavan.client.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PreviewPagerAdapter extends PagerAdapter {

	final CameraPreviewActivity activity;
	private Context context;
	private LayoutInflater inflater;
	
	public PreviewPagerAdapter(CameraPreviewActivity activity, Context c) {
		super();
		this.activity = activity;
		context = c;
		inflater =  (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null item list yields zero pages instead of a failure.
		return activity.items != null ? activity.items.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View wrapperView = inflater.inflate(R.layout.camerapreview_pager_item, container, false);

		assert wrapperView != null;
		PhotoView imageView = (PhotoView) wrapperView.findViewById(R.id.camerapreview_pager_item_iv);
		String path = activity.items.get(position).path;
		File f = new File(path);
		// Local paths must be existing regular files, while http and https URLs go to the loader
		// unchecked.
		if((f.isFile()&&f.exists())||path.startsWith("http://")||path.startsWith("https://")){
			ImageLoader.with(context).load(path).into(imageView);
		} else if(path.indexOf("data:")!= -1 && path.indexOf(";base64,") != -1){
			// inline data URI: decode the base64 payload after the marker
			int index = path.indexOf(";base64,");
			// For "data:image/png;base64,..." the marker sits at index 14 and is 8 characters
			// long, so the payload starts at index 22.
			int size = ";base64,".length();
			String imageStr = path.substring(index + size, path.length());
			byte[] decodedString = Base64.decode(imageStr, Base64.DEFAULT);
			Bitmap bitMap = BitmapFactory.decodeByteArray(decodedString, 0,
					decodedString.length);
			// A payload that does not decode to a bitmap leaves the page blank rather than showing
			// the failure drawable.
			if (bitMap != null) {
				imageView.setImageBitmap(bitMap);
			}
		} else {
			imageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.image_failed));
		}
		container.addView(wrapperView, 0);
		return wrapperView;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	
}
