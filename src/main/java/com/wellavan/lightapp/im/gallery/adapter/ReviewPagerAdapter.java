/*
 * Supplies the pages of a swipeable photo review. Each page is an inflated layout holding a
 * zoomable PhotoView that loads the item's file through the shared ImageLoader and toggles the
 * screen's bars on tap. Pages are added to the container in instantiateItem and removed in
 * destroyItem. The page view itself serves as the key object, so isViewFromObject compares the
 * view with that object.
 */
package com.wellavan.lightapp.im.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ReviewPagerAdapter extends PagerAdapter
{
	private LayoutInflater inflater;
    private Context context;
	private ArrayList<GalleryItem> items;
    
    public ReviewPagerAdapter(Context context, ArrayList<GalleryItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The container is passed so layout params fit it, but attachToRoot is false because the
        // page is added explicitly below.
        View imageLayout = inflater.inflate(R.layout.im_gallery_galleryreview_pager_item, view, false);
        assert imageLayout != null;
        
        PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.im_gallery_galleryreview_pager_item_iv);
        
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
        
    	String path = "file://" + items.get(position).path;
    	if(StringUtils.isEmpty(path)){
        	photoView.setImageResource(R.drawable.image_failed_s);
        }
        else{
        	ImageLoader imgLoader = ImageLoader.getInstance(context);
            imgLoader.loadImageOrFile(path).into(photoView);
        }
        
        view.addView(imageLayout, 0);
        
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    
}
