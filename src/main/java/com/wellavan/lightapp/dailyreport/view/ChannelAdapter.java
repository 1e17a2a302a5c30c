/*
 * Adapter that draws one text cell per SelectableItem in the shared channels list. A cell at
 * selectedPosition is built but hidden, and removeSelected deletes that channel and clears the
 * selection. hideLast decides whether the last cell keeps its name. getView reads straight from
 * the list, so code that changes it through addChannel must call notifyDataSetChanged itself.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.SelectableItem;

import java.util.List;

public class ChannelAdapter extends BaseAdapter{
	 private Context context;
	 
     private TextView textView;
     boolean hideLast = true;

	 /**
	  * INVALID_POSITION means no cell is hidden; removeSelected needs a real index here or
	  * List.remove throws.
	  */
	 public int selectedPosition = AdapterView.INVALID_POSITION;
	 public List<SelectableItem> channels;
		
	 public void setSelectedPosition(int position) {
		 selectedPosition = position;
	}
	public ChannelAdapter(Context context, List<SelectableItem> channels) {
	     this.context = context;
	     this.channels=channels;
	 }


	public SelectableItem getChannel(int position) {
	     return channels == null || channels.size() == 0 ? null : channels.get(position);
	 }
	
	public void removeSelected() {
		channels.remove(selectedPosition);
		selectedPosition = AdapterView.INVALID_POSITION;
		notifyDataSetChanged();
	}

	public void addChannel(SelectableItem item) {
		// Inserts at the front without notifying, unlike removeSelected.
		channels.add(0,item);
	}

	/**
	 * 是否隐藏最后一条“+”按钮
	 * @param hideLast
	 */
    public void setHideLast(boolean hideLast) {
		this.hideLast = hideLast;
	}
    @Override
    public int getCount() {
    	return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so the textView field
        // only points at the most recently built cell.
        View view = LayoutInflater.from(context).inflate(R.layout.daily_channel_item, null);
        textView = (TextView)view.findViewById(R.id.chanel_item_text);
        
        SelectableItem item = getChannel(position);
        textView.setText(item.name);
        // With hideLast false the last cell shows blank text; for example, five channels leave
        // position 4 empty.
        if (!hideLast && position == channels.size()-1) {
        	textView.setText("");
        }
        if (selectedPosition == position) {
        	textView.setText("");
        	textView.setVisibility(View.GONE);
        }
        return view;
    }
}
