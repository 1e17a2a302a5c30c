/*
 * Drives an expandable list in which each group is one shipment record and its children are the
 * shipped items in that record's items list. Group and child views are inflated once and reused
 * through GroupHolder and ChildHolder tags, so each bind must reset every visibility and image it
 * touches. Group rows show the order number, status, date and a summary of the items, plus a
 * logistics link whose tag carries the record's sentId for LogisticsClickListener. Child rows show
 * the name, spec, gift tag, sent count and a thumbnail taken from the offline product store.
 */
package com.wellavan.lightapp.dms.caigoudingdan.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.SentRecord;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.DeliveryItem;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class DeliveryExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Package-private so that LogisticsClickListener can start an activity from it.
	 */
	Context context;
	private List<SentRecord> groups;

	public DeliveryExpandableAdapter(Context context, List<SentRecord> groups) {
		super();
		this.context = context;
		this.groups = groups;
	}

	public SentRecord getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	public DeliveryItem getChildItem(int groupPosition, int childPosition) {
		// Throws IndexOutOfBoundsException when either position is outside its list, as the other
		// lookups here do.
		return groups.get(groupPosition).items.get(childPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final DeliveryItem item = groups.get(groupPosition).items.get(childPosition);
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dms_fahuo_list_item_layout,null);
			holder = new ChildHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.pdName);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
			holder.countView = (TextView) convertView.findViewById(R.id.pdCount);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.secondDivider  = convertView.findViewById(R.id.divider2);

			convertView.setTag(holder);
		}
		else {
			holder = (ChildHolder) convertView.getTag();
		}
		// The title is the name, two spaces, then the spec; a gift item gets a tag image appended
		// after that.
		SpannableStringBuilder spanTitle = new SpannableStringBuilder();
		spanTitle.append(item.productName);
		spanTitle.append("  ");
		spanTitle.append(item.productSpec);

		// isGift returns a Boolean, so null is checked first and is treated as not a gift.
		if (item.isGift()!=null && item.isGift()) {
			spanTitle = TextSpanUtil.appendTagSpan(context, spanTitle, R.drawable.icon_zeng);
		}
		holder.nameView.setText(spanTitle);
		holder.countView.setText(context.getString(R.string.out_count) + item.sentCount);
		
		// The last child shows the bottom divider and the first child shows the top one, so a
		// group with a single child shows both.
		if(groups.get(groupPosition).items.size()-1 == childPosition){
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.divider.setVisibility(View.GONE);
		}
		
		if(childPosition==0){
			holder.secondDivider.setVisibility(View.VISIBLE);
		}else{
			holder.secondDivider.setVisibility(View.GONE);
		}
		
		// Only the first comma-separated image URL is used, with "_small" put before its last dot.
		// For example, "p/a.jpg,p/b.jpg" loads "p/a_small.jpg" after resolveUrl.
		Product offProduct = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
		if(offProduct != null && offProduct.getImageUrl() != null && !"".equals(offProduct.getImageUrl())){
			String allImages[] = offProduct.getImageUrl().split(",");
			if(allImages.length > 0){
				String image = allImages[0];
				// With no dot, the full picture is used.
				int index = image.lastIndexOf('.');
				StringBuffer sb = new StringBuffer(image);
				if(index >= 0) {
					sb.insert(index,"_small");
				}
				image = LoginConfig.getInstance().resolveUrl(context,sb.toString());
				//加载图片
				ImageLoader.getInstance(context).loadImageOrFile(image).into(holder.imageView);
			}
		}else{
			// Cancelling any pending load first keeps an earlier request for this recycled
			// ImageView from replacing the placeholder later.
			ImageLoader.getInstance(context).getPicasso().cancelRequest(holder.imageView);
			holder.imageView.setImageResource(R.drawable.order_product_no_pic);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		SentRecord is = groups.get(groupPosition);
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dms_fahuo_list_group_layout,null);
			holder = new GroupHolder();
			holder.orderNoView = (TextView) convertView.findViewById(R.id.fahuodanhao);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.salesKindView = (TextView) convertView.findViewById(R.id.tvSalesKind);
			
			holder.logisticsLayout = convertView.findViewById(R.id.lllogistics);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.ivArrow);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		}
		else {
			holder = (GroupHolder) convertView.getTag();
		}
		// An expanded group hides its own divider, and its first child then shows secondDivider.
		if(isExpanded){
			holder.arrowView.setImageResource(R.drawable.visit_senior_custom_toclose);
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.arrowView.setImageResource(R.drawable.visit_senior_custom_toopen);
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.salesKindView.setText(String.format(context.getString(R.string.total_num_2), ProductPriceHelper.buildPriceSummary(is.items)));
		
		// A new listener is created on each bind. The click reads the sentId back from the view
		// tag, so the tag must be set on every bind.
		holder.logisticsLayout.setVisibility(PurchaseConfig.getInstance().needShowLogistics()?View.VISIBLE : View.GONE);
		holder.logisticsLayout.setTag(is.sentId);
		holder.logisticsLayout.setOnClickListener(new LogisticsClickListener(this));
		
		holder.orderNoView.setText(is.orderNo);
		// contentView repeats the status with the date after four spaces, while statusView shows
		// the status alone.
		holder.contentView.setText(is.status + "    " + is.date);
		holder.statusView.setText(is.status);
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display-only, so tapping an item does not select it.
		return false;
	}
	
	static class GroupHolder {
		TextView orderNoView;
		TextView contentView;
		TextView salesKindView;
		TextView statusView;
		View logisticsLayout;
		ImageView arrowView;
		View divider;
	}

	static class ChildHolder {
		TextView nameView;
		ImageView imageView;
		TextView countView;
		View divider;
		View secondDivider;
	}
}
