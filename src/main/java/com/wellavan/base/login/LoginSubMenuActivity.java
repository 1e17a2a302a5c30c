/*
 * Shows the child entries of one menu item as a grid. onCreate inflates the layout, initViews
 * wires the back button and a LoginSubMenuItemClickListener on the grid, and loadMenuData reads
 * the parent MenuItem from the Intent extra "menuone". Its children are copied into the shared
 * menuItems list and padded with blank items until the count is a multiple of three, and
 * MenuAdapter renders that same list. Each cell's icon is decoded from a file under the project
 * files directory for the current appId, with a default drawable as fallback. initViews must run
 * before loadMenuData, because loadMenuData uses titleView and gridView.
 */
package com.wellavan.base.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.GridViewInScrollView;

import java.util.ArrayList;

public class LoginSubMenuActivity extends WqBaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private ImageView headIcon;
	private TextView titleView;
	private GridViewInScrollView gridView;
	private MenuAdapter adapter;
	private ScrollView scrollView;
	/**
	 * Backing list that MenuAdapter reads directly: the real children first, then any blank
	 * padding items added in loadMenuData.
	 */
	ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	
	/**
	 * Caches the icon and title views of one inflated cell so that recycled cells skip
	 * findViewById.
	 */
	private class ItemViewHolder
	{
		ImageView icon;
		TextView title;
	}
	public class MenuAdapter extends BaseAdapter {

		private Context context;

		public MenuAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for positions past the end instead of throwing, e.g. position 5 in a
			// list of 5 items.
			return position > menuItems.size() - 1 ? null : menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemViewHolder holder = null;
			// A null convertView means no recycled cell is available, so a new one is inflated and
			// its holder stored as the tag; otherwise the holder stored earlier is reused.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.sub_menu_item_layout, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.sub_menu_item_iv);
				holder.title = (TextView) convertView
						.findViewById(R.id.sub_menu_item_title);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			if(position<menuItems.size())
			{
				MenuItem menuItem = (MenuItem) menuItems.get(position);
				
				if(holder!=null)
				{
					if(holder.icon!=null)
					{
						// Path is projectFilesDir + "apps/" + appId + "/image/" + icon; for appId
						// X and icon a.png it ends in apps/X/image/a.png.
						String menuIconPath = new StringBuffer()
						.append(GlobalSettings.getInstance().getProjectFilesDir()).append("apps")
						.append("/").append(GlobalSettings.getInstance().appId).
						append("/image/").append(menuItem.icon).toString();
						// decodeFile returns null when the file is missing or cannot be decoded,
						// which selects the default drawable below.
						Bitmap bitmap = BitmapFactory.decodeFile(menuIconPath);
						if(bitmap!=null)
						{
							holder.icon.setImageBitmap(bitmap);
						}else {
							holder.icon.setImageResource(R.drawable.cuslogin_mainbase_leftdefault);
						}
					}
					// Padding items have an empty name, so they take the else branch and get a
					// blank title and an invisible icon. Both branches set the views because a
					// recycled cell may still show an earlier item.
					if(holder.title!=null && !TextUtils.isEmpty(menuItem.name))
					{
						String title = menuItem.name;
						holder.title.setText(title);
						holder.icon.setVisibility(View.VISIBLE);
					}else {
						holder.title.setText("");
						holder.icon.setVisibility(View.INVISIBLE);
					}
				}
			}
			return convertView;
		}
	}
	
	
	private void initViews()
	{
		backButton = (ImageView)findViewById(R.id.sub_menu_img_left);
		headIcon = (ImageView)findViewById(R.id.sub_menu_head_iv);
		titleView = (TextView)findViewById(R.id.sub_menu_title);
		gridView = (GridViewInScrollView)findViewById(R.id.sub_gridview);
		// dip2px converts 0.5 dp to pixels so the cell spacing matches the screen density.
		gridView.setHorizontalSpacing(StringUtils.dip2px(this, 0.5f));
		gridView.setVerticalSpacing(StringUtils.dip2px(this, 0.5f));
		gridView.setFocusable(false);
		scrollView = (ScrollView)findViewById(R.id.scroll_view);
		
		backButton.setOnClickListener(this);
		
		gridView.setOnItemClickListener(new LoginSubMenuItemClickListener(this));
	}
	
	private void loadMenuData()
	{
		if(getIntent()!=null)
		{
			MenuItem oneMenuItem = (MenuItem) getIntent().getSerializableExtra("menuone");
			if(oneMenuItem != null && !TextUtils.isEmpty(oneMenuItem.name))
			{
				titleView.setText(oneMenuItem.name);
			}
			if(oneMenuItem != null && oneMenuItem.children!=null)
			{
				menuItems.addAll(oneMenuItem.children);
				
				// 补足空项，使最后一行也有3个
				int addNum = 0;
				// The remainder of the child count divided by 3 decides the padding: 7 children
				// give 1, so 2 blanks make 9 cells; 8 give 2, so 1 blank; a multiple of 3 adds
				// none.
				int row = oneMenuItem.children.size()%3;
				if(row == 1)
				{
					addNum = 2;
				}else if(row == 2){
					addNum = 1;
				}
				
				for(int i =0;i<addNum;i++)
				{
					MenuItem addItem = new MenuItem();
					addItem.name = "";
					menuItems.add(addItem);
				}

				// The adapter is only created when children exist; with no parent item or no
				// children the grid is hidden instead.
				adapter = new MenuAdapter(this);
				gridView.setAdapter(adapter);
			}else {
				gridView.setVisibility(View.GONE);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		// Only the back button registers this listener; any other id falls through to default.
		switch (v.getId()) {
		case R.id.sub_menu_img_left:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.sub_menu_activity);
		// initViews must come first, since loadMenuData writes into the views it looks up.
		initViews();
		loadMenuData();
	}

}
