/*
 * Lists the change-log entries of an approval, one row each with a title and before and after
 * values. Entries of type "1" hold comma-separated image paths and are shown as two nested grids
 * through ImageGridAdapter. That adapter resolves each path to a full URL, loads it with
 * ImageLoader and opens a preview through PhotoClickListener when tapped. Other types show the two
 * values as text, with a placeholder for empty values.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class ApprovalLogAdapter extends BaseAdapter {
	/**
	 * Package-visible so PhotoClickListener can reach it through ImageGridAdapter.outer to start
	 * the preview activity.
	 */
	Context context;
	private ArrayList<ApprovalLogItem> items;

	public ApprovalLogAdapter(Context context, ArrayList<ApprovalLogItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Does not refresh the list; call notifyDataSetChanged afterwards.
	 */
	public void setItems(ArrayList<ApprovalLogItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogHolder holder = null;
		if (convertView == null) {
			holder = new LogHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cm_approval_log_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.cm_log_title);
			holder.beforeContent = (TextView) convertView
					.findViewById(R.id.cm_log_before_content);
			holder.laterContent = (TextView) convertView
					.findViewById(R.id.cm_log_later_content);
			holder.beforeGrid = (CustomGridView) convertView
					.findViewById(R.id.cm_log_before_img);
			holder.laterGrid = (CustomGridView) convertView
					.findViewById(R.id.cm_log_later_img);
			convertView.setTag(holder);
		} else {
			holder = (LogHolder) convertView.getTag();
		}

		ApprovalLogItem item = items.get(position);
		holder.title.setText(item.title);
		// A new ImageGridAdapter is built on every bind, so the image URLs are resolved again each
		// time the row is drawn.
		if ("1".equals(item.type)) { // 图片
			holder.beforeContent.setVisibility(View.GONE);
			holder.laterContent.setVisibility(View.GONE);
			holder.beforeGrid.setVisibility(View.VISIBLE);
			holder.laterGrid.setVisibility(View.VISIBLE);
			holder.beforeGrid.setAdapter(new ImageGridAdapter(item.beforeContent));
			holder.laterGrid.setAdapter(new ImageGridAdapter(item.laterContent));
		} else {
			holder.beforeContent.setVisibility(View.VISIBLE);
			holder.laterContent.setVisibility(View.VISIBLE);
			holder.beforeGrid.setVisibility(View.GONE);
			holder.laterGrid.setVisibility(View.GONE);
			// A null or empty value shows the R.string.empty text instead of a blank line.
			holder.beforeContent
					.setText(TextUtils.isEmpty(item.beforeContent) ? context
							.getString(R.string.empty) : item.beforeContent);
			holder.laterContent
					.setText(TextUtils.isEmpty(item.laterContent) ? context
							.getString(R.string.empty) : item.laterContent);
		}

		return convertView;
	}

	public class LogHolder {
		public TextView title;
		public TextView beforeContent;
		public TextView laterContent;
		public CustomGridView beforeGrid;
		public CustomGridView laterGrid;
	}
	public class ImageHolder {
		public ImageView imageView;
	}

	/**
	 * Parses one comma-separated image string into paths, plus a parallel list of maps keyed
	 * "image_id" (the index as text) and "path" (the resolved URL). imageMaps is what the preview
	 * activity receives as its photo list.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		/**
		 * Starts empty, so a null or empty image string gives a grid with no cells.
		 */
		private ArrayList<String> paths = new ArrayList<String>();
		ArrayList<HashMap<String, String>> imageMaps = new ArrayList<HashMap<String, String>>();
		ApprovalLogAdapter outer = ApprovalLogAdapter.this;

		public ImageGridAdapter(String imgStr) {
			if (!TextUtils.isEmpty(imgStr)) {
				// A string without a comma becomes a single path; otherwise StringUtils.split
				// fills paths with the pieces between commas.
				if (imgStr.contains(",")) {
					StringUtils.split(imgStr, ',', paths);
				} else {
					paths.add(imgStr);
				}

				// 解析照片路径
				for (int i = 0; paths != null && i < paths.size(); i++) {
					// Each stored path is turned into a full URL through LoginConfig, so the grid
					// always loads resolved addresses.
					String fullUrl = LoginConfig.getInstance().resolveUrl(
							context, paths.get(i));
					HashMap<String, String> picMap = new HashMap<String, String>();
					picMap.put("image_id", i + "");
					picMap.put("path", fullUrl);
					imageMaps.add(picMap);
				}
			}
		}

		@Override
		public int getCount() {
			// paths and imageMaps get one entry each per path, so counting paths matches the maps
			// read in getView.
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageHolder holder = null;
			if (convertView == null) {
				holder = new ImageHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cm_approval_item_img, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_image);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			
			// Loading is skipped when the resolved path is empty.
			String imagePath = imageMaps.get(position).get("path");
			if (!TextUtils.isEmpty(imagePath)) {
				ImageLoader.getInstance(context).loadImageOrFile(imagePath)
						.into(holder.imageView);
			}

			// A fresh listener on each bind captures this grid and the cell position, so the
			// preview opens at the tapped photo.
			holder.imageView.setOnClickListener(new PhotoClickListener(this,
					position));
			
			return convertView;
		}

	}
}
