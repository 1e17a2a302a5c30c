/*
 * Pages through a list of IMPhoto items with one zoomable PhotoView per page. Each page picks its
 * image source in this order: a non-empty local path, then an existing file, then a URL, with a
 * failure drawable where StringUtils.isInvalid rejects the source. The tap, long-press and
 * transform helpers receive this adapter so they can reach its context. setPrimaryItem records the
 * view now on screen.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.domain.IMPhoto;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private PhotoView currentPhotoView;
    Context context;
    private LayoutInflater inflater;
    private ArrayList<IMPhoto> photos;

    public PhotoPagerAdapter(Context context, ArrayList<IMPhoto> photos) {
        this.context = context;
        this.photos = photos;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PhotoView getCurrentPhotoView() {
        return this.currentPhotoView;
    }


    /**
     * Removes the page view that instantiateItem returned as its key.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    public int getCount() {
        return this.photos.size();
    }


    public Object instantiateItem(ViewGroup view, int position) {
        View itemView = this.inflater.inflate(R.layout.photopreview_pager_item, null, false);
        assert (itemView != null);
        final IMPhoto photo = this.photos.get(position);
        final PhotoView photoView = (PhotoView) itemView.findViewById(R.id.photopreview_pager_item_iv);
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
        photoView.setOnLongClickListener(new PhotoLongClickListener(this, position));

        PhotoTransform transform = new PhotoTransform(this, photo, photoView);
        // A non-empty localPath wins even when other fields are set; the file is used only when it
        // exists on disk, and otherwise the URL is used.
        if ((photo.localPath != null) && (!"".equals(photo.localPath))) {
            if (StringUtils.isInvalid(photo.localPath)) {
                photoView.setImageResource(R.drawable.image_failed);
            } else {
                // The local path is loaded 500 ms later through PhotoLoadRunnable rather than at
                // once.
                new Handler().postDelayed(new PhotoLoadRunnable(this, photo, transform, photoView), 500);
            }
        } else if ((photo.file != null) && (new File(photo.file.getPath()).exists())) {
            if (StringUtils.isInvalid(photo.file.getPath())) {
                photoView.setImageResource(R.drawable.image_failed);
            } else {
                ImageLoader.getInstance(this.context).loadImage(photo.file.getPath()).placeholder(R.drawable.image_loading).error(R.drawable.image_failed).transform(transform).into(photoView);
            }
        } else if (StringUtils.isInvalid(photo.url)) {
            photoView.setImageResource(R.drawable.image_failed);
        } else {
            ImageLoader.getInstance(this.context).loadImage(photo.url).placeholder(R.drawable.image_loading).error(R.drawable.image_failed).transform(transform).into(photoView);
        }
        // Index 0 works because pages are matched by object, not by position: isViewFromObject
        // compares a view with the one returned here.
        view.addView(itemView, 0);
        return itemView;
    }


    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


    public void setPrimaryItem(ViewGroup container, int position,
                               Object object) {
        // Looks up the PhotoView inside the page view that instantiateItem returned.
        currentPhotoView = (PhotoView) ((View) object)
                .findViewById(R.id.photopreview_pager_item_iv);
    }

}
