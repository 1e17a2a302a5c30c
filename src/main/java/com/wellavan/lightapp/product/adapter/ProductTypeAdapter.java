/*
 * Shows a flattened category tree as a list, one row per node, indenting each row by its level and
 * marking the currently selected node. The selection is held in one field that select or
 * setSelectedItem sets and that is read when rows are bound, so rows reflect a new selection only
 * once they are bound again. getSelectedId and getSelectedPosition report that same selection to
 * callers.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.product.model.TreeNode;

import java.util.List;

public class ProductTypeAdapter extends BaseListAdapter {
	private List<TreeNode> items;
	private TreeNode selectedItem;

	public ProductTypeAdapter(Context context, List<TreeNode> items) {
		super(context);
		this.items = items;
	}

	/**
	 * Sets the left margin to 5 dp, converted to pixels, for each level above 1, so level 1 gets 0
	 * and level 3 gets 10 dp; the passed params object is changed and returned.
	 */
	private RelativeLayout.LayoutParams computeMargin(TreeNode node,
			RelativeLayout.LayoutParams params) {
		int i = 0;
		for (int m = 0; m < node.level - 1; m++)
			i += StringUtils.dip2px(getContext(), 5.0F);

		params.leftMargin = i;
		return params;
	}

	@Override
	public int getLayoutId() {
		return R.layout.product_type_layout_dms;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			ViewHolder vh) {
		TreeNode node = this.items.get(position);
		View marginView = vh.findView(convertView, R.id.marginView);
		View selectedView = vh.findView(convertView, R.id.viewSelected);
		TextView textView = (TextView) vh.findView(convertView, R.id.tvName);
		ImageView imageView = (ImageView) vh
				.findView(convertView, R.id.ivArrow);

		// The selection bar shows for the selected node itself, or for a collapsed node that has
		// the selected node as a descendant, and in both cases only when the node's name is empty
		// or "-1".
		boolean flag2;
		if (this.selectedItem == null
				|| !("".equals(node.name) || "-1"
						.equals(node.name))
				|| !this.selectedItem.id.equals(node.id)) {
			if (this.selectedItem != null
					&& !node.expanded
					&& ("".equals(node.name) || "-1"
							.equals(node.name))) {
				if (node.hasDescendant(this.selectedItem.id)) {
					flag2 = true;
				} else {
					flag2 = false;
				}
			} else {
				flag2 = false;
			}
		} else {
			flag2 = true;
		}

		selectedView.setVisibility(flag2 ? View.VISIBLE : View.INVISIBLE);
		textView.setTextColor(Color.parseColor(this.selectedItem == null
				|| !this.selectedItem.id.equals(node.id) ? "#666666"
				: "#ff9008"));
		textView.setText(node.code);
		marginView.setLayoutParams(computeMargin(node,
				(RelativeLayout.LayoutParams) marginView.getLayoutParams()));
		imageView.setVisibility(node.expanded ? View.GONE
				: View.VISIBLE);
		imageView
				.setImageResource(position < this.items.size() - 1
						&& this.items.get(position + 1).name
								.equals(node.id) ? R.drawable.spd_t_arrow_c
						: R.drawable.spd_t_arrow);

		convertView.setBackgroundColor(Color
				.parseColor(node.level > 1 ? "#f4f4f4" : "#ffffff"));
		return convertView;
	}

	public TreeNode getItemAt(int position) {
		return items.get(position);
	}

	/** The same as setSelectedItem, as the category list's click listener names it. */
	public void select(TreeNode node) {
		setSelectedItem(node);
	}

	public void setSelectedItem(TreeNode selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * Returns "" when nothing is selected or the selected id is "-1"; otherwise returns the id.
	 */
	public String getSelectedId() {
		return this.selectedItem != null
				&& !"-1".equals("" + this.selectedItem.id) ? this.selectedItem.id
				: "";
	}

	/**
	 * Returns the selected node's index plus one, e.g. 3 for a node at index 2, and -1 when the
	 * selection is null or not in the list.
	 */
	public int getSelectedPosition() {
		int i = this.items.lastIndexOf(this.selectedItem);
		return i != -1 && i < this.items.size() ? i + 1 : -1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
