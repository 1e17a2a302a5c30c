/*
 * Shows a list of NameValue entries, displaying each entry's value with a check image beside the
 * entry whose key equals the selectedId given to the constructor. items is public, and setItems
 * refreshes the list. selectedId has no setter, so it is fixed for the adapter's lifetime. Rows
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class ProcessListAdapter extends BaseAdapter {
    
    private Context context;
    public ArrayList<NameValue> items;
    /**
     * Compared against each row's key. Every key must be non-null, and a null selectedId matches
     * no row.
     */
    private String selectedId;
    
    public ProcessListAdapter(Context context, ArrayList<NameValue> items, String selectedId) {
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
    }
    
    public void setItems(ArrayList<NameValue> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // items must be non-null whenever the list asks for rows.
        return this.items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.assetprocess_listview_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.topLine = convertView.findViewById(R.id.toplineView);
            holder.nameText = (TextView)convertView.findViewById(R.id.nameTv);
            holder.statusText = (TextView)convertView.findViewById(R.id.statusTv);
            holder.arrowImage = (ImageView)convertView.findViewById(R.id.arrowIv);
            holder.bottomLine = convertView.findViewById(R.id.bottomlineView);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // The first row hides its top line and only the last row shows a bottom line, so rows are
        // separated by their top lines; a single item shows only a bottom line.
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
        
        NameValue obj = this.items.get(position);
        holder.nameText.setText(obj.value);
        // The status text is hidden and the checked drawable is set on every row; only the image's
        // visibility depends on the selection.
        holder.statusText.setVisibility(View.GONE);
        holder.arrowImage.setImageResource(R.drawable.daily_checkbox_checked);
        if (obj.key.equals(this.selectedId)) {
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            holder.arrowImage.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    class ViewHolder {
        
        View topLine;
        TextView nameText;
        TextView statusText;
        ImageView arrowImage;
        View bottomLine;
        
    }
    
}
