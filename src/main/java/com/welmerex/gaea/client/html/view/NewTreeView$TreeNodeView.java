/*
 * Builds one row of a tree widget as a horizontal layout holding an optional indent line, an
 * expander icon and a label or checkbox view, all driven by a NodeData. Rows are not nested as
 * views. Every row, at any depth, sits flat in the owner's childContainer in depth-first order,
 * while the parent and children fields carry the tree shape. Expanding and collapsing only change
 * child visibility and the collapsed flag kept in NodeData, and updateIcon then redraws the
 * expander and rebuilds the label view. setLevel must run before setContent, because padding is
 * derived from the level, and setContent must run before any method that reads content, expander
 * or checkView.
 */
package com.welmerex.gaea.client.html.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welmerex.gaea.client.core.AppContext;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.model.HtmlAction;
import com.welmerex.gaea.client.html.view.tree.NodeData;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class  NewTreeView$TreeNodeView extends LinearLayout{
	public NewTreeView$TreeNodeView parent;
	TreeLineView indent;
	public NodeData content;
	/**
	 * Direct child rows of this node, in display order; every element is a
	 * NewTreeView$TreeNodeView.
	 */
	final ArrayList children = new ArrayList();
	/**
	 * Depth of the row, starting at 1 for a top-level row; addItem gives each child its parent's
	 * level plus one.
	 */
	int level = 1;
	public ImageView expander;
	public boolean checkable = false;
	public boolean selected = false;
	private View checkView;
	final NewTreeView owner;
	private final Context context;
	/**
	 * Both listeners are attached to this row's own expander in setContent.
	 */
	View.OnClickListener clickListener = new ExpandClickListener(this);
	OnTouchListener touchListener = new TreeNodeTouchListener(this);
	public NewTreeView$TreeNodeView(NewTreeView newTree, Context context) {
		super(context);
		owner = newTree;
		this.context = context;
		indent = new TreeLineView(owner,this.context);
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,NewTreeView.ROW_HEIGHT));
		this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Only a copy taken at construction; setContent and rebuildContent read owner.checkable
		// directly.
		this.checkable = newTree.checkable;
	}
	/**
	 * 移除孩子*/
	private void removeNode(NewTreeView$TreeNodeView node) {
		// Removes the node's whole subtree before the node itself, detaching each row from the
		// container, from its parent's children and from owner.allNodes. With two leaf children,
		// the first pass removes child 0 and leaves one child, the second pass removes the other
		// and, finding the list empty, removes the node and stops. node.parent must be set, since
		// it is dereferenced.
		if (node.children != null){
			final int size = node.children.size();
			for (int i = 0; i < size; i++) {
				// Always index 0, because each recursive call takes that child out of this list.
				removeNode((NewTreeView$TreeNodeView) node.children.get(0));
				if (node.children.size() == 0) {
					owner.childContainer.removeView(node);
					((NewTreeView$TreeNodeView) node.parent).children.remove(node);
					owner.allNodes.remove(node);
					break;
				}
			}
			// A leaf skips the loop and is removed here.
			if (size <= 0){
				owner.childContainer.removeView(node);
				((NewTreeView$TreeNodeView) node.parent).children.remove(node);
				owner.allNodes.remove(node);
			}
		}
	}
	/**
	 * 增加孩子*/
	public NewTreeView$TreeNodeView addItem(NodeData data){
		// The child gets level+1 before setContent so that its padding is computed for its depth.
		NewTreeView$TreeNodeView node = new NewTreeView$TreeNodeView(owner,owner.getPage().context);
		node.setLevel(level+1);
		node.setContent(data);
		owner.allNodes.add(node);
		node.parent = this;
		// The new row must follow this node's whole visible subtree. The walk keeps taking the
		// last child until it reaches a row with no children, then inserts right after it. If this
		// row is at index 3 and its deepest last descendant is at 7, the new row goes to 8.
		if(children.size()>0){
			NewTreeView$TreeNodeView lastNode = this;
			do{
				lastNode = (NewTreeView$TreeNodeView) (lastNode.children.get(lastNode.children.size()-1));
			}while(lastNode.hasChildren());
			int pos = owner.childContainer.indexOfChild(lastNode);
			owner.childContainer.addView(node, pos+1, NewTreeView.ITEM_LAYOUT_PARAMS);
			
		}else{
			// With no children yet, the new row goes straight after this one.
			int pos = owner.childContainer.indexOfChild(this);
			owner.childContainer.addView(node, pos+1, NewTreeView.ITEM_LAYOUT_PARAMS);
		}
		
		// Added to children only after the position search; otherwise the walk would stop at the
		// new row, which is not yet in the container, and indexOfChild would return -1.
		this.addChild(node);
		// New children start hidden until this node is expanded, while the expander is shown
		// because this row now has a child.
		node.setVisibility(View.GONE);
		expander.setVisibility(View.VISIBLE);
		expander.invalidate();
		// Checks data.detail first, as setContent does.
		if(data.detail!=null && data.detail.items.size()>0){
			indent.setLayoutParams(new LinearLayout.LayoutParams(NewTreeView.INDENT_WIDTH/2,NewTreeView.ROW_HEIGHT));
		}
		owner.getPage().pendingLink = null;
		return node;
	}
	
	public void toggle(){
		
		// Does nothing while the owner is selected or disabled.
		if (!owner.selected && !owner.disabled){
			// Expanding works as an accordion. Among the siblings, only this row is expanded with
			// its children shown, and every other sibling is collapsed with its descendants
			// hidden.
			if (isCollapsed()) {
				if (parent != null) {
					final int size = this.parent.children.size();
					for (int o = 0; o < size; o++) {
						NewTreeView$TreeNodeView t = (NewTreeView$TreeNodeView) this.parent.children.get(o);
						// Each row owns its own ImageView, so a matching expander reference
						// identifies this row among its siblings.
						if (t.expander == expander) {
							t.setCollapse(false);
							t.expandChildren();
						} else {
							t.setCollapse(true);
							t.collapseChildren();
						}
					}
				} else {
					// A row without a parent has no siblings to collapse.
					setCollapse(false);
					expandChildren();
				}
				
			} else{
				setCollapse(true);
				collapseChildren();
			}
			//open the link
			if(content.url != null && content.url.length()>0){
				String eUrl = content.url;
				eUrl = owner.resolveUrl(eUrl);
				eUrl = owner.stripPrefix(eUrl);
				if(owner.isDownloadType(content.scheme)){
					eUrl = content.scheme+":"+eUrl;
				}
				HtmlAction action = DisplayUtils.createAction(content.actionType,eUrl);
				// The row's context is cast to Activity, so rows must be built with an Activity
				// context.
				owner.getPage().openUrl(action, owner,false,(Activity)context);
				
				PopupWindow popupWindow = AppContext.getPopupWindow();
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
				
			}
			
		}
		
	}
	
	/**
	 * 移除孩子*/
	public void removeChild(int i) {
		// Once the last child is gone, the expander is hidden and the label is given 5 px of left
		// padding. checkView must already exist.
		removeNode((NewTreeView$TreeNodeView) children.get(i));
		if (children.size() > 0) {
			owner.dirty2 = true;
		} else {
			expander.setVisibility(GONE);
			checkView.setPadding(5,0,0,0);
			owner.dirty2 = false;
		}
		owner.getPage().pendingLink = null;
	}
	/**
	 * 增加一个孩子*/
	public void addChild(NewTreeView$TreeNodeView node) {
		children.add(node);
	}
	/**
	 * 是否还有孩子.
	 * @return */
	public boolean hasChildren() {
		return children.size() != 0;
	}
	public ArrayList getChildren() {
		return children;
	}
	
	/**
	 * 获取Label*/
	public String getLabel(){
		return content.label==null?"":content.label;
	}
	public String getValue(){
		return content.value==null?"":content.value;
	}
	/**
	 * 扩展全部*/
	public void expandAll() {
			// Shows and expands every descendant, whatever collapsed state each one had stored.
			setCollapse(false);
			updateIcon();
			for (int i = 0; i < children.size(); i++) {
				NewTreeView$TreeNodeView t = (NewTreeView$TreeNodeView) children.get(i);
				t.setVisibility(View.VISIBLE);
				t.expandAll();
			}
			owner.getPage().pendingLink = null;
			
	}
	public void collapseAll(){
		// Marks this node and every descendant that has children as collapsed, and hides all
		// descendants. The recursion skips leaves, so their flags stay as they were.
		setCollapse(true);
		updateIcon();
		for (int i = 0; i < children.size(); i++) {
			NewTreeView$TreeNodeView t = (NewTreeView$TreeNodeView) children
					.get(i);
			t.setVisibility(View.GONE);
			if (t.children.size() > 0) {
				t.collapseAll();
			}
		}
		owner.getPage().pendingLink = null;
	}
	
	/**
	 * 扩展孩子*/
	public void expandChildren() {
		
		updateIcon();
		int si = children.size();
		for (int i = 0; i < si; i++) {
			NewTreeView$TreeNodeView t = (NewTreeView$TreeNodeView) children.get(i);
			// This tests this node's state, not the child's. Children appear only under an
			// expanded node, and the recursion reveals grandchildren only where a child is itself
			// expanded, so collapsed subtrees stay hidden.
			if (!isCollapsed()) {
				t.setVisibility(View.VISIBLE);
				t.invalidate();
				if (t.children.size() > 0) {
					t.expandChildren();
				}
			}
		}
		owner.getPage().pendingLink = null;
	}
	
	public void collapseChildren() {
		// Hides every descendant without touching their collapsed flags, so a later expandChildren
		// restores each subtree as it was.
		updateIcon();
		int si = children.size();
		for (int i = 0; i < si; i++) {
			NewTreeView$TreeNodeView t = (NewTreeView$TreeNodeView) children.get(i);
			t.setVisibility(View.GONE);
			if (t.children.size() > 0) {
				t.collapseChildren();
			}
		}
		owner.getPage().pendingLink = null;
	}
	
	/**
	 * 刷新图标*/
	public void updateIcon() {
		// While expanded the row shows the collapse icon, and while collapsed it shows the expand
		// icon. The owner's custom drawables take priority over the built-in resources, and leaves
		// keep their icon.
		if (hasChildren() && expander != null) {
			if (!isCollapsed()) {				
				if (owner.collapseIcon != null){
					expander.setImageDrawable(owner.collapseIcon);
				}else{
					expander.setImageResource(R.drawable.expander_ic_maximized);
				}
			} else {
				
				if (owner.expandIcon != null){
					expander.setImageDrawable(owner.expandIcon);
				}else{
					expander.setImageResource(R.drawable.expander_ic_minimized);
				}
			}
			expander.invalidate();
		}
		// The label view is rebuilt whether or not an icon changed.
		rebuildContent();
	}
	public void rebuildContent() {
		// Replaces the label view with a new one, a TreeNodeRow carrying the stored checked state
		// in a checkable tree and a TreeNodeTextView otherwise. Leaves get the leaf flag and
		// owner.leafIcon.
		removeView(checkView);
		boolean check = false;
		if(owner.checkable){
			try{
				check = content.checked;
			}catch (Exception e) {
				if (hasChildren()) {
					this.checkView = new TreeNodeRow(owner, context ,content.label,
							false, false, null, this);
				} else {
					this.checkView = new TreeNodeRow(owner, context ,content.label,
							false, true, owner.leafIcon, this);
				}
			}
		}
		if(owner.checkable){
			if (hasChildren()) {
				this.checkView = new TreeNodeRow(owner, context ,content.label,
						check, false, null, this);
			} else {
				this.checkView = new TreeNodeRow(owner, context ,content.label,
						check, true, owner.leafIcon, this);
			}
		}else{
			if (hasChildren()) {
				this.checkView = new TreeNodeTextView(owner, context ,content.label,
						false, null, this);
			} else {
				this.checkView = new TreeNodeTextView(owner, context ,content.label,
						true, owner.leafIcon, this);
			}
		}

		checkView.setEnabled(!owner.selected);
		// Added last so that it follows the indent line and the expander.
		addView(checkView);
	}
	
	/**
	 * 可以找到CheckBOX.
	 * @return */
	public View findCheckBox() {
		// Returns the first TreeNodeRow among this row's child views, or null when the label is a
		// TreeNodeTextView.
		View v = null;
		for (int i = 0; i < this.getChildCount(); i++) {
			v = this.getChildAt(i);
			if (v instanceof TreeNodeRow) {
				break;
			} else {
				v = null;
				continue;
			}
		}
		return v;
	}
	public boolean isCollapsed() {
		// The state lives in NodeData, so it survives rebuilding the row's views.
		return content.collapsed;
	}
	public void refreshState(){
		// Any label view that is not a TreeNodeTextView is treated as a TreeNodeRow.
		if(this.checkView instanceof TreeNodeTextView){
			((TreeNodeTextView)this.checkView).openLink();
		}else {
			((TreeNodeRow)this.checkView).openLink();
		}
	}
	
	/** 用以设定是否选中
	 * @param selected */
	public void setCheckBox(boolean selected) {
		View checkBox = this.findCheckBox();
		if(checkBox != null && checkBox instanceof TreeNodeRow){
			((TreeNodeRow)checkBox).setChecked(selected);
			// performClick runs the row's click listener after the checked state has been set.
			checkBox.performClick();
			owner.getPage().pendingLink = null;
		}
		
	}
	public void setChildCheckBox(boolean selected){
		View checkBox = null;
		NewTreeView$TreeNodeView node = null;
		// Writes the checked state into each child's NodeData, but descends further only through
		// children whose row holds a TreeNodeRow.
		for (int o = 0; o < children.size(); o++) {
			node = (NewTreeView$TreeNodeView) children.get(o);
			checkBox = node.findCheckBox();
			node.content.checked = selected;
			if (checkBox != null) {
				if(checkBox instanceof TreeNodeRow)
					((TreeNodeRow)checkBox).setChecked(selected);
				node.setChildCheckBox(selected);
			}
		}
		
	}
	/**
	 * 设置收缩*/
	public void setCollapse(boolean collapse) {
		(this.content.collapsed) = collapse;
	
	}
	
	public void setContent(NodeData data) {
		
		this.content = data;
		this.expander = new ImageView(context);
		this.expander.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		int p = NewTreeView.INDENT_WIDTH*(level-1);
		setPadding(p,0,0,0);
		if(p==0){
			setPadding(10,0,0,0);
		}
		else if(data.isExpandable()){
			setPadding(p,0,0,0);
		}else{
			setPadding(p - NewTreeView.INDENT_WIDTH, 0, 0, 0);
		}
		// The indent line is added only when the data has detail, and leaves get 5 px more width.
		if(content.detail!=null){
			if(data.isExpandable()){
				indent.setLayoutParams(new MarginLayoutParams(NewTreeView.INDENT_WIDTH/2,NewTreeView.ROW_HEIGHT));
				addView(indent);
			}else{
				indent.setLayoutParams(new MarginLayoutParams(NewTreeView.INDENT_WIDTH/2+5,NewTreeView.ROW_HEIGHT));
				addView(indent);
			}
		}
		expander.setClickable(true);
		expander.setEnabled(!(owner.selected));
		expander.setOnClickListener(this.clickListener);
		expander.setOnTouchListener(this.touchListener);
		if (data.isExpandable()) {
			if (owner.collapseIcon != null){
				expander.setImageDrawable(owner.collapseIcon);
			}else{
				expander.setImageResource(R.drawable.expander_ic_maximized);
			}
			expander.setVisibility(View.VISIBLE);
			addView(expander);
			if (owner.checkable){
				checkView = new TreeNodeRow(owner, context ,content.label,
						data.checked, false, null, this);
			}else{
				checkView = new TreeNodeTextView(owner, context ,content.label,
						false , null, this);
			}
			
			owner.dirty2 = false;
		} else {
			// A leaf still gets an expander, hidden, so that addItem can show it when a first
			// child arrives.
			expander.setImageResource(R.drawable.expander_ic_minimized);
			expander.setVisibility(View.GONE);
			addView(expander);
			this.setPadding(Math.max(0, NewTreeView.INDENT_WIDTH* level -2*NewTreeView.INDENT_WIDTH), 0, 0, 0);
			if (owner.checkable){
				this.checkView = new TreeNodeRow(owner, context ,content.label,
						data.checked, true, owner.leafIcon, this);
			}else{
				this.checkView = new TreeNodeTextView(owner, context ,content.label,
						true,owner.leafIcon, this);
			}
			owner.dirty2 = true;
		}
		checkView.setEnabled(!(owner.selected));
		setEnabled(!(owner.selected));
		// Children end up in the order indent line, expander, label view.
		addView(checkView);
	}
	public void setLevel(int lev) {
		level = lev;
	}
	public void setRefresh(boolean refresh) {
		// Sets a flag on the owner, which affects the whole tree rather than this row.
		owner.alwaysRebuild = refresh;
	}
	public void setText(String tex) {
		
		// Changes only the shown text. The next rebuildContent uses content.label again.
		if(this.checkView instanceof TreeNodeRow){
			((TreeNodeRow)this.checkView).label.setText(tex);
		}else if (this.checkView instanceof TreeNodeTextView) {
			((TreeNodeTextView)this.checkView).setText(tex);
		}
		
	}
	
}
