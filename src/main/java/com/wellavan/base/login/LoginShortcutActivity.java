/*
 * Settings screen for the shortcut menu. initViews flattens the menu groups from LoginConfig into
 * shortcutItems, tags each item with its group index, and seeds both the adapter's checkedIds and
 * selectedIds from the stored shortcuts. It also adds a "more functions" footer when the config
 * allows one. ShortcutAdapter draws the group headers, the dividers, each item's added or add
 * state, and icons read from the app's image directory. The header buttons, the back key and
 * onBackPressed all call saveAndExit, which passes checkedIds and the original selectedIds to
 * LoginConfig.addShortcuts.
 */
package com.wellavan.base.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.model.LoginSettings;
import com.wellavan.base.login.model.MenuGroup;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 快捷菜单设置
 * 
 */
public class LoginShortcutActivity extends WqBaseActivity implements View.OnClickListener{
	/***数据***/
	private ShortcutAdapter adapter = null;
	//全部快捷選項
	protected ArrayList<MenuItem> shortcutItems = new ArrayList<MenuItem>();
	//所有組
	protected ArrayList<MenuGroup> groups = LoginConfig.getInstance().menuGroups;
	//已設為快捷的項
	private HashMap<String, String> selectedIds = new HashMap<String, String>();

	/***控件***/
	TitleBar titleBar;

	/***控件繪製與修改***/
	/**初始化標題欄與列表*/
	private void initViews() {
		/***標題欄設置***/
		titleBar = (TitleBar) findViewById(R.id.csc_tb);
		titleBar.titleText.setText(getString(R.string.more));
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setOnClickListener(this);
		// 生成全部快捷选项的顺序项
		shortcutItems.clear();
		MenuItem shortcutItem;
		for (int groupStart = 0; groupStart < groups.size(); groupStart++) {
			// Items are fetched per group by index, and each one is stamped with groupIndex so the
			// adapter can find group boundaries by comparing neighbours.
			ArrayList<MenuItem> tempItems = LoginConfig.getInstance().getMenuItems(groupStart);
			for (int cset = 0; cset < tempItems.size(); cset++) {
				shortcutItem = tempItems.get(cset);
				shortcutItem.groupIndex = groupStart;
				shortcutItems.add(tempItems.get(cset));
			}
		}
		ListView lv = (ListView) findViewById(R.id.shortcut_list);
		// With no items the adapter stays null, so saveAndExit later skips saving and just goes
		// back.
		if (shortcutItems.size() <= 0) {
			findViewById(R.id.shortcut_list_nodata).setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			adapter = new ShortcutAdapter(this);
			adapter.checkedIds.clear();
			ArrayList<LoginSettings> shorts = LoginConfig.getInstance().shortcuts;
			// Stored shortcuts are keyed by username, and getView looks these keys up by item id.
			// selectedIds keeps the starting set, while checkedIds is the copy that can change on
			// this screen.
			for (int i = 0; i < shorts.size(); i++) {
				String username = shorts.get(i).username;
				selectedIds.put(username, username);
				adapter.checkedIds.put(username, username);
			}

			lv.setAdapter(adapter);
			lv.setDivider(null);

			//底部增加显示更多
			String showFun = LoginUtils.getCustomConfig("showfunrecommend");

			// The footer is added only when the locale is not English and the custom config
			// "showfunrecommend" is exactly "true".
			if (!Locale.ENGLISH.equals(GlobalSettings.locale) && "true".equals(showFun)){ //存在配置参数带上更多功能
				TextView tv = new TextView(this);
				tv.setText(getString(R.string.cuslogin_shortcut_morefun));
				tv.setTextColor(Color.parseColor("#1297ff"));
				tv.setTextSize(15);
				tv.setGravity(Gravity.CENTER);
				// 26 dp of vertical padding is converted to pixels for the current screen density.
				tv.setPadding(0,StringUtils.dpToPx(this, 26.0F), 0,StringUtils.dpToPx(this, 26.0F));
				tv.setBackgroundColor(Color.parseColor("#f0f1f2"));

				tv.setOnClickListener(new ShortcutClickListener(this));
				lv.addFooterView(tv);
			}
		}
	}

	/**
	 * Result 101 with isModify is set only when an adapter exists and checkedIds is not empty;
	 * back() runs in every case.
	 */
	private void saveAndExit() {
		Intent i = new Intent();
		if (adapter != null && !adapter.checkedIds.isEmpty()) {
			LoginConfig.getInstance().addShortcuts(this, adapter.checkedIds, selectedIds);
			i.putExtra("isModify", true);
			this.setResult(101, i);
		}
		back();
	}

	class ShortcutAdapter extends BaseAdapter {
		// 选中事项（id为键）
		public LinkedHashMap<String, String> checkedIds = new LinkedHashMap<String, String>();
		Context context;
		final LoginShortcutActivity activity = LoginShortcutActivity.this;

		public ShortcutAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return shortcutItems.size();
		}

		@Override
		public Object getItem(int position) {
			return shortcutItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ShortcutViewHolder holder = null;
			if (view == null) {
				holder = new ShortcutViewHolder();
				view = LinearLayout.inflate(context, R.layout.shortcut_item, null);
				holder.topLayout = (RelativeLayout) view.findViewById(R.id.si_rl_top);
				holder.groupTitle = (TextView) view.findViewById(R.id.si_tv_top);
				holder.icon = (ImageView) view.findViewById(R.id.sgi_ig_icon_home);
				holder.nameView = (TextView) view.findViewById(R.id.sgi_tv_mainbase);
				holder.stateView = (TextView) view.findViewById(R.id.sgi_iv_state);
				holder.topLine = view.findViewById(R.id.si_view_boom_line);
				holder.bottomLine = view.findViewById(R.id.si_view_boom_last_line);
				holder.checkLayout = (RelativeLayout) view.findViewById(R.id.sci_rl_check);
				view.setTag(holder);
			} else {
				holder = (ShortcutViewHolder) view.getTag();
			}
			// A position past the end of shortcutItems returns the view without binding it.
			if (position < shortcutItems.size()) {
				MenuItem item = shortcutItems.get(position);
				String groupTitle = groups.get(item.groupIndex).name;
				// 每组开头显示组标题
				if (position == 0 || (position > 0 && item.groupIndex != shortcutItems.get(position - 1).groupIndex)) {
					holder.topLayout.setVisibility(View.VISIBLE);
					holder.groupTitle.setText(groupTitle);
				} else {
					holder.topLayout.setVisibility(View.GONE);
				}
				// Both lines are reset first because recycled views keep their previous
				// visibility.
				holder.bottomLine.setVisibility(View.GONE);
				holder.topLine.setVisibility(View.VISIBLE);
				// The last item of a group or of the whole list swaps the inner line for the
				// bottom line. With group indexes 0, 0, 1, positions 1 and 2 use the bottom line.
				if ((position < shortcutItems.size() - 1 && (item.groupIndex != shortcutItems.get(position + 1).groupIndex))
						|| (position == shortcutItems.size() - 1)) {
					holder.topLine.setVisibility(View.GONE);
					holder.bottomLine.setVisibility(View.VISIBLE);
				}

				if (holder != null && holder.nameView != null) {
					String title = item.name;
					holder.nameView.setText(title);
				}
				holder.stateView.setTag(item.id);
				// The label depends on whether the item id is in checkedIds: grey "added" text, or
				// blue "add" text on a button background.
				if (checkedIds.containsKey(item.id)) {
					holder.stateView.setText(getString(R.string.added));
					holder.stateView.setTextColor(Color.rgb(0xcc, 0xcc, 0xcc));
					holder.stateView.setBackgroundColor(Color.TRANSPARENT);
				} else {
					holder.stateView.setText(getString(R.string.cm_str_addcontact));
					holder.stateView.setTextColor(Color.rgb(0x12, 0x97, 0xff));
					holder.stateView.setBackgroundResource(R.drawable.cuslogin_addopt_bg);
				}
				// Listeners are created on every bind, so a recycled row always acts on the item
				// it currently shows.
				holder.stateView.setOnClickListener(new ShortcutAddClickListener(this));
				//菜单条目点击事件
				view.setOnClickListener(new ShortcutMenuClickListener(this, item));

				if (holder != null && holder.icon != null) {
					// The path is the project files dir + "apps/<appId>/image/<icon>". When the
					// file is missing or cannot be decoded, decodeFile gives null and the default
					// drawable is used. The decode runs on each bind.
					String filePath = new StringBuffer().append(GlobalSettings.getInstance().getProjectFilesDir()).append("apps")
							.append("/").append(GlobalSettings.getInstance().appId).append("/image/").append(item.icon).toString();
					Bitmap bi = BitmapFactory.decodeFile(filePath);
					if (bi != null) {
						holder.icon.setImageBitmap(bi);
					} else {
						holder.icon.setImageResource(R.drawable.cuslogin_mainbase_leftdefault);
					}
				}
			}
			return view;
		}

	}
	/********************************* 內部類 end **************************************/

	/********************************* 繼承或接口的方法 **************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_shortcut);
		initViews();
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.btb_rl_left:
			case R.id.btb_ib_left:
			case R.id.btb_btn_right:
			case R.id.btb_rl_btn:
				saveAndExit();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes straight to saveAndExit. super.onKeyDown is never called, and false is
		// returned for every key.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				saveAndExit();
				break;
		}
		return false;
	}
	/********************************* 繼承或接口的方法 end **************************************/

	private class ShortcutViewHolder {
		public RelativeLayout topLayout = null;
		public TextView groupTitle;
		public ImageView icon;
		public TextView nameView;
		public TextView stateView;
		public RelativeLayout checkLayout;
		public View topLine;
		public View bottomLine;
	}

	@Override
	public void onBackPressed() {
		// Routes the system back action through the same save path as the header buttons.
		saveAndExit();
	}
}
