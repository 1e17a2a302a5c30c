/*
 * Supplies the cells of a report's photo grid, showing at most three pictures and, on the third
 * cell, a "+N" badge counting the hidden rest. The constructor turns every picture of the
 * ReportItem into a map holding its index and a path, then keeps a preview list of up to three
 * maps. getView draws thumbnails from the picture list and attaches a PhotoItemClickListener,
 * which reads allItems and item back from this adapter.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.ReportItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotoGridAdapter extends BaseAdapter {

    ReportItem item;

    Context context;

    // 用来存放图片的id
    ArrayList<HashMap<String, String>> allItems;
    /**
     * Holds the same map objects as allItems rather than copies, and it is the list the grid
     * counts and indexes.
     */
    public ArrayList<HashMap<String, String>> previewItems; // 存放预览的前三张图片

    public PhotoGridAdapter(Context context, ReportItem item) {
        this.context = context;
        this.item = item;
        previewItems = new ArrayList<HashMap<String, String>>();
        int size = item.pictures.size();
        allItems = new ArrayList<HashMap<String, String>>(size);
        for (int i = 0; i < size; i++) {
            HashMap<String, String> itemData = new HashMap<String, String>();
            itemData.put("image_id", i + "");
            // A local file wins only if its path is non-empty and the file still exists on disk.
            // Otherwise the remote pic field is used.
            if (!TextUtils.isEmpty(item.pictures.get(i).localPath) && new File(item.pictures.get(i).localPath).exists()) {
                itemData.put("path", item.pictures.get(i).localPath);
            } else {
                itemData.put("path", item.pictures.get(i).pic);
            }
            allItems.add(itemData);
        }
        // For example, six pictures give a preview of indexes 0 to 2, while two pictures give a
        // preview of both.
        if (allItems.size() >= 3) {
            previewItems.add(allItems.get(0));
            previewItems.add(allItems.get(1));
            previewItems.add(allItems.get(2));
        } else {
            previewItems.addAll(allItems);
        }
    }

    @Override
    public int getCount() {
        return previewItems.size();
    }

    @Override
    public Object getItem(int position) {
        return previewItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.daily_layout_camera_griditem, null);
            holder = new GridViewHolder();
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.daily_img_griditem);
            holder.label = (TextView) convertView.findViewById(R.id.daily_tv_griditem);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // position is a preview index, which equals the picture index because the preview holds
        // the first entries in order.
        String url = item.pictures.get(position).picSmall;
        String path = item.pictures.get(position).localPath;
        String id = item.pictures.get(position).id;
        // Remote thumbnails use picSmall, whereas allItems stores the full pic. The image tag is
        // set to the picture id before loading.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            holder.image.setTag(id);
            ImageLoader.getInstance(context)
                    .loadImageOrFile(path)
                    .into(holder.image);
        } else if (!"".equalsIgnoreCase(url)) {
            holder.image.setTag(id);
            ImageLoader.getInstance(context)
                    .loadImageOrFile(url)
                    .into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.errorimage);
        }
        // With five pictures the third cell shows "+2". With exactly three, no badge appears.
        if (position == 2 && allItems.size() > 3) {
            holder.label.setText("+" + (allItems.size() - 3));
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        // A new listener is made on every bind, so a recycled cell opens its current position.
        View.OnClickListener photoCLickListener = new PhotoItemClickListener(this, position);
        holder.image.setOnClickListener(photoCLickListener);
        return convertView;
    }

    class GridViewHolder {
        ImageView image;
        TextView label;
    }
}
