/*
 * List adapter that shows key/value items with a check mark on selected ones. Each row shows the
 * item's value, and the check icon is visible only when the item's key is in the selection map.
 * While binding, the map entry for a selected key is overwritten with the item's current value.
 * The map therefore holds current labels only for the rows that have been drawn.
 */
package com.wellavan.lightapp.deptmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class KeyValueAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public, and swapped out by setItems.
     */
    public ArrayList<KeyValueItem> items;
    /**
     * The caller's map, held by reference: its keys mark the selection, and getView writes into
     * it.
     */
    private LinkedHashMap<String, String> selectedMap;

    /**
     * Caches a row's child views in the row's tag, so reused rows skip findViewById.
     */
    class ViewHolder {
        View bottomLine;
        ImageView arrowView;
        TextView nameView;
        TextView statusView;
        View topLine;

        ViewHolder() {
        }
    }

    public KeyValueAdapter(Context context, ArrayList<KeyValueItem> items, LinkedHashMap<String, String> selected) {
        this.items = items;
        this.context = context;
        this.selectedMap = selected;
    }

    /**
     * Replaces the list by reference and notifies, so the list view rebinds against the new items.
     */
    public void setItems(ArrayList<KeyValueItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // stored as the tag; otherwise the cached holder is fetched.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.assetprocess_listview_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.topLine = convertView.findViewById(R.id.toplineView);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTv);
            holder.statusView = (TextView) convertView.findViewById(R.id.statusTv);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrowIv);
            holder.bottomLine = convertView.findViewById(R.id.bottomlineView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With 3 items, row 0 hides its top line, rows 1 and 2 show it, and only row 2 shows its
        // bottom line; a single item hides its top line and shows its bottom line.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (position == this.items.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        KeyValueItem item = (KeyValueItem) this.items.get(position);
        holder.nameView.setText(item.getValue());
        // The status text is always hidden, and the arrow image is reused as a checked-box icon.
        holder.statusView.setVisibility(View.GONE);
        holder.arrowView.setImageResource(R.drawable.daily_checkbox_checked);
        // Selected keys get their current label stored and show the check mark
        if (this.selectedMap.containsKey(item.getKey())) {
            // Only keys whose rows are bound get their value refreshed, so a selected key whose
            // row is never drawn keeps its earlier value.
            this.selectedMap.put(item.getKey(), item.getValue());
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
