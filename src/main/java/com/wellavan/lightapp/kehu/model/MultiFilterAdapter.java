/*
 * Shows a tree of CMFilterItem nodes as a flat ListView list, with tri-state checks that cascade
 * down to children and up to ancestors. Children are loaded lazily through
 * CustomerForms.loadChildItems, inserted right after their parent, and later shown or hidden
 * through each item's visible flag rather than removed. Check state is kept in step in three
 * places: each item's checked and leafFlag fields, the caller's selectedItems map of fully checked
 * items, and partialStates. Leaf-row taps and check-box taps both end in toggleSelection, which
 * reports the new selected count.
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
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiFilterAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Owned by the caller and changed in place; it holds every fully checked item by id, and its
	 * size is what the listener receives.
	 */
	private HashMap<String, CMFilterItem> selectedItems;
	/**
	 * Flat, display-ordered list of every loaded node; hidden descendants stay in it and are only
	 * collapsed in getView.
	 */
	private List<CMFilterItem> items = new ArrayList<CMFilterItem>();
	private int expandedIconRes = -1, collapsedIconRes = -1;
	private int checkedPosition;
	private OnSelectionCountListener onSelectListener;
	private boolean checkable;
	private boolean cascadeEnabled = true;
	/**
	 * Ids of partially checked items, each mapped to an empty string; only the keys are used here.
	 */
	private HashMap<String, String> partialStates;
	
	public MultiFilterAdapter(Context context,HashMap<String, CMFilterItem> selectedItems,HashMap<String, String> partialStates) {
		this.context = context;
		this.selectedItems = selectedItems;
		// A null map is replaced by a private one, so partial states are then not visible to the
		// caller.
		if(partialStates==null){
			this.partialStates = new HashMap<String, String>();
		}else{
			this.partialStates = partialStates;
		}
	}

	private void insertItems(int position, List<CMFilterItem> treeItems) {
        items.addAll(position, treeItems);
    }
	
	/**
	 * Flips one item, clears its partial mark and syncs selectedItems, then cascades down before
	 * walking up so ancestors see the children's final states. E.g. checking an item with no
	 * parent and two loaded leaf children puts three ids in an empty selectedItems, so the
	 * listener receives 3.
	 */
	void toggleSelection(CMFilterItem item) {
        item.checked=!(item.checked);
        item.leafFlag = false;
        partialStates.remove(item.getId());
        if(item.checked){
        	selectedItems.put(item.getId(), item);
        }else{
        	selectedItems.remove(item.getId());
        }
        if (cascadeEnabled) {
            propagateSelection(item);
            updateParentState(item);
        }
        notifyDataSetChanged();
        if (onSelectListener!=null) {
        	onSelectListener.onSelectionCountChanged(selectedItems.size());
        }
    }
	
	/**
	 * Writes hidden into each child's visible flag, where true makes getView collapse the row.
	 * Hiding recurses through every descendant; showing recurses only into expanded children, so a
	 * collapsed subtree stays hidden when its ancestor reopens.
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
	
	private void propagateSelection(final CMFilterItem parent) {
		boolean getChildItems = false;
		// An expandable parent that was never opened has its children loaded first so the check
		// can reach them; they go into the flat list just after the parent.
		if(parent.expandedFlag && parent.children.size() == 0 && !parent.isExpanded()){
			ArrayList<CMFilterItem> items = CustomerForms.loadChildItems(context,selectedItems, parent,null,null,null);
			if(items != null){
				parent.children.addAll(items);
				insertItems(this.items.indexOf(parent) + 1, items);
				getChildItems = true;
			}
		}
		for (int i = 0; i < parent.getChildren().size(); ++i) {
			CMFilterItem item = (CMFilterItem) parent.getChildren().get(i);
			// Freshly loaded children get visible set to true so they stay collapsed under the
			// unopened parent.
			if(getChildItems)
				item.visible=true;
			// Each child copies the parent's state and drops any partial mark, and then the same
			// is done for its own subtree.
			item.checked = parent.checked;
            item.leafFlag = false;
            partialStates.remove(item.getId());
            if(item.checked){
            	selectedItems.put(item.getId(), item);
            }else{
            	selectedItems.remove(item.getId());
            }
            propagateSelection(item);
        }
    }
	
	/**
	 * Walks from an item up to the root, recomputing each ancestor from its children. After a
	 * check, the ancestor becomes checked if every child is checked, otherwise partial; after an
	 * uncheck, it is partial if any child is checked or partial, otherwise unchecked. E.g. with
	 * children A, B and C, where A and B are checked, checking C checks the parent and unchecking
	 * C leaves it partial.
	 */
	private void updateParentState(CMFilterItem parent) {
        if (parent.getParent() != null) {
        	if(parent.checked){
        		// stays false when the parent has no children
        		boolean checked = false;
        		for(int i = 0;i < parent.getParent().getChildren().size(); ++i){
        			if(!((CMFilterItem) parent.getParent().getChildren().get(i)).checked){
        				checked = false;
        				break;
        			}
        			checked = true;
        		}
        		if(checked){
        			parent.getParent().checked = true;
        			parent.getParent().leafFlag = false;
        			partialStates.remove(parent.getParent().getId());
    				selectedItems.put(parent.getParent().getId(), parent.getParent());
    				updateParentState(parent.getParent());
        		}else{
        			parent.getParent().checked = false;
        			parent.getParent().leafFlag = true;
        			partialStates.put(parent.getParent().getId(), "");
    				selectedItems.remove(parent.getParent().getId());
    				updateParentState(parent.getParent());
        		}
        	}else{
        		// The partial mark is cleared first and set again only if some sibling still holds
        		// a check or a partial mark.
        		parent.getParent().leafFlag = false;
        		partialStates.remove(parent.getParent().getId());
    			for(int i = 0; i < parent.getParent().getChildren().size(); ++i){
        			if(((CMFilterItem) parent.getParent().getChildren().get(i)).leafFlag || ((CMFilterItem) parent.getParent().getChildren().get(i)).checked){
        				parent.getParent().leafFlag = true;
        				partialStates.put(parent.getParent().getId(), "");
        				break;
        			}
        		}
				parent.getParent().checked = false;
				selectedItems.remove(parent.getParent().getId());
				updateParentState(parent.getParent());
        	}
        }
    }
	
	/**
	 * For expandable rows the first open loads children, passing partialStates to the loader, and
	 * later taps toggle the descendants' visible flags; the expanded flag flips even when the
	 * loader returns null. Other rows toggle their check.
	 */
	public void onItemClick(int position){
		CMFilterItem treeItem = items.get(position);
		if(treeItem != null){
			if(treeItem.expandedFlag){
				if(treeItem.children.size() == 0 && !treeItem.isExpanded()){
					ArrayList<CMFilterItem> items = CustomerForms.loadChildItems(context,selectedItems, treeItem, null,null,partialStates);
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
				toggleSelection(treeItem);
			} 
		}
	}
	
	public void setIconResources(int expandedRes, int collapsedRes) {
        this.expandedIconRes = expandedRes;
        this.collapsedIconRes = collapsedRes;
    }
	
	public void setOnSelectListener(OnSelectionCountListener onSelectCountListener) {
		this.onSelectListener = onSelectCountListener;
	}

	
	public void setItems(ArrayList<CMFilterItem> items) {
	    this.items.clear();
	    insertItems(0, items);
	    notifyDataSetChanged();
	}
	
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}


	public void setCascadeEnabled(boolean cascadeEnabled) {
		this.cascadeEnabled = cascadeEnabled;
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
		
		// A true visible flag collapses the row, matching how setChildrenHidden marks hidden
		// descendants.
		if(treeItem.visible)
			viewHolder.container.setVisibility(View.GONE);
		else
			viewHolder.container.setVisibility(View.VISIBLE);
		
		// Leaf rows indent their bottom line by 30dp and show no arrow; expandable rows indent it
		// by 14dp and show the expanded or collapsed icon when one was set.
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
		
		// Left padding grows by 16dp per depth level, e.g. depth 2 gives 32dp converted to pixels.
		viewHolder.container.setPadding(StringUtils.dip2px(context, 16) * treeItem.getDepth() , 3, 3, 3);
		viewHolder.label.setText(treeItem.getParentNames());
		
		if (treeItem.checked) {
			checkedPosition=position;
			viewHolder.checkBox.setImageResource(R.drawable.daily_checkbox_checked); 
		}else if(treeItem.leafFlag){
			viewHolder.checkBox.setImageResource(R.drawable.daily_checkbox_part_checked); 
		}else{
			viewHolder.checkBox.setImageResource(R.drawable.daily_checkbox_unchecked); 
		}
		
		// In checkable mode only leaf rows show a check box; otherwise every row does.
		if(checkable){
			if(!treeItem.expandedFlag)
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			else
				viewHolder.checkBox.setVisibility(View.GONE);
		}else{
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		viewHolder.checkBox.setOnClickListener(new ToggleClickListener(this,treeItem));
		
		return convertView;
	}
	
	public interface OnSelectionCountListener {
        public void onSelectionCountChanged(int selectionCount);
        
    }
	
	class ViewHolder {  
		RelativeLayout container;
        ImageView icon;
        TextView label;  
        ImageView checkBox;
        View divider;
    }

}
