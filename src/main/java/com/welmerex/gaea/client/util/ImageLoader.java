/*
 * Wraps one shared Picasso instance and builds load requests with preset placeholder and error
 * drawables. getInstance creates the singleton from the first Context passed in, and later
 * contexts are ignored. Inputs pass through StringUtils.normalizeUrl before loading. with, load,
 * loadResource and loadImage forward to the longer-named methods.
 */
package com.welmerex.gaea.client.util;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 图片加载器
 */
public class ImageLoader {

    /**
     * Set by the first getInstance call and never reset in this class.
     */
    private static ImageLoader instance;

    private Picasso picasso;

    private ImageLoader(Context context){
        picasso = Picasso.with(context);
    }

    public static ImageLoader getInstance(Context context){
        if(instance == null){
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public Picasso getPicasso(){
        return picasso;
    }

    public RequestCreator loadResourceImage(int resourceId){
        return picasso.load(resourceId)
                .placeholder(R.drawable.image_loading_s)
                .error(R.drawable.image_failed_s);
    }

    public RequestCreator loadUrlImage(String url){
        // Remote images use the same drawable while loading and on failure.
        return picasso.load(StringUtils.normalizeUrl(url))
                .placeholder(R.drawable.index_more_head_new)
                .error(R.drawable.index_more_head_new);
    }

    public RequestCreator loadImageOrFile(String filePath){
        String normalizedPath = StringUtils.normalizeUrl(filePath);

        RequestCreator requestCreator;
        if(normalizedPath != null && normalizedPath.startsWith("file://")){
            File _file = new File(normalizedPath.replace("file://", ""));
            requestCreator = picasso.load(_file)
                    .placeholder(R.drawable.image_loading_s)
                    .error(R.drawable.image_failed_s);
        }else{
            requestCreator = picasso.load(normalizedPath)
                    .placeholder(R.drawable.image_loading_s)
                    .error(R.drawable.image_failed_s);
        }
        return requestCreator;
    }

    // Names other screens use for the loader and its requests.

    public static ImageLoader with(Context context) {
        return getInstance(context);
    }

    public RequestCreator load(String path) {
        return loadImageOrFile(path);
    }

    public RequestCreator loadResource(int resourceId) {
        return loadResourceImage(resourceId);
    }

    public RequestCreator loadImage(String url) {
        return loadUrlImage(url);
    }
}
