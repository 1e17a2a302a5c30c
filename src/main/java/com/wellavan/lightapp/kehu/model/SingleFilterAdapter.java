/*
 * Shows the same lazily loaded CMFilterItem tree as a flat ListView list, but with single
 * selection: choosing a leaf row unchecks every row in the list, checks that one and hands it to
 * the listener inside an Intent. Children are fetched on first open with the search keyword and
 * extra parameters, inserted after their parent, and then shown or hidden through each item's
 * visible flag. CheckClickListener uses the package-visible items list to make the same selection
 * from the check box.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleFilterAdapter extends BaseAdapter{
	private Context context;
	private HashMap<String, CMFilterItem> selectedItems;
	/**
	 * Package-visible so CheckClickListener can check a row by position; it holds every loaded
	 * node in display order, hidden ones included.
	 */
	List<CMFilterItem> items = new ArrayList<CMFilterItem>();
	private int expandedIconRes = -1, collapsedIconRes = -1;
	private OnSelectListener onSelectListener;
	private boolean checkable;
	private String keyword;
	private HashMap<String, String> extraParams;
	
	
	public SingleFilterAdapter(Context context,CMFilterItem initItem,String keyword,HashMap<String, String> extraParams) {
		this.context = context;
		// Created here and seeded only with initItem, if one is given; it is passed to the loader
		// and not changed by this class afterwards.
		selectedItems = new HashMap<String, CMFilterItem>();
		this.keyword = keyword;
		this.extraParams = extraParams;
		if (initItem != null){
			selectedItems.put(initItem.getId(), initItem);
		}
		
	}

	private void insertItems(int position, List<CMFilterItem> treeItems) {
        items.addAll(position, treeItems);
    }
	
	/**
	 * A true visible flag collapses a row in getView; hiding reaches every descendant, while
	 * showing reaches only the subtrees of expanded children.
	 */
	private void setChildrenHidden(CMFilterItem parent,boolean hidden){
		if(parent.children.size()>0){
			for(int i=0;i<parent.children.size();i++){
				parent.children.get(i).visible=hidden;
				if(hidden||(!hidden&&parent.children.get(i).isExpanded())){
					setChildrenHidden(parent.children.get(i), hidden);
				}
			}
		}
	}
	
	/**
	 * Unchecks every row currently in the list, so it does not depend on row positions.
	 */
	public void clearSelection(){
		// Only rows in the flat list are touched, hidden ones included; items not yet loaded and
		// the selectedItems map keep their state.
		for(CMFilterItem item : items){
			if(item.checked)
				item.checked=false;
		}
	}
	

	
	
	/**
	 * Expandable rows open or close, loading children on first open with keyword and extraParams;
	 * the expanded flag flips even if the loader returns null. A leaf row becomes the single
	 * checked row and is reported.
	 */
	public void onItemClick(int position){
		CMFilterItem treeItem = items.get(position);
		if(treeItem != null){
			if(treeItem.expandedFlag){
				if(treeItem.children.size() == 0 && !treeItem.isExpanded()){
					ArrayList<CMFilterItem> items = CustomerForms.loadChildItems(context,selectedItems, treeItem,keyword,extraParams,null);
					if(items != null){
						treeItem.children.addAll(items);
						insertItems(position + 1, items);
					}
				}else{
					if(!treeItem.isExpanded())
						setChildrenHidden(treeItem, false);
					else if(treeItem.isExpanded()){
						setChildrenHidden(treeItem, true);
					}
				}
				treeItem.setExpandedState(!treeItem.isExpanded());
				notifyDataSetChanged();
			}else{
				clearSelection();
				// This must come after clearSelection, which would otherwise uncheck this row too.
				items.get(position).checked=true;
				notifyDataSetChanged();
				notifySelected(treeItem);
			} 
		}
	}
	
	public void setIconResources(int expandedRes, int collapsedRes) {
        this.expandedIconRes = expandedRes;
        this.collapsedIconRes = collapsedRes;
    }
	
	/**
	 * Wraps the item as the "cmFilterItem" extra; with no listener set, the check marks still
	 * change but nothing is reported.
	 */
	public void notifySelected(CMFilterItem selectedItem){
		Intent intent = new Intent();
		intent.putExtra("cmFilterItem", selectedItem);
		if(onSelectListener != null)
			onSelectListener.onSelected(intent);
	}


	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
	
	public void setItems(ArrayList<CMFilterItem> items) {
	    this.items.clear();
	    insertItems(0, items);
	    this.notifyDataSetChanged();
	}
	
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CMFilterItem treeItem = items.get(position);
		ViewHolder viewHolder; 
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.customer_screening_leftlist_item, null);
			viewHolder=new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.container=(RelativeLayout)convertView.findViewById(R.id.rl);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.customer_id_tv_left_iv);  
			viewHolder.label = (TextView) convertView.findViewById(R.id.customer_id_tv_lefttext);  
			viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.iv_check);
			viewHolder.divider = convertView.findViewById(R.id.bottom_line);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		if(treeItem.visible)
			viewHolder.container.setVisibility(View.GONE);
		else
			viewHolder.container.setVisibility(View.VISIBLE);
		
		// Leaf rows get a 30dp divider indent and no arrow; expandable rows get 14dp and the
		// expanded or collapsed icon when one was set.
		if(!treeItem.expandedFlag){
			viewHolder.icon.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StringUtils.dip2px(context,0.5f));
			lp.setMargins(StringUtils.dip2px(context,30), 0, 0, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			viewHolder.divider.setLayoutParams(lp);
		}else{
			viewHolder.icon.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StringUtils.dip2px(context,0.5f));
			lp.setMargins(StringUtils.dip2px(context,14), 0, 0, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			viewHolder.divider.setLayoutParams(lp);
			if(treeItem.isExpanded()){
				if (expandedIconRes != -1) {
					viewHolder.icon.setImageResource(expandedIconRes);
				}
			}else{
				if (collapsedIconRes != -1) {
					viewHolder.icon.setImageResource(collapsedIconRes);
				}
			}
		}
		
		// Left padding is 16dp per depth level, e.g. depth 3 indents 48dp.
		viewHolder.container.setPadding(StringUtils.dip2px(context, 16) * treeItem.getDepth() , 3, 3, 3);
		viewHolder.label.setText(treeItem.getParentNames());
		
		if (treeItem.checked) {
			viewHolder.checkBox.setImageResource(R.drawable.daily_checkbox_checked); 
		}else{
			viewHolder.checkBox.setImageResource(R.drawable.daily_checkbox_unchecked); 
		}
		
		// In checkable mode only leaf rows show the box; otherwise every row does, until the
		// keyword rule below.
		if(checkable){
			if(!treeItem.expandedFlag)
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			else
				viewHolder.checkBox.setVisibility(View.GONE);
		}else{
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		
		// With a keyword set, this runs last and hides the box on every row whose hidden flag is
		// false, overriding the checkable rule.
		if(!TextUtils.isEmpty(keyword)){
			if(!treeItem.hidden)
				viewHolder.checkBox.setVisibility(View.GONE);
		}
		// Captures both the position and the item, so a box tap checks items.get(position) and
		// reports this item.
		viewHolder.checkBox.setOnClickListener(new CheckClickListener(this,position,treeItem));
		
		return convertView;
	}
	
	public interface OnSelectListener {
        public void onSelected(Intent intent);
        
    }
	
	class ViewHolder {  
		RelativeLayout container;
        ImageView icon;
        TextView label;  
        ImageView checkBox;
        View divider;
    }

}
