/*
 * Builds a thumbnail grid for a Blog's attachments. The constructor copies each attachment into a
 * map holding its index and a path. For report types "4" and "101" it keeps only the first three
 * of these in items. getView loads thumbnails by the same index and, on the third cell, shows how
 * many images were left out. Each cell gets a click listener built from the adapter and its
 * position.
 */
package com.welmerex.dailyreport.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.dailyreport.entity.Blog;
import com.welmerex.gaea.client.core.ImageLoader;
import com.welmerex.wellavan.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DailyImageGridAdapter extends BaseAdapter {
  Context context;

  Blog report;

  /**
   * Maps shown as cells. They are always a prefix of images, so a cell position is also the
   * attachment index used in getView.
   */
  public ArrayList items;

  public String title, subtitle, emptyText;

  /**
   * One map per attachment, holding "image_id" (the index as a string) and "path".
   */
  ArrayList images;
  
  public DailyImageGridAdapter(Context context, Blog report) {
    this.context = context;
    this.report = report;
    items = new ArrayList();

    // 复制图片集合
    int imageNumber = report.attachments.size();
    images = new ArrayList(imageNumber);
    for (int i = 0; i < imageNumber; ++i) {
      HashMap image = new HashMap();
      image.put("image_id", "" + i);
      // Prefers the local file when its path is set and the file still exists; otherwise uses the
      // remote URL.
      if (TextUtils.isEmpty(report.attachments.get(i).localPath)) {
        image.put("path", report.attachments.get(i).remoteUrl);
        
      } else {
        File file = new File(report.attachments.get(i).localPath);
        if (file.exists()) {
          image.put("path", report.attachments.get(i).localPath);
        } else {
          image.put("path", report.attachments.get(i).remoteUrl);
        }
      }

      images.add(image);
    }

    if ("4".equals(this.report.type)
        || "101".equals(this.report.type)) {
      // Example: a type "4" report with five images gives three items.
      if (images.size() >= 3) {
        items.add(images.get(0));
        items.add(images.get(1));
        items.add(images.get(2));
      } else {
        items.addAll(images);
      }
    } else {
      items.addAll(images);
    }

  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {

    return position;
  }

  /**
   * Reuses the recycled row and its holder when one is passed in, inflating a new row only when
   * convertView is null.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DailyViewHolder vHolder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(
          R.layout.daily_layout_camera_griditem, null);
      vHolder = new DailyViewHolder(this);
      convertView.setTag(vHolder);
      vHolder.icon = (ImageView) convertView
          .findViewById(R.id.daily_img_griditem);
      vHolder.label = (TextView) convertView
          .findViewById(R.id.daily_tv_griditem);
    } else {
      vHolder = (DailyViewHolder) convertView.getTag();
    }
    
    // Reads the attachment's thumbnailUrl here, while the constructor's path map uses remoteUrl.
    String remoteUrl = this.report.attachments.get(position).thumbnailUrl;
    String localPath = this.report.attachments.get(position).localPath;
    String attachId = this.report.attachments.get(position).id;
    // Falls back to the remote thumbnail when no usable local file exists. An empty thumbnail URL
    // shows the error image instead.
    if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
      // 本地路径为空或者对应的文件不存在,使用远程地址
      if (!"".equalsIgnoreCase(remoteUrl)) {
        // Tags the image view with the attachment id before loading.
        vHolder.icon.setTag(attachId);
        ImageLoader.with(context).load(remoteUrl).into(vHolder.icon);
      } else {
        vHolder.icon.setImageResource(R.drawable.errorimage);
      }
    } else {
      vHolder.icon.setTag(attachId);      
      ImageLoader.with(context).load(localPath).into(vHolder.icon);
    }

    // The count badge appears only on the third cell of a type "4" or "101" report with more than
    // three images. With seven images it reads "+4".
    if (position != 2
        || images.size() <= 3
        || (!"101".equals(report.type) && !"4"
            .equals(report.type))) {
      vHolder.label.setVisibility(View.GONE);
    } else {
      vHolder.label.setText("+" + (images.size() - 3));
      vHolder.label.setVisibility(View.VISIBLE);
    }

    // A new listener is set on every bind, so a recycled view always carries its current position.
    vHolder.icon.setOnClickListener(new DailyItemClickListener(this, position));
    return convertView;
  }

}
