package com.welmerex.dailyreport;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.cache.CacheDatabase;
import com.welmerex.dailyreport.entity.CommentInfo;
import com.welmerex.dailyreport.entity.ValueItem;
import com.welmerex.dailyreport.net.RequestThread;
import com.welmerex.dailyreport.net.request.CommentListRequest;
import com.welmerex.dailyreport.net.request.CommentSupportRequest;
import com.welmerex.dailyreport.net.request.ReportRequest;
import com.welmerex.dailyreport.net.response.CommentListResponse;
import com.welmerex.dailyreport.net.response.CommentSupportResponse;
import com.welmerex.dailyreport.net.response.ReportResponse;
import com.welmerex.dailyreport.util.ReportTextUtils;
import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.base.config.AppConfig;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.core.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.kehu.view.CustomGridView;
import com.wellavan.lightapp.view.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportWithCommentActivity extends WqBaseActivity implements View.OnClickListener{
	
	CustomListview listView;
	int dataType;
	
	//主页面Blog信息
	com.welmerex.dailyreport.entity.Blog mainInfo;
	
	ArrayList comments;
	com.welmerex.dailyreport.entity.CommentAdapter commentAdapter;
	
	private ImageView headImage;
	private TextView titleView;
	private TextView nameView;
	private TextView typeView;
	private TextView dateView;
	private TextView locationView;
	private TextView contentView;
	private TextView redirectView;
	ImageView supportImage;
	private ImageView commentImage;
	RatingBar ratingBar;
	private RelativeLayout locationLayout;
	private CustomGridView imageGrid;
	private TextView copyTextView;
	private LinearLayout copyLayout;
	
	//查看评论消息
	private CommentInfo commentInfo;
	
	private ReportCallback callback;
	com.welmerex.dailyreport.view.CommentDialogFragment shareDialog;
	PopupWindow copyPopup;
	
	//查看列表入口
	private final int TYPE_MAIN = 0;
	//消息推送入口
	private final int TYPE_COMMENT = 1;
	//个人主页入口
	private final int TYPE_NEWS = 2;
	
	boolean infoChanged;
	
	private ImageView arrowView;
	private RelativeLayout supportLayout;
	private TextView supportNameView;
	private View supportLine;
	String supporterNames = "";
	
	boolean isSupportLocked = false;
	private String infoId;
	
	String startTime = "";
	String endTime = "";
	
	boolean needRefresh;
	boolean commentSubmitted;
	
	private int initialCommentCount;
	
	private static long lastClickTime;
	private SimpleDateFormat dateFormat;
	
	private String getSourceName(String source)
	{
		if (source.equals("1"))
		{
			return getString(R.string.come_iphone);
		}
		else if (source.equals("2"))
		{
			return getString(R.string.come_android);
		}
		else if (source.equals("3"))
		{
			return getString(R.string.come_web);
		}
		return "";
	}
	
	private void initViews()
	{
		ImageView leftBtn = (ImageView)findViewById(R.id.topbar_img_left);
		leftBtn.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.topbar_tv_center);
		ImageView rightButton = (ImageView)findViewById(R.id.topbar_img_right);
		rightButton.setImageResource(R.drawable.daily_topbar_refresh_selector);
		rightButton.setOnClickListener(this);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout headView = (LinearLayout)inflater.inflate(R.layout.daily_info_item_headbar, null);
		
		comments = new ArrayList(0);
		commentAdapter = new com.welmerex.dailyreport.entity.CommentAdapter(this, comments);
		commentAdapter.setOnItemClickListener(new com.welmerex.dailyreport.entity.CommentAdapter.OnItemClickListener()
		{
			@Override
			public void itemClick(int position)
			{
				final com.welmerex.dailyreport.entity.Blog item = (com.welmerex.dailyreport.entity.Blog) comments.get(position);
				Intent intent = new Intent(context, CommentReplyActivity.class);
				intent.putExtra(CommentReplyActivity.BLOB_KEY, item);
				startActivityForResult(intent, 1000);
			}
		});
		commentAdapter.setOnItemLongClickListener(new com.welmerex.dailyreport.entity.CommentAdapter.OnItemLongClickListener(){
			@Override
			public void itemLongClick(int position, View view) {
				showCopyPopup(view);
			}
		});
		
		listView = (CustomListview)findViewById(R.id.commentListView);
		listView.addHeaderView(headView);
		listView.setAdapter(commentAdapter);

		listView.setonRefreshListener( new com.welmerex.dailyreport.view.CustomListview.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Reset so a pull-to-refresh reloads just the comment list; leaving it true would
				// request the full report with stale fields and disturb the refresh that follows a
				// submitted comment.
				needRefresh = false;	// 此处只拉取评论列表其他字段非空查询会影响评论提交后刷新数据
				loadData();
			}
		});

		listView.prepare();
		
		headView.findViewById(R.id.id_view_divider).setVisibility(View.GONE);
		
		headImage = (ImageView)headView.findViewById(R.id.imageView_item);
		headImage.setOnClickListener(this);
		
		nameView = (TextView)headView.findViewById(R.id.tvItemName);
		typeView = (TextView)headView.findViewById(R.id.tweet_form);
		dateView = (TextView)headView.findViewById(R.id.tvItemDate);
		supportImage = (ImageView)headView.findViewById(R.id.id_img_support);
		supportImage.setOnClickListener(this);
		commentImage = (ImageView)headView.findViewById(R.id.id_img_comment);
		commentImage.setOnClickListener(this);
		locationView = (TextView)headView.findViewById(R.id.tv_location_text);
		contentView = (TextView)headView.findViewById(R.id.tvItemContent);
		contentView.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				showCopyPopup(v);
				return true;
			}});
		
		redirectView = (TextView)headView.findViewById(R.id.tweet_redirect);
		ratingBar = (RatingBar)headView.findViewById(R.id.score_ratingBar);
		ratingBar.setIsIndicator(true);
		locationLayout = (RelativeLayout)headView.findViewById(R.id.ll_location);
		imageGrid = (CustomGridView)headView.findViewById(R.id.gridview_main_weibo_image);
		// dataType selects the entry: TYPE_MAIN binds a full Blog from the intent, TYPE_COMMENT
		// shows only the pushed comment text, and TYPE_NEWS has just an id and type until data
		// loads. The switch relies on dataType being set before initViews runs.
		if(dataType == TYPE_MAIN)
		{
			mainInfo = (com.welmerex.dailyreport.entity.Blog)getIntent().getSerializableExtra("mainiteminfo");
			
			// Comment count on arrival, used by finishWithResult to tell whether new comments
			// appeared; a missing or non-numeric count becomes 0.
			initialCommentCount = com.welmerex.gaea.client.core.DisplayUtils.toInt(mainInfo.commentCount, 0);
			bindMainInfo(mainInfo);
		}
		else if(dataType == TYPE_COMMENT)
		{
			commentInfo = (CommentInfo)getIntent().getSerializableExtra("commentiteminfo");
			
			infoId = commentInfo.infoId;
			nameView.setText(commentInfo.displayName);
			String redirectType = getTypeName(commentInfo.infoType);
			redirectView.setText(redirectType);
			titleView.setText(redirectType);
			ReportTextUtils.setContentText(this, contentView, ReportTextUtils.formatContent(commentInfo.content,commentInfo.contentFormat, commentInfo.contentExtra),null,false,infoId,-1);
			
			imageGrid.setVisibility(View.GONE);
			locationLayout.setVisibility(View.GONE);
		}
		else if(dataType == TYPE_NEWS)
		{
			infoId = getIntent().getStringExtra("newsinfoid");
			String typeStr = getIntent().getStringExtra("newsinfotype");
			titleView.setText(getTypeName(typeStr));
		}
		findViewById(R.id.id_view_divider_bottom).setVisibility(View.GONE);
		arrowView = (ImageView)headView.findViewById(R.id.id_img_arrow);
		supportLayout = (RelativeLayout)headView.findViewById(R.id.id_relay_support);
		supportNameView = (TextView)headView.findViewById(R.id.id_tv_supportname);
		supportLine = headView.findViewById(R.id.id_view_supportline);
	}
	
	/*
	 * 弹出复制到剪切板的popuwinow
	 * */
	private void showCopyPopup(final View v){
		if (copyPopup==null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuview = inflater.inflate(R.layout.daily_popup_copy, null);
			copyLayout = (LinearLayout)menuview.findViewById(R.id.id_daily_ll_copy);
			copyTextView = (TextView)menuview.findViewById(R.id.id_daily_tv_copy);
			// Created once and reused, with match-parent width and height (-1). Each showing
			// attaches new click listeners, so the copy button always copies the view that was
			// pressed last.
			copyPopup = new PopupWindow(menuview, -1, -1);
		}
		copyPopup.setFocusable(true);
		copyPopup.setOutsideTouchable(true);
		// Needs a background drawable so outside touches and back can close the popup.
		copyPopup.setBackgroundDrawable(new BitmapDrawable());
		copyPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
		copyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				copyPopup.dismiss();
			}
		});
		copyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Only text views can be copied; for other views the popup simply closes.
				if (v instanceof TextView) {
					clipboard.setText(((TextView) v).getText());
				}
				copyPopup.dismiss();
			}
		});
	}
	
	private void bindMainInfo(com.welmerex.dailyreport.entity.Blog info)
	{
		infoId = info.id;
		nameView.setText(info.userName);
		String com_time = info.createTime == null ? null : info.createTime.trim();
		// Only timestamps of at least 19 characters are parsed, the length of the yyyy-MM-dd
		// HH:mm:ss pattern. A parse failure leaves the date text empty.
		if (com_time != null && com_time.length() >= 19)
		{
			String dateTime = "";
			try
			{
				Date banner = dateFormat.parse(com_time);
				Calendar currentDate = Calendar.getInstance();
				Calendar sourceDate = Calendar.getInstance();
				sourceDate.setTime(banner);
				
				dateTime = ReportTextUtils.formatRelativeTime(currentDate, sourceDate);
			}
			catch (Exception e)
			{
			}
			
			dateView.setText(dateTime);
		}
		
		typeView.setText(getSourceName(info.source));
		ReportTextUtils.setContentText(this, contentView, ReportTextUtils.formatContent(info.content, info.contentFormat, info.contentExtra),null,false,infoId,-1);
		
		String location = info.location;
		// Only an exact empty string hides the location row; any other value, even spaces, is
		// shown.
		if ("".equalsIgnoreCase(location)) {
			locationLayout.setVisibility(View.GONE);
		} else {
			locationLayout.setVisibility(View.VISIBLE);
			locationView.setText(location);
		}
		
		String imgUrl = info.headPath;
		ImageLoader.with(context).load(imgUrl).into(headImage);
		if(com.welmerex.gaea.client.core.DisplayUtils.isEmpty(imgUrl))
		{
			headImage.setImageResource(R.drawable.index_more_head);
		}
		else
		{
			ImageLoader.with(context).load(imgUrl).into(headImage);
		}
		
		String cate = getTypeName(info.type);
		redirectView.setText(cate);
		
		int rate = com.welmerex.gaea.client.core.DisplayUtils.toInt(info.score, 0);
		// The rating is shown only for a positive score and for types other than 2, 3 and 100.
		if(rate > 0 && !"2".equals(info.type) && !"3".equals(info.type) && !"100".equals(info.type))
		{
			ratingBar.setRating(rate);
			ratingBar.setVisibility(View.VISIBLE);
		}
		else
		{
			ratingBar.setVisibility(View.GONE);
		}
		
		titleView.setText(cate);
		
		if(info.images.size() > 0)
		{
			imageGrid.setVisibility(View.VISIBLE);
			com.welmerex.dailyreport.view.DailyImageGridAdapter adapter = new com.welmerex.dailyreport.view.DailyImageGridAdapter(this, info);
			imageGrid.setAdapter(adapter);
		}
		else
		{
			imageGrid.setVisibility(View.GONE);
		}
	}
	
	private void removeComments(ArrayList tobeRemoved){
	    comments.removeAll(tobeRemoved);
	    CacheDatabase.getInstance(this).deleteComments(tobeRemoved);
	}
	
	private Handler handler;
	
	/**
	 * 处理请求线程返回的结果
	 */
	private void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RequestThread.RequestOK:
					// Each response type is told apart by its class; all of them fall through to
					// one adapter refresh and support bar update below.
					if (msg.obj instanceof CommentListResponse) {
						comments.clear();
						comments.addAll(((CommentListResponse) msg.obj).comments);
						// Set only after the comment list is in, so the next loadData call asks
						// for the full report with the current comment count.
						needRefresh = true;
					} else if (msg.obj instanceof ReportResponse) {
						ReportResponse resp = (ReportResponse) msg.obj;
						// The server may send no report body; then the header keeps its current
						// binding and only deleted comments are applied.
						if (resp.blog != null) {
							mainInfo = resp.blog;
							bindMainInfo(mainInfo);
							infoChanged = true;
						}
						if (resp.deletedComments != null) {
							// Deleted comments are dropped from both the in-memory list and the
							// local cache so a later cache read does not bring them back.
							removeComments(resp.deletedComments);
						}
					} else if (msg.obj instanceof CommentSupportResponse) {
						// Unlocks the like button only once a like response or an error arrives.
						isSupportLocked = false;
						supporterNames = ((CommentSupportResponse) msg.obj).supporterNames;
						infoChanged = true;
					}
					commentAdapter.notifyDataSetChanged();
					updateSupportBar();
					break;
				default:
					/* 出错、任务被取消、其他 */
					isSupportLocked = false;
					ToastUtil.show(context, context.getString(R.string.comment_fail));
					break;
				}
			}
		};
	}
	
	final void updateSupportBar()
	{
		// With supporter names, the arrow and support row show, and the divider shows only if
		// comments follow. With no names, the arrow still shows when comments exist.
		if (!TextUtils.isEmpty(supporterNames))
		{
			arrowView.setVisibility(View.VISIBLE);
			
			supportLayout.setVisibility(View.VISIBLE);
			supportNameView.setText(supporterNames);
			
			if(comments.size() > 0)
				supportLine.setVisibility(View.VISIBLE);
			else
				supportLine.setVisibility(View.INVISIBLE);
		}
		else
		{	
			supportLayout.setVisibility(View.GONE);
			supportLine.setVisibility(View.GONE);
			if(comments.size() > 0 )
				arrowView.setVisibility(View.VISIBLE);
			else 
				arrowView.setVisibility(View.GONE);
		}
	}
	
	private ArrayList commentTypes = new ArrayList();
	/**
	 * Fixed codes map to built-in labels. Any other code is looked up in the cached channel files,
	 * and the second file is read only when the first is non-empty. An unknown or empty type gives
	 * "".
	 */
	private String getTypeName(String type){
		if(!TextUtils.isEmpty(type)){
			if("4".equalsIgnoreCase(type)){
				return context.getString(R.string.visit);
			}else if("1".equalsIgnoreCase(type)){
				return context.getString(R.string.dailyreport);
			}else if("5".equalsIgnoreCase(type)){
				return context.getString(R.string.weekreport);
			}else if("6".equalsIgnoreCase(type)){
				return context.getString(R.string.monthreport);
			}else if("101".equalsIgnoreCase(type))
			{
				return context.getString(R.string.tab_camera);
			}else{
				File filedir = new File(AppConfig.dataDir);
				if(!filedir.exists()){
					filedir.mkdirs();
				}
				String stringOne = FileUtils2.readFile(AppConfig.dataDir+"blogchannel_attent", context);
				String stringTwo = FileUtils2.readFile(AppConfig.dataDir+"blogchannel_notattent", context);
				
				try {
					if(!TextUtils.isEmpty(stringOne))
					{
						JSONArray firstArray = new JSONArray(stringOne);
						for (int i = 0; i < firstArray.length(); i++) {
							JSONObject obj = firstArray.getJSONObject(i);
							ValueItem item = new ValueItem(obj.getInt("type"), obj.getString("name"), obj.getBoolean("isdelete"));
							commentTypes.add(item);
						}
						if(!TextUtils.isEmpty(stringTwo))
						{
							JSONArray secondArray = new JSONArray(stringTwo);
							for (int i = 0; i < secondArray.length(); i++) {
								JSONObject obj = secondArray.getJSONObject(i);
								ValueItem item = new ValueItem(obj.getInt("type"), obj.getString("name"), obj.getBoolean("isdelete"));
								commentTypes.add(item);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error throws away every entry already added, so a bad file yields no
					// custom names instead of a partial list.
					commentTypes = new ArrayList();
				}
				
				if(commentTypes!=null && commentTypes.size()>0){
					for (int i = 0; i < commentTypes.size(); i++) {
						ValueItem item = (ValueItem) commentTypes.get(i);
						if(item!=null && item.type != null){
							if(item.type.toString().equals(type)){
								return item.name;
							}
						}
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * 刷新列表的方法
	 */
	final void refreshList(){
		listView.refresh();
	}
	
	final void loadData(){
		// needRefresh picks the request: false fetches only the comment list by infoId, true
		// fetches the whole report. Callers that want the comment list first must set it to false
		// before calling.
		if(!needRefresh){
			CommentListRequest commentReq = new CommentListRequest(infoId);
			new RequestThread(handler, commentReq).start();
		}else{
			// Second stage of a two-step load: after the comment list arrives needRefresh is true,
			// and the full report is requested with a key of id:score:commentCount, e.g. "42:3:5";
			// an empty score is sent as 0. mainInfo must be non-null here, which only the
			// TYPE_MAIN entry guarantees up front.
			ReportRequest req = new ReportRequest(startTime, endTime, String.format("%s:%s:%s", mainInfo.id,TextUtils.isEmpty(mainInfo.score)?0:mainInfo.score,comments.size()));
			req.callFrom = 0;
			new RequestThread(handler, req).start();
		}
	}
	
	/**
	 * 执行回退操作的方法
	 */
	private void finishWithResult()
	{	
		Intent intent = new Intent();
		// The caller gets RESULT_OK with the id and comment count when a comment was submitted,
		// the report or likes changed, or, on the list entry, the count grew past the value it had
		// on arrival. Otherwise no result is set.
		if(commentSubmitted || infoChanged){
			intent.putExtra("info_id", infoId);
			intent.putExtra("comment_time", ""+comments.size());
			setResult(RESULT_OK, intent);
		}else{
			if(dataType == TYPE_MAIN){
				if (comments != null && comments.size() > initialCommentCount)
				{
					intent.putExtra("info_id", infoId);
					intent.putExtra("comment_time", "" + comments.size());
					setResult(RESULT_OK, intent);
				}
			}
		}
		this.back();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// Request 20 returns picked people. Entries of type "-1" add their label, all others
			// add "@name"; each entry is followed by a space and the joined text goes into the
			// comment dialog.
			if (requestCode == 20  && data!=null) {
				ArrayList<Employee> mentions = (ArrayList<Employee>) data.getSerializableExtra("emps");
				if(mentions!=null && mentions.size() > 0){
					String text = "";
					for (int i = 0; i < mentions.size(); i++) {
						if(mentions.get(i).type != null && "-1".equals(mentions.get(i).type)){
							text = text+mentions.get(i).label+" ";
						}else{
							text = text+"@"+mentions.get(i).name+" ";
						}
					}
					shareDialog.insertText(text);
				}
			}
			break;
		// This switch is on resultCode, so this branch runs when a child activity returns result
		// code 1000.
		case 1000:
			commentAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_img_left:
			finishWithResult();
			break;
		case R.id.id_img_support:
			if (isSupportLocked) //点赞请求ok之前加锁
			{ 
				ToastUtil.show(context, getString(R.string.label_daily_22));
				break; 
			}
			
			//两次点击赞的时间间隔不足2秒时忽略本次点击
			if (System.currentTimeMillis() - lastClickTime < 2000)
				lastClickTime = System.currentTimeMillis();
			else
			{
				lastClickTime = System.currentTimeMillis();
				if(mainInfo!= null)
				{
					CommentSupportRequest supportReq = new CommentSupportRequest(mainInfo.id,mainInfo.type);
					new RequestThread(handler, supportReq).start();
				}
			}
			break;
		case R.id.id_img_comment:
			if(mainInfo!=null){
				FragmentManager fm = ((Activity)context).getFragmentManager();
				shareDialog.setTarget(mainInfo);
				shareDialog.show(fm, "custom");
			}
			break;
		case R.id.topbar_img_right:
			//refresh
			listView.refresh();
			break;
		case R.id.imageView_item:
			Intent mIntent = new Intent(this,NewPersonInfoActivity.class);
			if(mainInfo!=null){
			mIntent.putExtra("useid", mainInfo.userId);
			mIntent.putExtra("name", mainInfo.userName);
			mIntent.putExtra("smallpath", mainInfo.headPath);
			mIntent.putExtra("updatetime", mainInfo.updateTime);
			}else if(commentInfo!=null){
				mIntent.putExtra("useid", commentInfo.userId);
				mIntent.putExtra("name", commentInfo.userName);
				mIntent.putExtra("smallpath", commentInfo.headPath);
				mIntent.putExtra("updatetime", commentInfo.updateTime);
			}
			startActivityForResult(mIntent, 4114);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daily_activity_report_with_comment);
		// Registers this activity in a shared static list; onDestroy removes it again, so every
		// path that creates the screen must also let it be destroyed or the list keeps the
		// activity alive.
		ReportTextUtils.cachedList.add(this);
		
		callback = new ReportCallback(this);
		shareDialog = new com.welmerex.dailyreport.view.CommentDialogFragment(callback);
		needRefresh = false;
		commentSubmitted = false;
		infoChanged = false;
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		dataType = getIntent().getIntExtra("data_type", -1);
		initViews();
		// The handler has to exist before refreshList, which starts requests that post to it.
		initHandler();
		refreshList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ReportTextUtils.cachedList.remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishWithResult();
			break;
		default:
				break;
		}
		// Returning false after finishWithResult lets the back key go on to the default handling.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts again with the comment list, not the full report.
		needRefresh = false;
		loadData();
	}
}
