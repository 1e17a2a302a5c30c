/*
 * Shows a tree of CMFilterItem filters as a flat list with indentation, expandable branches and
 * check marks. allItems holds every node in depth-first order, and visibleItems holds the rows
 * currently shown. getView, onItemClick and ScreeningClickListener all index into visibleItems. A
 * branch click toggles its expansion and rebuilds the visible rows. A leaf click makes that leaf
 * the only checked visible row and sends it to OnFilterSelectedListener in an Intent under the key
 * cmFilterItem.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.content.Intent;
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
import java.util.List;

public class TypePickerScreeningListAdapter extends BaseAdapter {
    private List<CMFilterItem> allItems = new ArrayList<>();
    /**
     * Package-private so ScreeningClickListener can mark a row checked. Its entries are the same
     * objects as in allItems, so checked and expanded flags are shared between the two lists.
     */
    List<CMFilterItem> visibleItems = new ArrayList<>();

    /**
     * -1 means no icon is set. In that case getView leaves the branch icon's current image in
     * place.
     */
    private int checkedIconRes = -1;
    private int uncheckedIconRes = -1;

    private Context context;
    private boolean multiSelect;
    private OnFilterSelectedListener listener;

    public TypePickerScreeningListAdapter(Context context, ArrayList<CMFilterItem> items) {
        this.context = context;
        addItems(items);
    }

    /**
     * Flattens the tree depth-first, with each node followed by its children before its next
     * sibling. A root A with children B (which has child D) and C gives A, B, D, C in both lists.
     * getChildren must not return null, since its size is read.
     */
    private void addItems(List<CMFilterItem> items) {
        for (int i = 0; i < items.size(); i++) {
            visibleItems.add(items.get(i));
            allItems.add(items.get(i));
            addItems(items.get(i).getChildren());
        }
    }

    /**
     * Rebuilds the visible rows in flattened order from the items whose isSelectable() is false or
     * whose isRoot() is true.
     */
    private void refreshVisible() {
        visibleItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            CMFilterItem item = allItems.get(i);
            if (!item.isSelectable() || item.isRoot()) {
                visibleItems.add(item);
            }
        }
    }

    /**
     * Only visible rows are unchecked. Rows hidden at the time keep their checked flag.
     */
    public void clearSelection() {
        for (int i = 0; i < visibleItems.size(); i++) {
            visibleItems.get(i).checked = false;
        }
    }

    /**
     * Nodes shallower than level are expanded, nodes at level are shown collapsed, and deeper
     * nodes are hidden. With level 1, depth-0 nodes expand, depth-1 nodes show collapsed and
     * depth-2 nodes drop out.
     */
    public void filterByLevel(int level) {
        visibleItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            CMFilterItem item = allItems.get(i);
            if (item.getDepth() <= level) {
                if (item.getDepth() < level) {
                    item.setExpandedState(true);
                } else {
                    item.setExpandedState(false);
                }
                visibleItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setIconResources(int checkedIconRes, int uncheckedIconRes) {
        this.checkedIconRes = checkedIconRes;
        this.uncheckedIconRes = uncheckedIconRes;
    }

    /**
     * With no listener set, nothing is reported, even though the row has already been checked.
     */
    public void notifySelected(CMFilterItem item) {
        Intent intent = new Intent();
        intent.putExtra("cmFilterItem", item);

        if (listener != null) {
            listener.onSelected(intent);
        }
    }

    public interface OnFilterSelectedListener {
        void onSelected(Intent intent);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<CMFilterItem> items) {
        setItems(items);
    }

    /** The row shown as chosen (-1 none). */
    int selectedIndex = -1;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Clears both lists and rebuilds them from the new roots, but does not redraw, so callers must
     * call notifyDataSetChanged.
     */
    public void setItems(ArrayList<CMFilterItem> items) {
        this.allItems.clear();
        this.visibleItems.clear();
        addItems(items);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * position indexes visibleItems.
     */
    public void onItemClick(final int position) {
        CMFilterItem item = visibleItems.get(position);
        if (item != null) {
            if (!item.isLeaf()) {
                item.setExpandedState(!item.isExpanded());
                refreshVisible();
                notifyDataSetChanged();
            } else {
                clearSelection();
                visibleItems.get(position).checked = true;
                notifyDataSetChanged();
                notifySelected(item);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScreeningViewHolder viewHolder;
        CMFilterItem item = visibleItems.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_screening_leftlist_item, null);
            viewHolder = new ScreeningViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl);
            viewHolder.leftIcon = (ImageView) convertView.findViewById(R.id.customer_id_tv_left_iv);
            viewHolder.label = (TextView) convertView.findViewById(R.id.customer_id_tv_lefttext);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
        } else {
            viewHolder = (ScreeningViewHolder) convertView.getTag();
        }


        // Leaves hide the expander icon and indent their bottom line by 30dp. Branches show the
        // icon and indent the line by only 14dp.
        if (item.isLeaf()) {
            viewHolder.leftIcon.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StringUtils.dipToPx(context, 0.5f));
            params.setMargins(StringUtils.dipToPx(context, 30.0f), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewHolder.bottomLine.setLayoutParams(params);
        } else {
            //树状图样式
            viewHolder.leftIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StringUtils.dipToPx(context, 0.5f));
            params.setMargins(StringUtils.dipToPx(context, 14.0f), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewHolder.bottomLine.setLayoutParams(params);
            if (item.isExpanded()) {
                if (checkedIconRes != -1) {
                    viewHolder.leftIcon.setImageResource(checkedIconRes);
                }
            } else {
                if (uncheckedIconRes != -1) {
                    viewHolder.leftIcon.setImageResource(uncheckedIconRes);
                }
            }
        }
        // Indentation grows by 16dp per depth level: a depth-2 item gets 32dp of left padding,
        // converted to pixels.
        viewHolder.container.setPadding(StringUtils.dipToPx(context, 16.0f) * item.getDepth(), 3, 3, 3);

        viewHolder.label.setText(item.getParentNames());

        if (item.checked) {
            viewHolder.checkIcon.setImageResource(R.drawable.daily_checkbox_checked);
        } else {
            viewHolder.checkIcon.setImageResource(R.drawable.daily_checkbox_unchecked);
        }

        // In multi-select mode only leaves show a check box. In single-select mode every row does.
        if (multiSelect) {
            if (item.isLeaf()) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind, so a recycled check icon reports the row and
        // item it now shows.
        viewHolder.checkIcon.setOnClickListener(new ScreeningClickListener(this, position, item));

        return convertView;
    }

    class ScreeningViewHolder {
        RelativeLayout container;
        ImageView leftIcon;
        TextView label;
        ImageView checkIcon;
        View bottomLine;
    }
}
