/*
 * Adapter for the reorderable menu grid. Only items with a negative type are kept as real entries;
 * one add cell (type 0) follows them, and blank cells (type 1) pad the last row to the configured
 * column count. prepareItems rebuilds this layout from the current list, and notifyDataSetChanged
 * runs it before each refresh, so after removeItem or addItem the add cell and the padding are
 * regenerated. getView draws the three kinds of cell differently and records where the add cell
 * sits.
 */
package com.wellavan.base.login.mainview.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.MenuItem;

import java.util.ArrayList;
import java.util.Locale;

public class DragGridAdapter extends BaseAdapter implements ReorderableAdapter {
	private Context context;
	/**
	 * Position of the add cell as last seen by getView; it changes only when that cell is bound.
	 */
	public int addPosition;
	//item列表
	private ArrayList<MenuItem> items = new ArrayList<MenuItem>();

	/**
	 * 
	 * @param context
	 * @param items  可调整的项目
	 */
	public DragGridAdapter(Context context, ArrayList<MenuItem> items) {
		this.context = context;
		// The caller's list is copied, so later changes to that list do not reach the adapter.
		this.items = new ArrayList<MenuItem>(items);
		this.prepareItems();
	}

	/**
	 * 初始化必要项目
	 */
	private void prepareItems() {
		if(this.items.size() >= 0) {
			ArrayList<MenuItem> newItems = new ArrayList<MenuItem>();
			
			//保留type小于0的普通项目
			for (int i = 0; i < items.size(); i++) {
				MenuItem menuItem = items.get(i);
				// Dropping every non-negative type removes the add and blank cells from an earlier
				// pass, so repeated calls do not pile them up.
				if(menuItem.type < 0){
					newItems.add(menuItem);
				}
			}
			
			
			MenuItem item = new MenuItem();
			item.type = 0;
			
			//添加“添加”按钮项
			newItems.add(item);
			
			// The column count is read from the index_numColumns string resource. Only the values
			// 3 and 4 get padding; any other value leaves the last row as it is.
			int numColumns = StringUtils.getInt(context.getString(R.string.index_numColumns),3);
			int iNewItems = newItems.size();
			
			MenuItem item2 = new MenuItem();
			item2.type = 1;

			// Example with 4 columns: five real items plus the add cell make 6, and 6 % 4 == 2, so
			// two blanks are added for a total of 8, two full rows.
			if(numColumns == 4) {
				
				//4列之余1要补3个空白
				if(iNewItems % 4 == 1) {
					// The same blank instance is added several times; it carries nothing but its
					// type.
					newItems.add(item2);
					newItems.add(item2);
					newItems.add(item2);
				}
				
				//4列之余2要补2个空白
				if(iNewItems % 4 == 2) {
					newItems.add(item2);
					newItems.add(item2);
				}
				
				//4列之余3要补1个空白
				if(iNewItems % 4 == 3) {
					newItems.add(item2);
				}

			} else if(numColumns == 3) {
				
				//3列之余1要补2个空白
				if(iNewItems % 3 == 1) {
					newItems.add(item2);
					newItems.add(item2);
				}
				
				//3列之余2要补1个空白
				if(iNewItems % 3 == 2) {
					newItems.add(item2);
				}
			}
			// Refills the adapter's own list in place, so a list held from getItems stays current.
			items.clear();
			items.addAll(newItems);
		}

	}
	
	public ArrayList<MenuItem> getItems(){
		return items;
	}

	/**
	 * Positions count the add and blank cells too; the notifyDataSetChanged that follows re-runs
	 * prepareItems, which recomputes the add cell and the padding.
	 */
	public void removeItem(int position) {
		this.items.remove(position);
		this.notifyDataSetChanged();
	}

	public void addItem(int position, Object item) {
		this.items.add(position, (MenuItem)item);
		this.notifyDataSetChanged();
	}

	/**
	 * Only real entries (negative type) can be dragged or moved onto. The grid asks this before a
	 * long-press starts a drag and before the drag target changes.
	 */
	public boolean isDraggable(int position) {
		MenuItem menuItem  = this.items.get(position);
		//只有type小于0的普通项目可移动
		if(menuItem.type < 0){
			return true;
		}else{
			return false;
		}
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * The position also serves as the id, so an item's id changes when it is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		View itemLayout;
		ImageView iconView;
		TextView nameView;
		LinearLayout addLayout;
		
		LinearLayout deleteLayout;
		ImageView deleteIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled cells carry the ViewHolder created here in their tag, so the lookups run only
		// once per inflated cell.
		if(convertView == null) {
			convertView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.cuslogin_draggable_grid_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			
			viewHolder.itemLayout = convertView.findViewById(R.id.id_griditem_ll_item);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.id_griditem_img_icon);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.id_griditem_tv_name);
			
			viewHolder.addLayout = (LinearLayout)convertView.findViewById(R.id.id_griditem_lay_add);
			
			viewHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.id_griditem_img_detele);
			viewHolder.deleteLayout = (LinearLayout)convertView.findViewById(R.id.id_griditem_img_detele_ll);
			
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		MenuItem item = this.items.get(position);
		if(item.type == 0) {
			//add按钮
			viewHolder.itemLayout.setVisibility(View.GONE);
			viewHolder.addLayout.setVisibility(View.VISIBLE);
			//add position
			addPosition = position;
			
		}else if(item.type > 0) {
			//后面空白
			viewHolder.itemLayout.setVisibility(View.GONE);
			viewHolder.addLayout.setVisibility(View.GONE);
		} else {
			//普通项目
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
			viewHolder.addLayout.setVisibility(View.GONE);

			// The icon path is built from the project files directory, then apps/, the appId,
			// /image/ and the item's icon name. decodeFile returns null for a missing or
			// unreadable file, and the default icon is used instead.
			String path = new StringBuffer().append(GlobalSettings.getInstance().getProjectFilesDir()).append("apps").append("/")
					.append(GlobalSettings.getInstance().appId).append("/image/").append(item.icon).toString();

			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if(bitmap != null){
				viewHolder.iconView.setImageBitmap(bitmap);
			} else{
				viewHolder.iconView.setImageResource(R.drawable.cuslogin_mainbase_leftdefault);
			}

			viewHolder.nameView.setText(item.name);
			
			// English text is set to 13 sp; every other locale gets 14 sp.
			if(Locale.ENGLISH.equals(GlobalSettings.locale))
			{
				viewHolder.nameView.setTextSize(13);
			}else
			{
				viewHolder.nameView.setTextSize(14);
			}

			// The delete layout is only ever hidden here; the grid's delete mode
			// (DragReorderGridView.setDeleteButtonVisible) shows it for the lifted item.
			if(item.force){
				//不可删除则隐藏删除按钮
				viewHolder.deleteLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Each refresh runs prepareItems first, so the add cell and the blanks are recomputed before
	 * the grid asks for the count again.
	 */
	public void notifyDataSetChanged() {
		this.prepareItems();
		super.notifyDataSetChanged();
	}
}
