/*
 * Binds gallery items to grid cells, each showing a thumbnail and a selection icon. getView asks
 * ThumbnailLoader for the thumbnail. A cached drawable is shown at once; otherwise a placeholder
 * stays while an ImageLoadThread decodes the image and an ImageLoadHandler hands it to a
 * GridImageCallback on the UI thread. Taps on the selection icon go to SelectClickListener, which
 * reads the items list, context and popAnimation.
 */
package com.wellavan.lightapp.im.gallery.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.util.MediaPathUtil;

import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GridAdapter extends BaseAdapter {
	public GridAdapter(Context context, ArrayList<GalleryItem> items) {

		this.context = context;
		this.items = items;
		thumbnailLoader = new ThumbnailLoader();

		// Loaded once and shared by every SelectClickListener, which plays it on the
		// selected-count badge.
		popAnimation = AnimationUtils.loadAnimation(context,
				R.anim.text_pop_anim);
	}

	public GalleryItem getGalleryItem(int position) {
		return items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return getGalleryItem(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Cells are recycled through the holder stored as the view's tag, so findViewById runs
			// only when a cell is first inflated.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.im_gallery_gridview_item, null);

			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.im_gallery_gridview_iv);
			viewHolder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.im_gallery_gridview_iv_isselected);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GalleryItem item = items.get(position);
		String tag = item.mediaId;
		// The media ID tagged on the thumbnail lets a late GridImageCallback tell whether this
		// recycled cell has since been bound to another item.
		viewHolder.thumbnail.setTag(tag);


        Drawable drawable = null;
        // An OutOfMemoryError while loading leaves drawable null, so the cell gets the
        // placeholder.
        try
        {
            drawable = thumbnailLoader.loadImage(item.path, item.mediaId, new GridImageCallback(this, viewHolder, tag));
        }
        catch (OutOfMemoryError ex1)
        {
            ex1.printStackTrace();
        }

		// Null means a cache miss with a decode now running in the background; the placeholder
		// stays until the callback replaces it.
		if (drawable == null) {
			viewHolder.thumbnail
					.setImageResource(R.drawable.image_loading_s);
		} else {
			viewHolder.thumbnail.setImageDrawable(drawable);
		}

		if (items.get(position).selected) {
			viewHolder.selectedIcon
					.setImageResource(R.drawable.photo_album_selected);
		} else {
			viewHolder.selectedIcon
					.setImageResource(R.drawable.photo_album_noselect);
		}

		// A fresh listener is made on each bind, because a recycled cell's position and holder
		// change.
		viewHolder.selectedIcon.setOnClickListener(new SelectClickListener(this, position, viewHolder));

		return convertView;
	}

	ArrayList<GalleryItem> items;
	private ThumbnailLoader thumbnailLoader;
	Context context;
	Animation popAnimation;
	
	class ViewHolder {
		ImageView thumbnail;
		ImageView selectedIcon;
	}

	  interface ImageCallback {  
	        public void onImageLoaded(Drawable drawable, String tag);
	    }  
	  
	  class ThumbnailLoader
	  {
	        /**
	         * Keyed by file path; soft references let cached thumbnails be reclaimed under memory
	         * pressure, so a hit can still yield null. Synchronized, as worker threads fill it while
	         * the UI thread looks it up.
	         */
	        Map<String, SoftReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());  
	      
	        public ThumbnailLoader() {}

	        /**
	         * Tries the media store's micro thumbnail for the media ID first; a non-numeric ID or
	         * any other failure falls through to decoding the file itself.
	         */
	        public Drawable decodeImage(String imagePath, String mediaId)
	        {
	        	Bitmap bitmap = null;
	        	BitmapFactory.Options options = new BitmapFactory.Options();
	        	ContentResolver cr = context.getContentResolver();  
	        	            
	        	try{
	        		bitmap=MediaStore.Images.Thumbnails.getThumbnail(cr,   
	        			Long.parseLong(mediaId), MediaStore.Images.Thumbnails.MICRO_KIND,   
	        			options);
	        	}catch(Exception mediaEx){
	        	}
	        	            
	        	if(bitmap == null){
	        		try{
	        			// 直接读图片的大小
	        			options.inJustDecodeBounds = true;
	        			BitmapFactory.decodeFile(imagePath, options);

	        			// The sample size is computed from the bounds read above, and
	        			// inJustDecodeBounds must be reset before the real decode or no pixels are
	        			// returned.
	        			options.inSampleSize = MediaPathUtil.computeSampleSize(options, -1, 10000); 
	        			options.inJustDecodeBounds = false;
	        			
	        			FileInputStream is = new FileInputStream(imagePath);
	        			try {
	        				bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
	        			} finally {
	        				is.close();
	        			}
	        		}catch(Exception fileEx){
	        		}
	        	}
	        	            
	        	// If both attempts fail, null is returned, so the callback leaves the cell as it is.
	        	return bitmap == null ? null : new BitmapDrawable(bitmap);
	        }
	      
	        /**
	         * A hit counts only when the soft reference still holds a drawable. Otherwise one
	         * background thread is started per call and null is returned, and the drawable arrives
	         * later through the callback.
	         */
	        public Drawable loadImage(String imagePath, String mediaId, ImageCallback callback)
	        {
	            if (cache.containsKey(imagePath))
	            {  
	                SoftReference<Drawable> softReference = cache.get(imagePath);  
	                Drawable drawable = softReference.get();  
	                if (drawable != null)
	                {  
	                    return drawable;  
	                }
	            }  
	      
	          // The handler is created on the calling thread, which is the UI thread when called
	          // from getView, so the callback runs there and may touch views.
	          ImageLoadHandler handler = new ImageLoadHandler(this, callback, imagePath);
	          new ImageLoadThread(this, imagePath, mediaId, handler).start();  
	          return null;  
	      }  

	  } 
}
