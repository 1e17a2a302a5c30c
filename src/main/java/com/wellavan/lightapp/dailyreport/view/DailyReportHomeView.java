/*
 * Builds and drives the daily-report home screen, and createView must run first because it stores
 * the activity and finds every view the other methods use. createView wires the buttons and calls
 * refreshChannels, which reads the channel lists from two JSON cache files on the first load (or
 * builds defaults), then makes one ColorTrackView tab and one DailyChannelFragment page per entry
 * of attentionItems. Tab i, fragment i and currentIndex all index the same attentionItems
 * position, so the lists must stay aligned. Most public methods forward to the fragment at
 * currentIndex. onItemClick moves channels between the two grids by flying a snapshot across an
 * overlay, and saveChannels writes both lists back and rebuilds tabs and pages.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.path.AppPaths;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.dailyreport.AddReportsTypeListActivity;
import com.welmerex.dailyreport.SearchDailyReportActivity;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日报首页View
 * 
 */
public class DailyReportHomeView implements AdapterView.OnItemClickListener {

	private RelativeLayout noNetLayout;
	TextView noAddText;
	ChanelGridView channelGridView;
	OtherGridView otherGridView;
	private RelativeLayout columnLayout;
	LinearLayout channelLayout;
	private ImageView openColumnsButton;
	private ImageView closeColumnsButton;
	ImageView editButton;
	ViewPager viewPager;
	LinearLayout contentLayout;
	private RelativeLayout updateCountLayout;
	private RelativeLayout commentCountLayout;
	private TextView noNetText;
	TextView updateCountText;
	private TextView commentCountText;
	private ImageView commentCountIcon;
	private TextView noAuthText;
	private ColumnHorizontalScrollView columnScrollView;
	
	Activity activity;
	
	DraggableChannelAdapter userAdapter;
	ChannelAdapter otherAdapter;
	
	public Map<String,Long> lastUpdateTimes = new HashMap<String, Long>();
	/**
	 * Compared by id in onItemClick; removing a channel whose id matches this item sets
	 * groupChanged.
	 */
	SelectableItem lastItem;
	/**
	 * Channels not shown as tabs; saved to the blogchannel_notattent file.
	 */
	ArrayList<SelectableItem> unattentionItems = new ArrayList<SelectableItem>();
	private boolean authorized; // 是否有查看日报的权限

	/**
	 * While true, onItemClick ignores every grid click.
	 */
	boolean editing = false;
	int commentIndex = -1; //日报评论所在的索引
	boolean groupChanged = false;
	/**
	 * Makes only the first refreshChannels call read the cache files; later calls rebuild from the
	 * in-memory lists that saveChannels has just written.
	 */
	private boolean firstLoad = true; //记录下第一次

	/**
	 * Followed channels; their order is the order of the tabs in contentLayout and of the pages in
	 * fragments.
	 */
	ArrayList<SelectableItem> attentionItems = new ArrayList<SelectableItem>();
	/**
	 * Replaced by a new list on each buildFragments call, one fragment per attentionItems entry at
	 * the same index.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	ReportFragmentPagerAdapter pagerAdapter;

	Handler refreshHandler = new ChannelLoadHandler(this);
	boolean locked = false;
	/**
	 * Index into both fragments and contentLayout's children; refresh, setListData, setRefreshing
	 * and the other forwarders all act on fragments.get(currentIndex), so it must be below
	 * fragments.size().
	 */
	int currentIndex = 0; //当前页码
	
	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this); 

	/**
	 * Channels added from the other grid during this edit; an entry is removed again when a
	 * channel with the same id is moved back out.
	 */
	List<SelectableItem> selectedItems = new ArrayList<SelectableItem>();

	/**
	 * 添加到位置
	 */
	private View addAtLocation(ViewGroup parent, View child,
			int[] location) {
		// The parent is a fresh LinearLayout holding only this child, so the margins act as an
		// absolute offset: location {120, 340} puts the child 120 px from the left and 340 px from
		// the top of the layer.
		int x = location[0];
		int y = location[1];
		// addView installs default params first; setLayoutParams then replaces them with the
		// margin-carrying ones.
		parent.addView(child);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		child.setLayoutParams(lp);
		return child;
	}

	/**
	 * 快照视图
	 */
	ImageView snapshotView(View v) {
		// Dropping the old cache first forces getDrawingCache to render the view as it looks now
		// instead of returning an earlier bitmap.
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);
		// The bitmap is taken from the cache before caching is switched off in the next step, and
		// the ImageView shows that bitmap rather than the live view.
		Bitmap snapshot = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(activity);
		iv.setImageBitmap(snapshot);
		return iv;
	}

	/**
	 * 将视图放到动画层上并平移
	 */
	final void animateToChannel(final View item, 
			int[] itemInWindow, int[] docInWindow, 
			final GridView panel, final boolean spreadOnEnd) {
		// TranslateAnimation deltas are relative to where the cell is placed, so the path runs
		// from fromLocation plus itemInWindow to fromLocation plus docInWindow.
		int[] fromLocation = new int[2];
		item.getLocationInWindow(fromLocation);
		ViewGroup animationLayer = createAnimationLayer();
		final View cell = addAtLocation(animationLayer,
				item, fromLocation);
		TranslateAnimation ta = new TranslateAnimation(itemInWindow[0],
				docInWindow[0], itemInWindow[1], docInWindow[1]);
		ta.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		// With fill-after off, the cell is not held at the end point once the 300 ms move
		// finishes; the listener gets the layer, cell, panel and spreadOnEnd for its callbacks.
		set.setFillAfter(false);
		set.addAnimation(ta);
		cell.startAnimation(set);
		Animation.AnimationListener adl = new GridToListAnimationListener(this, animationLayer, cell, spreadOnEnd, panel);
		set.setAnimationListener(adl);
	}

	/**
	 * 将视图放到动画层上并平移，不保留开始和结束状态
	 */
	final void animateToOther(final View item, 
			int[] itemInWindow, int[] docInWindow, 
			GridView gridView, boolean updated) {
		final GridView gv = gridView;
		final boolean dataChanged = updated;
		int[] fromLocation = new int[2];
		item.getLocationInWindow(fromLocation);
		ViewGroup animationLayer = createAnimationLayer();
		final View cell = addAtLocation(animationLayer, item, fromLocation);
		TranslateAnimation ta = new TranslateAnimation(itemInWindow[0],
				docInWindow[0], itemInWindow[1], docInWindow[1]);
		ta.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(false);
		// Unlike animateToChannel, fill-before is also turned off, so neither the start nor the
		// end transform is kept outside the animation's run.
		set.setFillBefore(false);
		set.addAnimation(ta);
		cell.startAnimation(set);
		// The listener receives the overlay layer and cell together with the dataChanged flag and
		// the target grid view.
		Animation.AnimationListener adl = new ListToGridAnimationListener(this, animationLayer, cell, dataChanged, gv);
		set.setAnimationListener(adl);
	}

	/**
	 * 选中某列，将其滚动到屏幕中间并高亮
	 * @param index 列的索引
	 */
	final void scrollToColumn(int index) {
		// Example: a tab with left 400 and width 80 on a 720 px screen gives 40 + 400 - 360 = 80,
		// which centres the tab; a tab with left 20 and width 40 gives a negative value of -320.
		currentIndex = index;
		// index must be below the tab count, or getChildAt returns null and getMeasuredWidth
		// throws.
		View currentView = contentLayout.getChildAt(index);
		int wide = currentView.getMeasuredWidth();
		int left = currentView.getLeft();
		int scrollWide = wide / 2 + left
				- GlobalSettings.getInstance().getScreenWidth() / 2;
		columnScrollView.smoothScrollTo(scrollWide, 0);
		// Every child of contentLayout is cast to ColorTrackView; progress 1 marks the chosen tab
		// and 0 resets all the others.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			if (currentIndex == i) {
				((ColorTrackView) contentLayout.getChildAt(i)).setProgress(1f);
			} else {
				((ColorTrackView) contentLayout.getChildAt(i)).setProgress(0f);
			}
		}
	}

	final void saveChannels() {
		try {
			// Each item is written as {type: id, name, isdelete: checked}, the same keys that
			// loadChannelsFromCache reads back.
			JSONArray jarr1 = new JSONArray();
			JSONArray jarr2 = new JSONArray();
			for (int i = 0; i < this.attentionItems.size(); i++) {
				SelectableItem ci =  this.attentionItems.get(i);
				JSONObject jobj = new JSONObject();
				jobj.put("type", ci.id);
				jobj.put("name", ci.name);
				jobj.put("isdelete", ci.checked);
				jarr1.put(jobj);
			}
			for (int i = 0; i < this.unattentionItems.size(); i++) {
				SelectableItem ci =  this.unattentionItems.get(i);
				JSONObject jobj = new JSONObject();
				jobj.put("type", ci.id);
				jobj.put("name", ci.name);
				jobj.put("isdelete", ci.checked);
				jarr2.put(jobj);
			}
			// Both files are rewritten in full. If an exception is thrown anywhere in the block,
			// the catch ends the method and the tabs and pages are not rebuilt.
			FileUtil.writeText(AppPaths.PathConstants.dailyDir + "blogchannel_attent", jarr1.toString());
			FileUtil.writeText(AppPaths.PathConstants.dailyDir + "blogchannel_notattent", jarr2.toString());

			// firstLoad is false by now, so this rebuilds tabs and pages from the lists just saved
			// instead of rereading the files.
			this.refreshChannels();
		} catch (Exception ex) {
		}
	}

	private void refreshChannels() {

		// Only the first call reads the cache; later calls keep whatever the in-memory lists hold.
		if(firstLoad){
			loadChannelsFromCache();
			firstLoad = false;
		}
		// Tabs are built before fragments. Both loop over attentionItems, so their indexes match.
		buildColumnTabs();

		buildFragments();


	}
	
	/**
	 * 先从缓存中加载频道
	 */
	private void loadChannelsFromCache(){
		
		// Both lists start empty so that a reload never appends to old entries.
		attentionItems.clear();
		unattentionItems.clear();
		
		// Creates the directory so it exists for these reads and the later writes in saveChannels.
		File dailyDir = new File(AppPaths.PathConstants.dailyDir);
		if (!dailyDir.exists()) {
			dailyDir.mkdirs();
		}
		
		String attentioncontents = FileUtil.readTextFile(
				AppPaths.PathConstants.dailyDir + "blogchannel_attent", activity);
		String unattentioncontents = FileUtil.readTextFile(
				AppPaths.PathConstants.dailyDir + "blogchannel_notattent", activity);
		// A missing or empty followed-channels file falls back to the defaults, whatever the other
		// file holds.
		if (!TextUtils.isEmpty(attentioncontents)) {
			try {
				JSONArray jarr = new JSONArray(attentioncontents);
				// The same flag decides in loadDefaultChannels whether a type -2 channel is
				// offered.
				boolean hasChild = AppHelper.getBoolean2(activity, "cuslogin_mydata_data_haschild", false);
				boolean hasMy = false;
				boolean hasZsxj = false;
				int zsxjIndex = -1;
				for (int i = 0; i < jarr.length() ; i++) {
					JSONObject jobj = jarr.getJSONObject(i);
					SelectableItem ci = new SelectableItem(jobj.getLong("type"), jobj.getString("name"), jobj.getBoolean("isdelete"));
					// hasMy turns true if a type -4 item appears in either file; without one, a -4
					// item is inserted after parsing.
					if (! hasMy && -4 == jobj.getLong("type")) {
						hasMy = true;
					}
					// Without the flag, type -2 entries are skipped but still counted as found, so
					// the block after parsing will not add one back.
					if (! hasChild && -2 == jobj.getLong("type")) {
						hasZsxj = true;
						continue;
					}
					if (! hasZsxj && -2 == jobj.getLong("type")) {
						hasZsxj = true;
					}
					attentionItems.add(ci);
					
					// Records the list size just after the first type -1 item is added, the slot
					// right behind it. Example: types [0, -4, -1, 3] give zsxjIndex 3, and
					// inserting -2 there yields [0, -4, -1, -2, 3].
					if (zsxjIndex < 0 && -1 == jobj.getLong("type")) {
						zsxjIndex = attentionItems.size();
					}
				}
				if (!TextUtils.isEmpty(unattentioncontents)) {
					JSONArray jarr2 = new JSONArray(unattentioncontents);
					for (int i = 0; i < jarr2.length(); i++) {
						JSONObject jobj = jarr2.getJSONObject(i);
						SelectableItem ci = new SelectableItem(jobj.getLong("type"), jobj
								.getString("name"), jobj.getBoolean("isdelete"));
						if (!hasMy && -4 == jobj.getLong("type")) {
							hasMy = true;
						}
						if (!hasChild && -2 == jobj.getLong("type")) {
							hasZsxj = true;
							continue;
						}
						if (!hasZsxj && -2 == jobj.getLong("type")) {
							hasZsxj = true;
						}
						unattentionItems.add(ci);
					}
				}

				// A -2 item is added only when the flag is set, neither file held one, and a type
				// -1 item was seen.
				if (! hasZsxj && hasChild && zsxjIndex >= 0) {
					SelectableItem ci = new SelectableItem(-2, activity.getString(R.string.zsxj), false);
					attentionItems.add(zsxjIndex, ci);
				}
				// Inserts the -4 item at position 1. An empty followed array makes add(1, …) throw
				// IndexOutOfBoundsException, and the catch then loads the defaults.
				if (! hasMy) {
					SelectableItem ci = new SelectableItem(-4, activity.getString(R.string.daily_attention), true);
					attentionItems.add(1, ci);
				}
			} catch (Exception e) {
				
				// Any parse failure, such as bad JSON or a missing key, replaces both lists with
				// the defaults and discards the items read so far.
				loadDefaultChannels();
			}
		} else {
			
			loadDefaultChannels();
		}
		
	}

	/**
	 * 加载默认频道
	 */
	private void loadDefaultChannels() {
		// Defaults, in order: types 0, -4, -1, -2 (only with the flag), 3, 1 and 4 as followed,
		// and -3 as not followed; the third constructor argument is the value saved as isdelete.
		attentionItems.clear();
		unattentionItems.clear();
		SelectableItem ci1 = new SelectableItem(0,activity.getString(R.string.home_all), false);
		attentionItems.add(ci1);
		SelectableItem ci0 = new SelectableItem(-4, activity.getString(R.string.daily_attention), true);
		attentionItems.add(ci0);
		SelectableItem ci2 = new SelectableItem(-1, "＠" + activity.getString(R.string.my), false);
		attentionItems.add(ci2);
		if (AppHelper.getBoolean2(activity, "cuslogin_mydata_data_haschild", false)) {
			SelectableItem ci5 = new SelectableItem(-2, activity.getString(R.string.zsxj), false);
			attentionItems.add(ci5);
		}
		SelectableItem ci3 = new SelectableItem(3, activity.getString(R.string.daily_comment), false);
		attentionItems.add(ci3);
		

		SelectableItem ci = new SelectableItem(Integer
				.parseInt("1"), activity.getString(R.string.dailyreport), true);
		attentionItems.add(ci);
		SelectableItem ci4 = new SelectableItem(Integer
				.parseInt("4"), activity.getString(R.string.visit), true);
		attentionItems.add(ci4);
		SelectableItem ci6 = new SelectableItem(-3, activity.getString(R.string.my_own), false);
		unattentionItems.add(ci6);
	}

	private void buildColumnTabs() {
		// Old tabs are removed first so that a rebuild does not duplicate them.
		contentLayout.removeAllViews();
		int count = attentionItems.size();
		columnScrollView.setParam(activity, GlobalSettings.getInstance().getScreenWidth(), 
				contentLayout, openColumnsButton, columnLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = StringUtils.dpToPx(activity, 5.0f);
			params.rightMargin = StringUtils.dpToPx(activity, 5.0f);
			ColorTrackView columnTextView = new ColorTrackView(
					this.activity, null);
			// Each tab's view id equals its index in attentionItems.
			columnTextView.setId(i);
			columnTextView
					.setText(this.attentionItems.get(i).name);
			columnTextView.setTextOriginColor(Color.rgb(102, 102, 102));
			columnTextView.setTextChangeColor(Color.rgb(0xff, 0x90, 0x08));
		
			columnTextView.setTextSize(15);
			columnTextView.setPadding(StringUtils.dpToPx(activity, 5.0f),
					StringUtils.dpToPx(activity, 5.0f),
					StringUtils.dpToPx(activity, 5.0f),
					StringUtils.dpToPx(activity, 5.0f));
			
			// Records where the type 3 channel sits. If no item has id 3, commentIndex keeps its
			// previous value.
			if (this.attentionItems.get(i).id == 3) {
				commentIndex = i;
			}
			// Reusing currentIndex keeps the selected tab highlighted across rebuilds; if
			// currentIndex is past the new count, no tab is highlighted.
			if (currentIndex == i) {
				columnTextView.setProgress(1);
			} else {
				columnTextView.setProgress(0);
			}
			// Each tab gets its own TabClickListener, built around this view.
			columnTextView.setOnClickListener(new TabClickListener(this));
			contentLayout.addView(columnTextView, i, params);
		}
	}

	private void buildFragments() {
		fragments = new ArrayList<Fragment>();
		int count = this.attentionItems.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			// Each fragment receives its channel item under the key channelItem.
			data.putSerializable("channelItem", this.attentionItems.get(i));
			DailyChannelFragment newfragment = new DailyChannelFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		// The first call creates the adapter and attaches it with the page listener; later calls
		// hand the new list to the same adapter.
		if (pagerAdapter == null) {
			pagerAdapter = new ReportFragmentPagerAdapter(
					((FragmentActivity) this.activity).getSupportFragmentManager(),
					fragments);
			viewPager.setAdapter(pagerAdapter);
			// Keeps up to three pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setOnPageChangeListener(pageChangeListener);
		} else {
			pagerAdapter.setFragments(fragments);
		}
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimationLayer() {
		// The overlay is a full-size LinearLayout added to the window's decor view, so the moving
		// cell draws above all screen content. Each animation adds a new layer.
		ViewGroup animLayout = (ViewGroup) this.activity.getWindow().getDecorView();
		LinearLayout container = new LinearLayout(this.activity);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		animLayout.addView(container);
		return container;
	}

	/**
	 * 创建视图对象
	 */
	public View createView(Activity act) {
		// The activity is stored first because refreshChannels and every helper read it.
		this.activity = act;
		LayoutInflater mInflater = act.getLayoutInflater();
		// Inflated without a parent; the caller places the returned view.
		View view = mInflater.inflate(R.layout.daily_layout_home, null);
		
		LinearLayout newsContainer = (LinearLayout) view
				.findViewById(R.id.id_daily_ll_container);

		channelLayout = (LinearLayout) view
				.findViewById(R.id.id_daily_ll_channel);

		channelGridView = (ChanelGridView) view.findViewById(R.id.id_daily_userGridView);
		otherGridView = (OtherGridView) view.findViewById(R.id.id_daily_otherGridView);
		noAddText = (TextView) view.findViewById(R.id.id_daily_tv_no_add);
		editButton = (ImageView) view
				.findViewById(R.id.id_daily_img_columns_edit);
		editButton.setOnClickListener(new EditToggleClickListener(this, view)); // 设置点击事件
		columnScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.id_daily_mColumnHSView);
		columnLayout = (RelativeLayout) view
				.findViewById(R.id.id_daily_rl_column);
		contentLayout = (LinearLayout) view
				.findViewById(R.id.id_daily_ll_content);
		openColumnsButton = (ImageView) view
				.findViewById(R.id.id_daily_img_columns_open);
		openColumnsButton.setOnClickListener(new ChannelRefreshClickListener(this)); // 设置点击事件
		closeColumnsButton = (ImageView) view
				.findViewById(R.id.id_daily_img_columns_close);
		closeColumnsButton.setOnClickListener(new EditDoneClickListener(this, view));
		viewPager = (ViewPager) view.findViewById(R.id.id_daily_mViewPager);

		

		// Runs before the no-network and comment-count views are looked up, so nothing reached
		// from here may use those fields.
		refreshChannels();
		noAuthText = (TextView) view.findViewById(R.id.id_daily_tv_noauth);
		// The login cache is cleared before hasViewPermission is asked, and the result also gates
		// setRefreshing, openSearch and openAddType.
		ReportTextUtils.clearLoginCache((Context) activity);
		this.authorized = ReportTextUtils.hasViewPermission();
		// Without permission the whole content container is hidden and only the no-permission text
		// shows.
		if (!this.authorized) {
			newsContainer.setVisibility(View.GONE);
			noAuthText.setVisibility(View.VISIBLE);
		} else {
			newsContainer.setVisibility(View.VISIBLE);
			noAuthText.setVisibility(View.GONE);
			LoginUtils.reportMenuAccess(activity, "5743865903900146783");
		}

		noNetLayout = (RelativeLayout) view
				.findViewById(R.id.id_dayly_rl_no_net);
		this.commentCountLayout = (RelativeLayout) view
				.findViewById(R.id.id_dayly_rl_comment_count);
		this.noNetText = (TextView) view.findViewById(R.id.id_dayly_tv_no_net);
		this.commentCountText = (TextView) view
				.findViewById(R.id.id_daily_tv_comment_count);
		this.commentCountIcon = (ImageView) view
				.findViewById(R.id.id_daily_iv_comment_count);
		this.updateCountLayout = (RelativeLayout) view
				.findViewById(R.id.id_daily_rl_update_count);
		this.updateCountText = (TextView) view
				.findViewById(R.id.id_daily_tv_update_count);
		// Tapping the comment-count strip is handled by DailyHintClickListener.
		commentCountLayout.setOnClickListener(new DailyHintClickListener(this));
		return view;
	}

	public void refresh() {
		// Clears the current page's approved list, then setRefreshing(false) calls syncData on it
		// when the user has permission.
		DailyChannelFragment fr = (DailyChannelFragment) this.fragments.get(currentIndex);
		fr.clearApprovedList();
		this.setRefreshing(false);
	}

	public void showUpdateTips(int recordCount) {
		// A positive count fills it into the update_tips format; zero or less shows update_tips_2
		// instead. Either text is hidden after 2000 ms by its own runnable.
		if (recordCount > 0) {
			updateCountText.setText(String.format(
					activity.getString(R.string.update_tips), recordCount + ""));
			updateCountText.setVisibility(View.VISIBLE);
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the UI thread.
			Handler handler = new Handler();
			handler.postDelayed(new HideHintRunnable(this), 2000);
		} else {
			updateCountText.setText(activity.getString(R.string.update_tips_2));
			updateCountText.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
			handler.postDelayed(new HideTipRunnable(this), 2000);
		}
	}

	/**
	 * Like the other forwarders, this throws if fragments has no entry at currentIndex.
	 */
	public void refreshItemAt(int loc, int columnId) {
		DailyChannelFragment fr = (DailyChannelFragment) this.fragments.get(currentIndex);
		fr.notifyItemChanged(loc, columnId);
	}

	public void refreshWithText(String title) {
		DailyChannelFragment fr = (DailyChannelFragment) this.fragments.get(currentIndex);
		fr.notifyTitleChanged(title);
	}

	public void refreshWithTextAt(String title, int columId) {
		DailyChannelFragment newscolumn = (DailyChannelFragment) this.fragments.get(currentIndex);
		newscolumn.notifyTypeChanged(title, columId);
	}

	public void setListData(ArrayList<ReportItem> list) {
		// Unlike the forwarders above, a failure here is caught and printed.
		try {
			DailyChannelFragment fr = (DailyChannelFragment) this.fragments.get(currentIndex);
			fr.setReports(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setRefreshing(boolean refresh) {
		// Without permission, nothing happens.
		if (this.authorized) {
			try {
				// true shows the list view and false starts syncData; in both cases enableRefresh
				// is then cleared on the same fragment.
				if (refresh) {
					DailyChannelFragment fr = (DailyChannelFragment) this.fragments
							.get(currentIndex);
					fr.showListView();
				} else {
					DailyChannelFragment fr = (DailyChannelFragment) this.fragments
							.get(currentIndex);
					fr.syncData();
				}
				DailyChannelFragment fr = (DailyChannelFragment) this.fragments
						.get(currentIndex);
				fr.enableRefresh = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes a report of the current channel; the channel's list drops it when the server has
	 * agreed.
	 */
	public void deleteDailyReport(String id, int index) {
		DailyChannelFragment fr = (DailyChannelFragment) this.fragments.get(currentIndex);
		// When the current page has no list callback, the call does nothing.
		if (fr.listCallback != null) {
			fr.listCallback.deleteReport(id);
		}
	}

	public void showNoNet() {
		noNetLayout.setVisibility(View.VISIBLE);
		noNetText.setVisibility(View.VISIBLE);
	}

	public void selectColumn(int index) {
		DailyChannelFragment fr = (DailyChannelFragment) this.fragments
				.get(index);

		// The target page's approved list is cleared before switching to it.
		fr.clearApprovedList();
		setCurrentColumn(index);

	}

	public void hideNoNet() {
		noNetLayout.setVisibility(View.GONE);
		noNetText.setVisibility(View.GONE);
	}

	public void setCurrentColumn(int index) {
		// Only the target tab is set to progress 1, and other tabs are left as they are.
		View colunView = contentLayout.getChildAt(index);
		((ColorTrackView) colunView).setDirection(0); // 设定方向
		((ColorTrackView) colunView).setProgress(1);
		viewPager.setCurrentItem(index);
	}

	public void hideCommentCount() {
		commentCountText.setText("");
		commentCountText.setVisibility(View.GONE);
		commentCountIcon.setVisibility(View.GONE);
		commentCountLayout.setVisibility(View.GONE);
	}

	public void showCommentCount(int count) {
		commentCountText
				.setText(String.format(
						activity.getString(R.string.update_tips_3),
						count + ""));
		commentCountText.setVisibility(View.VISIBLE);
		commentCountIcon.setVisibility(View.VISIBLE);
		commentCountLayout.setVisibility(View.VISIBLE);
	}

	public boolean isCommentCountShown() {
		return commentCountLayout.getVisibility() == View.VISIBLE ? true
				: false;
	}

	public void openSearch() {
		if (authorized) {
			Intent it = new Intent(activity,
					SearchDailyReportActivity.class);
			activity.startActivity(it);
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	public void openAddType() {
		if ( authorized) {
			Intent it = new Intent(activity,
					AddReportsTypeListActivity.class);
			// Started for a result with request code 0, so the activity's result handler sees the
			// outcome.
			activity.startActivityForResult(it,0);
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	/**
	 * 关注频道(类型-4)所在的索引，没有时返回-1
	 */
	public int findAttentionIndex() {
	
		int attentionIndex = -1;
		int datacount_attention = attentionItems.size();

		for (int attentionTemp = 0; attentionTemp < datacount_attention; attentionTemp++) {
		
			// Returns the first match, so a duplicate -4 item later in the list is never reported.
			if (-4 == attentionItems.get(attentionTemp).id){
				attentionIndex = attentionTemp;
				break;
			}
		}
		return attentionIndex;
		
	}

	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		// All grid clicks are ignored while editing is true.
		if (!editing) {
			switch (parent.getId()) {
			case R.id.id_daily_otherGridView: {

				// Tapping the not-followed grid adds the channel to the followed adapter at once
				// and flies a snapshot of the cell from the tapped text's position.
				final ImageView moveImageView = snapshotView(view);
				if (moveImageView != null) {
					TextView newTextView = (TextView) view
							.findViewById(R.id.chanel_item_text);
					/**
					 * 获取需要移动item的坐标位置
					 */
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final SelectableItem channel = ((ChannelAdapter) parent
							.getAdapter()).getChannel(position);// 获取点击的频道内容
					// The hide-last flag is cleared on the target adapter before the channel is
					// added.
					userAdapter.setHideLast(false);
					userAdapter.addChannel(channel);
					selectedItems.add(channel);
					// The source text is hidden at once; both runnables fire 50 ms later with the
					// same position.
					newTextView.setVisibility(View.GONE);
					Handler handler = new Handler();
					handler.postDelayed(new GridItemFlyRunnable(this, moveImageView, startLocation, position), 50);
					handler.postDelayed(new ItemsShiftBackRunnable(this, position), 50);
				}
				break;
			}
			case R.id.id_daily_userGridView: {
				//判断是否允许移动
				if ((userAdapter != null && userAdapter.editMode == false) || view.findViewById(R.id.chanel_item_delete).getVisibility() == View.INVISIBLE) {
					return;
				}

				// The first followed channel can never be moved out.
				if (position == 0 ) {
					return;
				}
				// The other grid is shown and its empty-state text hidden because it is about to
				// receive an item.
				otherGridView.setVisibility(View.VISIBLE);
				noAddText.setVisibility(View.GONE); // 添加日报渠道为空的状态TextView
				final ImageView moveImageView = snapshotView(view);
				if (moveImageView != null) {
					view.setVisibility(View.GONE);
					final TextView newTextView = (TextView) view
							.findViewById(R.id.chanel_item_text);

					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final SelectableItem channel = ((DraggableChannelAdapter) parent
							.getAdapter()).getChannel(position);
					otherAdapter.setHideLast(false);
					otherAdapter.addChannel(channel);

					// Every selectedItems entry whose id equals the moved channel's id is removed,
					// so a channel added and then removed in the same edit is no longer listed.
					if (selectedItems  != null && selectedItems.size() > 0){
						for(int i=0;i<selectedItems.size();i++){
							if (channel.id != null && channel.id.equals(selectedItems.get(i).id)) {
								selectedItems.remove(i);
							}
						}
					}
					if(lastItem != null && channel.id != null && channel.id.equals(lastItem.id)){
						groupChanged = true;
					}

					newTextView.setVisibility(View.GONE);

					Handler handler = new Handler();
					// Both runnables are posted with a 50 ms delay; one gets the snapshot, the
					// start location and the position, and the other only this view.
					handler.postDelayed(new ListItemFlyRunnable(this, moveImageView, startLocation, position), 50);
					handler.postDelayed(new AllGridItemsFlyRunnable(this), 50);
				}
				break;
			}
			default:
				break;
			}
		}
	}

}
