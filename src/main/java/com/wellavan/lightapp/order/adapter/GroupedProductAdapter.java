/*
 * Feeds an expandable list in which each group is a SentOrder (number, sender, warehouse, send
 * time, settlement status) and its children are that order's ProductInfo entries. Group rows and
 * child rows each inflate their layout once and cache their views in a GroupHolder or ChildHolder
 * tag for reuse. Every count and lookup reads the groups list and each group's products list
 * directly, so the positions the list asks for must match those lists as they are at that moment.
 */
package com.wellavan.lightapp.order.adapter;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.order.model.SentOrder;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class GroupedProductAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The constructor keeps the caller's list reference without copying it, so any change to this
     * list or to a group's products needs notifyDataSetChanged before the view asks again.
     */
    private List<SentOrder> groups;

    public GroupedProductAdapter(Context context, List<SentOrder> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * 根据groupposition获取对应的发货单实体对象。
     */
    public SentOrder getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * 根据groupposition和chlidposition获取对应的product实体对象。
     */
    public ProductInfo getChildItem(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException for positions outside the groups or products list;
        // getChildView repeats the same lookup.
        return groups.get(groupPosition).products.get(childPosition);
    }

    public boolean hasStableIds() {
        return true;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, so a child id is unique only within its group.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        ProductInfo info = groups.get(groupPosition).products.get(childPosition);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fahuo_list_item_layout, null);
            childHolder = new ChildHolder();
            childHolder.titleView = (TextView) convertView.findViewById(R.id.pdName);
            childHolder.propView = (TextView)convertView.findViewById(R.id.pdProp);
            childHolder.countView = (TextView) convertView.findViewById(R.id.pdCount);
            childHolder.divider = convertView.findViewById(R.id.divider);
            childHolder.divider2 = convertView.findViewById(R.id.divider2);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The label reads productName, two spaces, then categoryName, e.g. "Tea  Drinks".
        SpannableStringBuilder label = new SpannableStringBuilder();

        label.append(info.productName);
        label.append("  ");
        label.append(info.categoryName);

        // isGift returns a Boolean that may be null, so it is checked before unboxing; only true
        // adds the gift tag image.
        if (info.isGift() != null && info.isGift()) {
            label = TextSpanUtil.appendTagSpan(context, label,
                    R.drawable.icon_zeng);
        }

        childHolder.titleView.setText(label);

        // The prop line is shown only when prop is non-empty and is hidden otherwise, so a
        // recycled row does not keep an old value.
        if (!StringUtils.isEmpty(info.prop)) {
            childHolder.propView.setVisibility(View.VISIBLE);
            childHolder.propView.setText(info.prop);
        }else {
            childHolder.propView.setVisibility(View.GONE);
        }

        // The sent quantity is parsed to a Double before it is formatted as a quantity value.
        childHolder.countView.setText(ProductPriceHelper.formatQuantityValue(StringUtils.parseDoubleObject(info.getSentNum()), false));
        // divider marks the last child and divider2 the first; in a group with one product, both
        // show (size 1, position 0).
        if (groups.get(groupPosition).products.size() - 1 == childPosition) {
            childHolder.divider.setVisibility(View.VISIBLE);
        } else {
            childHolder.divider.setVisibility(View.GONE);
        }
        if (childPosition == 0) {
            childHolder.divider2.setVisibility(View.VISIBLE);
        } else {
            childHolder.divider2.setVisibility(View.GONE);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).products.size();
    }

    /**
     * Children report that they are not selectable, so product rows do not act as selectable child
     * items.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder holder;
        SentOrder item = groups.get(groupPosition);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fahuo_list_group_layout, null);
            holder = new GroupHolder();
            holder.orderNoView = (TextView) convertView
                    .findViewById(R.id.fahuodanhao);
            holder.senderView = (TextView) convertView
                    .findViewById(R.id.fahuoren);
            holder.warehouseView = (TextView) convertView
                    .findViewById(R.id.fahuocangku);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.fahuoshijian);
            holder.settlementView = (TextView) convertView
                    .findViewById(R.id.jiesuanzhuangtai);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.ivArrow);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Expanded groups show sanjiao_shang and hide their divider; collapsed groups show
        // sanjiao_xia and show the divider. Both are set every time because group rows are
        // recycled.
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.sanjiao_shang);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.arrowView.setImageResource(R.drawable.sanjiao_xia);
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Fields are set as they are; a null value leaves the TextView empty.
        holder.orderNoView.setText(item.sentNo);
        holder.senderView.setText(item.sendName);
        holder.warehouseView.setText(item.fromStorehouseName);
        holder.timeView.setText(item.sendTime);
        holder.settlementView.setText(item.writeOffStatusName);
        return convertView;
    }

    /**
     * Cached child views of a group row, stored as the row's tag.
     */
    static class GroupHolder {
        TextView orderNoView;
        TextView senderView;
        TextView warehouseView;
        TextView timeView;
        TextView settlementView;
        ImageView arrowView;
        View divider;
    }

    /**
     * Cached child views of a product row.
     */
    static class ChildHolder {
        TextView titleView;
        TextView propView;
        TextView countView;
        View divider;
        View divider2;
    }
}
