/*
 * Shows a tree of filter items as an indented, expandable list with check icons. appendItems
 * flattens the tree depth-first into allItems, each parent before its children, and also makes
 * every item visible. refreshVisible and filterByLevel later rebuild visibleItems from allItems,
 * and getView and onItemClick index into visibleItems by position. Checking goes through
 * toggleItem, which flips the item's checked flag and mirrors it into the caller's selection map
 * under the item's id. Expanded state is stored on the items themselves and drives the branch
 * icon.
 */
package com.wellavan.lightapp.kehu.model;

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
import com.wellavan.base.db.cmfilteritem.CMFilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScreeningListAdapter extends BaseAdapter {

	/**
	 * allItems holds every item in depth-first order; visibleItems is the subset now shown, always
	 * in that same relative order.
	 */
	private List<CMFilterItem> allItems = new ArrayList<CMFilterItem>();
	private List<CMFilterItem> visibleItems = new ArrayList<CMFilterItem>();

	private Context context;

    /**
     * -1 means not set; getView then leaves whatever image the layout or the recycled row already
     * had.
     */
    private int checkedIconRes = -1;
    private int uncheckedIconRes = -1;
	private boolean multiSelect;
	/**
	 * This is the caller's own map, held by reference: toggleItem writes into it directly, so the
	 * caller sees selections at once.
	 */
	private HashMap<String,CMFilterItem> selectedMap;

	public ScreeningListAdapter(Context con, ArrayList<CMFilterItem> data, HashMap<String, CMFilterItem> selectMap) {
		context = con;
		// Field initializers have already run, so both lists exist; selectedMap is still null at
		// this point, but appendItems does not use it.
		appendItems(data);
		this.selectedMap = selectMap;
	}

	private void refreshVisible() {
		visibleItems.clear();
		CMFilterItem item;
		for (int i = 0; i < allItems.size(); i++) {
			item = allItems.get(i);
			// Keeps every root plus any item whose isSelectable() is false; which items report as
			// selectable is decided in CMFilterItem.
			if (!item.isSelectable()
					|| item.isRoot()) {
				visibleItems.add(item);
			}
		}
	}
	
	/**
	 * Used both by ScreeningCheckListener and by onItemClick for leaves. For example, an unchecked
	 * item with id "7" becomes checked and is put under "7"; a second call unchecks it and removes
	 * it.
	 */
	void toggleItem(CMFilterItem item) {
		item.checked = !item.checked;
		if (item.checked)
		{
			selectedMap.put(item.getId(), item);
		} else
		{
			selectedMap.remove(item.getId());
		}
		notifyDataSetChanged();
	}

	private void appendItems(List<CMFilterItem> tree) {
		for (int i = 0; i < tree.size(); i++) {
			visibleItems.add(tree.get(i));
			allItems.add(tree.get(i));
			// Recursing right after each item gives pre-order, so [A[A1,A2],B] yields A, A1, A2, B
			// in both lists.
			appendItems(tree.get(i).getChildren());
		}
	}

	/**
	 * With maxDepth 1, depth-0 items are shown expanded, depth-1 items are shown collapsed, and
	 * deeper items are hidden.
	 */
	public void filterByLevel(int maxDepth) {
		visibleItems.clear();
		CMFilterItem item ;
		for (int i = 0; i < allItems.size(); i++) {
			item = allItems.get(i);
			if (item.getDepth() <= maxDepth) {
                if (item.getDepth() < maxDepth) {
                    item.setExpandedState(true);
                } else {
                    item.setExpandedState(false);
                }
				visibleItems.add(item);
			}
		}
		notifyDataSetChanged();
	}

    public void setIconResources(int checkedRes, int uncheckedRes){
        checkedIconRes = checkedRes;
        uncheckedIconRes = uncheckedRes;
    }
    
    /**
     * Same as setItems; neither one notifies the list, so call notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<CMFilterItem> items) {
        setItems(items);
    }

    /** The row shown as chosen (-1 none). */
    int selectedIndex = -1;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<CMFilterItem> items){
    	allItems.clear();
    	// Both lists are cleared first so the old tree is not kept; every new item starts out
    	// visible, whatever its expanded state.
    	visibleItems.clear();
    	appendItems(items);
    }
    
    public void setMultiSelect(boolean on)
    {
    	multiSelect = on;
    }
    
    /**
     * A branch row toggles its expansion and rebuilds visibility through refreshVisible; a leaf
     * row toggles its check. The null test only covers a null entry, and a position out of range
     * still throws.
     */
    public void onItemClick(int position){
		CMFilterItem itemEntity = visibleItems.get(position);

		if (itemEntity != null) {
			if (!itemEntity.isLeaf()) {
				itemEntity.setExpandedState(!itemEntity.isExpanded());
				refreshVisible();
				notifyDataSetChanged();
			} else {
				toggleItem(itemEntity);
			}
		}
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScreeningItemHolder holder;
		CMFilterItem info = visibleItems.get(position);

		if (convertView == null) {
			// UI
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.customer_screening_leftlist_item, null);
			// holder
			holder = new ScreeningItemHolder();
			convertView.setTag(holder);
			// init components and store them inside holder object
			holder.row = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.customer_id_tv_left_iv);
			holder.label = (TextView) convertView
					.findViewById(R.id.customer_id_tv_lefttext);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_check);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
		} else {
			holder = (ScreeningItemHolder) convertView.getTag();
		}
		
		// The leaf divider starts at 30dp and the branch divider at 14dp; both are 0.5dp high and
		// pinned to the bottom. New LayoutParams are built on each bind because a recycled row may
		// have been the other kind.
		if(info.isLeaf()){
			holder.icon.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, StringUtils.dip2px(context, 0.5F));
			params.setMargins(StringUtils.dip2px(context, 30F), 0, 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.bottomLine.setLayoutParams(params);
		}else{
			holder.icon.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, StringUtils.dip2px(context, 0.5F));
			params.setMargins(StringUtils.dip2px(context, 14F), 0, 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.bottomLine.setLayoutParams(params);
			if (info.isExpanded()) {
			    if (checkedIconRes != -1) {
                    holder.icon.setImageResource(checkedIconRes);
                }
            } else {
			    if (uncheckedIconRes != -1){
                    holder.icon.setImageResource(uncheckedIconRes);
                }
            }
        }
        // For example, depth 2 gives 32dp of left padding, while the other three sides get 3 raw
        // pixels.
        holder.row.setPadding(StringUtils.dip2px(context, 16F) * info.getDepth(), 3, 3, 3);// 根据层级设置相应的缩进
		holder.label.setText(info.getParentNames());
		// The checkbox image is set on every bind because rows are recycled.
		if (info.checked) {
			holder.checkIcon
					.setImageResource(R.drawable.daily_checkbox_checked);
		} else {
			holder.checkIcon
					.setImageResource(R.drawable.daily_checkbox_unchecked);
		}
		// In multi-select the checkbox shows only on leaves; in single-select it shows on every
		// row, branches included.
		if(multiSelect){
			if(info.isLeaf()){
				holder.checkIcon.setVisibility(View.VISIBLE);
			}else{
				holder.checkIcon.setVisibility(View.GONE);
			}
		}else{
			holder.checkIcon.setVisibility(View.VISIBLE);
		}
		// set the check listener on icon
		holder.checkIcon.setOnClickListener(new ScreeningCheckListener(this,info));

		return convertView;
	}

	class ScreeningItemHolder {

		RelativeLayout row;

		ImageView icon;
		TextView label;
		ImageView checkIcon;
		
		View bottomLine;

	}
}
