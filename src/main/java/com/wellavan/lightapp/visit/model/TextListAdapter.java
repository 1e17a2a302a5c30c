/*
 * Lists the flowName of each text item in one text view per row, hiding the bottom line on the
 * last row. Items can be swapped with setItems, which does not redraw, or with setData, which also
 * notifies the view.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {
    
    private Context context;
    private ArrayList<TextItem> items;
    
    public TextListAdapter(Context context,ArrayList<TextItem> items){
        this.context = context;
        this.items = items;
    }
    
    /**
     * Only replaces the reference; callers must notify the view themselves, as setData does.
     */
    public void setItems(ArrayList<TextItem> items){
    	this.items = items;
    }

    public void setData(ArrayList<TextItem> items) {
        setItems(items);
        notifyDataSetChanged();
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
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextItemHolder holder;
        if(convertView == null){
            holder = new TextItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_textview, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.view_item_tv_content);
            holder.bottomLine = convertView.findViewById(R.id.view_item_bottomline);
            convertView.setTag(holder);
        }else{
            holder = (TextItemHolder) convertView.getTag();
        }
        
        holder.contentText.setText(items.get(position).flowName);
        //最后一条不显示底部线条
        if(position == items.size() - 1){
            holder.bottomLine.setVisibility(View.GONE);
        } else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
    
    class TextItemHolder{
        public TextView contentText;
        public View bottomLine;
    }

}
