/*
 * Adapter for the channel editing grid, with drag reordering and an edit mode that shows delete
 * badges. moveChannel rewrites the shared channels list and remembers the drop position. The next
 * getView pass then draws that cell as a blank selected placeholder, but only once
 * setDragging(false) marks the drag as over. selectedPosition hides one cell entirely and
 * removeSelected deletes it. Position 0 is always drawn disabled.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.SelectableItem;

import java.util.List;

public class DraggableChannelAdapter extends BaseAdapter{
	 private Context context;
	 
     boolean hideLast = true;

	 public int selectedPosition = AdapterView.INVALID_POSITION;
	 public boolean editMode = false;
	 public List<SelectableItem> channels;
		
	public DraggableChannelAdapter(Context context, List<SelectableItem> channels) {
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

	 /**
	  * dragging and moved together decide whether getView paints the drop placeholder; moved is
	  * cleared once it has been painted.
	  */
	 private boolean dragging = false;
	  private boolean moved = false;
	  private int dropPosition; //拖动放下的位置
	 /**
		 * 拖动变更频道排序
		 * 
		 * @param oldPosition
		 * @param newPostion
		 */
	    public void moveChannel(int oldPosition, int newPostion) {
	    	this.dropPosition = newPostion;
			SelectableItem temChannelName = getChannel(oldPosition);
			System.out.println("startPostion="+oldPosition+";endPosition="+newPostion);
			// Insertion comes before removal, so indices shift. Moving 1 to 3 in [a,b,c,d,e] adds
			// b at 4, giving [a,b,c,d,b,e], then removes index 1, giving [a,c,d,b,e]. Moving 3 to
			// 1 adds d at 1, giving [a,d,b,c,d,e], then removes index 4, giving [a,d,b,c,e].
			if (oldPosition < newPostion) {
				channels.add(newPostion+1, temChannelName);
				channels.remove(oldPosition);
			} else {
				channels.add(newPostion, temChannelName);
				channels.remove(oldPosition+1);
			}
			moved = true;
			notifyDataSetChanged();
		}

		public void addChannel(SelectableItem item) {
			// Appends at the end and notifies, unlike ChannelAdapter.addChannel, which inserts at
			// the front without notifying.
			channels.add(item);
			notifyDataSetChanged();
		}

		/**
		 * 是否隐藏最后一条“+”按钮
		 * @param hideLast
		 */
	    public void setHideLast(boolean hideLast) {
			this.hideLast = hideLast;
		}
	    
	    public void setSelectedPositionOnUI(int position) {
	    	selectedPosition = position;
	    	notifyDataSetChanged();
	    }
	    
	    public void setDragging(boolean blol) {
	    	dragging = blol;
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
	        View view = LayoutInflater.from(context).inflate(R.layout.daily_channel_item, null);
	        TextView textView = (TextView)view.findViewById(R.id.chanel_item_text);
	        ImageView delView = (ImageView)view.findViewById(R.id.chanel_item_delete);
	        
	        SelectableItem item = getChannel(position);
	        
	        // In edit mode the delete badge shows for checked items and for the item with id -3;
	        // otherwise it stays invisible but keeps its space.
	        if (editMode && (item.checked || (!item.checked && item.id == -3))) {
	        	delView.setVisibility(View.VISIBLE);
	        } else {
	        	delView.setVisibility(View.INVISIBLE);
	        }
	        textView.setText(item.name);
	        if (position == 0) {
	        	textView.setEnabled(false);
	        }
	        if (moved && position == dropPosition && (!dragging)) {
	        	textView	.setText("");
	        	textView.setSelected(true);
				textView.setEnabled(true);
				moved = false;
	        }
	        if (!hideLast && position == channels.size()-1) {
	        	textView.setText("");
	        	textView.setSelected(true);
	        	textView.setEnabled(true);
	        }
	        if (selectedPosition == position) {
	        	textView.setText("");
	        	textView.setVisibility(View.GONE);
	        	delView.setVisibility(View.GONE);
	        }
	        return view;
	    }
}
