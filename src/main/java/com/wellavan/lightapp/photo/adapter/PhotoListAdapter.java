/*
 * Feeds a list view with one row per PhotoItem, inflating the row layout only when no recycled
 * view is given and keeping its child views in a ViewHolder stored as the view's tag. Each getView
 * call rebinds every part of the holder, showing or hiding the optional texts and the photo strip,
 * so a recycled row never keeps the previous item's state. Each newly inflated ImagePreview is
 * kept in a list so release can let all of them go. Its view id is remembered so
 * refreshImagePreview can find a strip through the hosting Activity.
 */
package com.wellavan.lightapp.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.photo.model.PhotoItem;
import com.wellavan.lightapp.view.ImagePreview;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends BaseAdapter {

	/**
	 * Must be an Activity for refreshImagePreview, which casts it; inflating rows and loading
	 * images only need a Context.
	 */
	private Context context;
	/**
	 * Read directly on every call, so the count and the rows always follow the caller's list as it
	 * is now.
	 */
	private List<PhotoItem> photos;
	/**
	 * Id of the ImagePreview in the row layout, copied from each newly inflated row; it stays 0
	 * until the first row is built.
	 */
	private int previewViewId;
	/** The photo strips of the rows made so far, let go by release. */
	private List<ImagePreview> previews = new ArrayList<ImagePreview>();

	public PhotoListAdapter(Context context, List<PhotoItem> list) {
		this.context = context;
		this.photos = list;
	}
	
	/**
	 * Looks the id up in the Activity's view tree, which yields the first matching strip rather
	 * than one per row, and tells it its photos changed; does nothing when no view has that id.
	 */
	public void refreshImagePreview(){
		ImagePreview pview = (ImagePreview) ((Activity)context).findViewById(previewViewId);
		if(pview != null){
			((ImagePreview) ((Activity)context).findViewById(previewViewId)).onPhotosChanged();
		}
	}

	/** Lets the rows' photo strips go when the list screen closes. */
	public void release() {
		for (ImagePreview preview : previews) {
			preview.release();
		}
		previews.clear();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		PhotoItem item = photos.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_layout_photolistitem, null);

			holder.imageAvatar = (ImageView) convertView.findViewById(R.id.photo_phottlistitem_avatar_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.photo_phottlistitem_name_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.photo_phottlistitem_time_tv);
			holder.typeView = (TextView) convertView.findViewById(R.id.photo_phottlistitem_type_tv);
			holder.customerView = (TextView) convertView.findViewById(R.id.photo_phottlistitem_customer_tv);
			holder.contentView = (TextView) convertView.findViewById(R.id.photo_phottlistitem_content_tv);
			holder.locationView = (TextView) convertView.findViewById(R.id.photo_phottlistitem_location_tv);
			holder.imagePreview = (ImagePreview) convertView.findViewById(R.id.photo_phottlistitem_imagepreview);
			holder.imagePreview.setBottomLineStatus(false);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.photo_phottlistitem_bottomrl);
			previewViewId = holder.imagePreview.getId();
			convertView.setTag(holder);
			// Only newly inflated rows are added, so the list grows with the number of row views
			// built, not with the number of items.
			previews.add(holder.imagePreview);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StringUtils.loadImage(context, holder.imageAvatar, item.empHeadSmall);
		holder.nameView.setText(item.empName);
		holder.timeView.setText(item.createTime);
		
		// Each optional text is hidden when null or empty, and parsed items hold an empty string
		// for an absent field; both branches set visibility so a recycled row never shows the old
		// item's text.
		if(item.picTypeName != null && !"".equals(item.picTypeName)){
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText(item.picTypeName);
		}else{
			holder.typeView.setVisibility(View.GONE);
		}
		
		if(item.customerName != null && !"".equals(item.customerName)){
			holder.customerView.setVisibility(View.VISIBLE);
			holder.customerView.setText(item.customerName);
		}else{
			holder.customerView.setVisibility(View.GONE);
		}
		
		if(item.description != null && !"".equals(item.description)){
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(item.description);
		}else{
			holder.contentView.setVisibility(View.GONE);
		}
		
		if(item.empLla != null && !"".equals(item.empLla)){
			holder.locationView.setVisibility(View.VISIBLE);
			holder.locationView.setText(item.empLla);
		}else{
			holder.locationView.setVisibility(View.GONE);
		}
		
		holder.imagePreview.setTitlevisibility(View.GONE);
		holder.imagePreview.setType(1);

		if(item.pics != null){
			holder.imagePreview.setVisibility(View.VISIBLE);
			// Cleared first because a recycled row's strip still holds the previous item's photos.
			holder.imagePreview.clearPhotos();
			holder.imagePreview.addPhotos(item.pics);
		}else{
			holder.imagePreview.setVisibility(View.GONE);
		}
		
		// Only the last row shows the bottom layout; with 5 photos only position 4 does.
		if(position == photos.size() -1){
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}else{
			holder.bottomLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView imageAvatar;
		private TextView nameView;
		private TextView timeView;
		private TextView typeView;
		private TextView customerView;
		private TextView contentView;
		private TextView locationView;
		
		private ImagePreview imagePreview;
		private RelativeLayout bottomLayout;
	}
	
}
