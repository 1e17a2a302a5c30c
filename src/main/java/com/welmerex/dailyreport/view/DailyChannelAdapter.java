/*
 * Backs a grid of channel tiles whose list can be reordered, extended, and have one tile hidden or
 * removed. Each mutator changes the shared items list, sets flags and calls notifyDataSetChanged.
 * getView then reads those flags (edit mode, the last move target, hidePosition, addEnabled) to
 * decide how each tile looks. To drop a hidden tile, call setHidePosition first and
 * removeHiddenItem after it.
 */
package com.welmerex.dailyreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.dailyreport.entity.ValueItem;
import com.welmerex.wellavan.client.R;

import java.util.List;

/**
 * 类描述：拖拽排列
 */
public class DailyChannelAdapter extends BaseAdapter {
  /**
   * Raw list that must hold ValueItem entries, because getItemAt casts each element it returns.
   */
  public List items;
  private Context context;
  private int endPosition;
  private boolean moveEnabled = false;
  private boolean itemMoved = false;
  private boolean dataChanged = false;
  boolean addEnabled = true;
  /**
   * Index of the tile drawn with no text and no delete button; -1 means no tile is hidden.
   */
  public int hidePosition = -1;
  public boolean editMode = false;
  
  public DailyChannelAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
  }
   
  @Override
  public int getCount() {
    return ((null == items) ? 0 : items.size());
  }
   
  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }
  
  public ValueItem getItemAt(int position) {
    // Returns null when the list is null or empty; otherwise the position must be a valid index.
    return (((null == items) || (0 == items.size())) ? null : (ValueItem)items.get(position));
  }
   
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  /**
   * Needs hidePosition set to a valid index beforehand, then resets it to -1 so no tile stays
   * hidden.
   */
  public void removeHiddenItem() {
    items.remove(hidePosition);
    hidePosition = -1;
    dataChanged = true;
    notifyDataSetChanged();
  }
  
  /**
   * Inserts a second reference to the item first and then removes the original, so the item lands
   * at endPosition. For [A,B,C,D], moving 0 to 2 adds A at 3, giving [A,B,C,A,D], then removes
   * index 0, giving [B,C,A,D]. Moving 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes index
   * 4.
   */
  public void moveItem(int startPosition, int endPosition) {
    // Remembered so getView can blank the tile that received the move.
    this.endPosition = endPosition;
    Object dragItem = getItemAt(startPosition);
    
    System.out.println("startPostion=" + startPosition + ";endPosition=" + endPosition);
    if(startPosition < endPosition) {
      items.add(endPosition + 1, dragItem);
      items.remove(startPosition);
    } else {
      items.add(endPosition, dragItem);
      items.remove(startPosition + 1);
    }
    itemMoved = true;
    dataChanged = true;
    notifyDataSetChanged();
  }
  
  public void addItem(ValueItem item) {
    items.add(item);
    dataChanged = true;
    notifyDataSetChanged();
  }
  public void setAddEnabled(boolean addEnabled) {
      this.addEnabled = addEnabled;
    }

  public void setHidePosition(int position) {
    hidePosition = position;
    notifyDataSetChanged();
  }
  
  public void setMoveEnabled(boolean moveEnabled) {
    this.moveEnabled = moveEnabled;
  }
  
  /**
   * Inflates a new row on every call, so states such as disabled or selected that are set here
   * never carry over to another position.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.daily_channel_item, null);
    TextView itemText = (TextView)view.findViewById(R.id.chanel_item_text);
    ImageView btn = (ImageView)view.findViewById(R.id.chanel_item_delete);
    ValueItem item = getItemAt(position);
    // In edit mode the delete button shows for checked items and for the item whose id is -3.
    if(editMode && (item.checked || 
        (!item.checked && item.id == -3))) {
      btn.setVisibility(View.VISIBLE);
    } else {
      btn.setVisibility(View.INVISIBLE);
    }
    itemText.setText(item.name);
    // Names longer than three characters get the smaller 12 text size.
    if(item.name.length() > 3) {
      itemText.setTextSize(12.0f);
    } else {
      itemText.setTextSize(15.0f);
    }
    if(position == 0) {
      itemText.setEnabled(false);
    }
    // After a move, the target tile is shown blank and selected once, unless moving is enabled.
    // Clearing itemMoved means later redraws show the name again.
    if(itemMoved && position == endPosition && !moveEnabled) {
      itemText.setText("");
      itemText.setSelected(true);
      itemText.setEnabled(true);

      itemMoved = false;
    }
    // With adding disabled, the last tile is shown blank and selected.
    if(!addEnabled && position == items.size() - 1) {
      itemText.setText("");
      itemText.setSelected(true);
      itemText.setEnabled(true);
    }
   
    // Applied last so it overrides the text and button settings above.
    if (hidePosition == position){ 
      itemText.setText("");
      itemText.setVisibility(View.GONE);  
      btn.setVisibility(View.GONE);
    } 
     
    return view;
  }
}
