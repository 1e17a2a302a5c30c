/*
 * Shows one report with its header, pictures, likes and comments, and lets the user like it,
 * answer it or copy its text. The "data_type" extra picks how the screen was opened: from a list
 * with the whole report, from a comment message with only the commented text, or with just an id
 * and a type. In the last two cases the header is completed when the detail reply arrives.
 * Requests run on BlogRequestThread and come back through the Handler, which rebinds the header,
 * replaces or trims the comment list and redraws the support bar. The needRefresh flag chooses
 * between a full detail fetch and a request keyed by id, score and comment count. On leaving, the
 * comment count is handed back to the caller when something changed.
 */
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

import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.model.SupportUser;
import com.wellavan.lightapp.dailyreport.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.BlogDetailRequest;
import com.wellavan.lightapp.dailyreport.request.BlogSupportRequest;
import com.wellavan.lightapp.dailyreport.request.InfoKeysRequest;
import com.wellavan.lightapp.dailyreport.request.BlogDetailResponse;
import com.wellavan.lightapp.dailyreport.request.MemberListResponse;
import com.wellavan.lightapp.dailyreport.request.BlogCommentsResponse;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CommentDialogFragment;
import com.wellavan.lightapp.dailyreport.view.PhotoGridAdapter;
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
	/**
	 * Entry kind from the "data_type" extra, checked against TYPE_MAIN, TYPE_COMMENT and
	 * TYPE_NEWS. It is -1 when the extra is missing, which matches no branch in initViews.
	 */
	int dataType;
	
	//主页面Blog信息
	ReportItem mainInfo;
	
	/**
	 * Backing list of commentAdapter; the handler clears and refills it in place so the adapter
	 * keeps the same reference.
	 */
	ArrayList<CommentItem> comments;
	CommentListAdapter commentAdapter;
	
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
	private CommentItem commentInfo;
	
	private ReportCallback callback;
	CommentDialogFragment shareDialog;
	PopupWindow copyPopup;
	
	//查看列表入口
	private final int TYPE_MAIN = 0;
	//消息推送入口
	private final int TYPE_COMMENT = 1;
	//个人主页入口
	private final int TYPE_NEWS = 2;
	
	/**
	 * Set when the score or the like state changed on this screen; it makes finishWithResult
	 * return RESULT_OK.
	 */
	boolean infoChanged;
	
	private ImageView arrowView;
	private RelativeLayout supportLayout;
	private TextView supportNameView;
	private View supportLine;
	/**
	 * Comma-joined names of the people who liked the report; an empty value hides the support row.
	 */
	String supporterNames = "";
	
	/**
	 * True while a like request is in flight; set in onClick and cleared by a member-list reply or
	 * by the error branch of the handler.
	 */
	boolean isSupportLocked = false;
	/**
	 * Id of the shown report, used for the detail request, the result extras and the lookup of
	 * deleted comments.
	 */
	private String infoId;
	
	/**
	 * Both are passed unchanged to InfoKeysRequest; they are empty here.
	 */
	String startTime = "";
	String endTime = "";
	
	/**
	 * False makes the next loadData fetch the full detail; true makes it send the keyed check. A
	 * detail reply sets it; onResume and a pull clear it.
	 */
	boolean needRefresh;
	/**
	 * Here it is only cleared in onCreate and read in finishWithResult.
	 */
	boolean commentSubmitted;
	
	/**
	 * Comment count the list entry showed, used to tell whether comments were added while this
	 * screen was open.
	 */
	private int initialCommentCount;
	
	/**
	 * Static, so the two-second like debounce is shared by every instance of this screen.
	 */
	private static long lastClickTime;
	/**
	 * Created in onCreate before initViews, because bindMainInfo parses with it.
	 */
	private SimpleDateFormat dateFormat;
	
	/**
	 * Maps the terminal code to a label: "1", "2" and "3" give the iPhone, Android and web
	 * strings; any other value gives "".
	 */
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
	
	/**
	 * Wires the top bar, inflates the header as the list's first row, and fills it according to
	 * dataType. onCreate must set dataType and dateFormat before calling it.
	 */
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
		
		comments = new ArrayList<CommentItem>(0);
		commentAdapter = new CommentListAdapter(this, comments);
		// A tap opens the shared comment dialog aimed at that comment. The isAdded check keeps the
		// same fragment from being shown twice, which the fragment manager rejects.
		commentAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener()
		{
			@Override
			public void onClick(View v, Object item)
			{
				// a tap on a comment answers it
				if (item != null && !shareDialog.isAdded()) {
					shareDialog.setTarget(item);
					shareDialog.show(getFragmentManager(), "custom");
				}
			}
		});
		commentAdapter.setOnItemLongClickListener(new CommentListAdapter.OnItemLongClickListener(){
			@Override
			public void onLongClick(View view) {
				showCopyPopup(view);
			}
		});
		
		listView = (CustomListview)findViewById(R.id.commentListView);
		listView.addHeaderView(headView);
		listView.setAdapter(commentAdapter);

		// A pull clears needRefresh, so loadData asks for the full detail and the whole comment
		// list is replaced.
		listView.setonRefreshListener( new com.welmerex.dailyreport.view.CustomListview.OnRefreshListener(){
			@Override
			public void onRefresh() {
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
		// From the list the whole report is in the extra and is bound at once. Its commentTimes
		// gives the starting count, with 0 passed as the default.
		if(dataType == TYPE_MAIN)
		{
			mainInfo = (ReportItem)getIntent().getSerializableExtra("mainiteminfo");
			
			initialCommentCount = com.welmerex.gaea.client.core.DisplayUtils.toInt(mainInfo.commentTimes, 0);
			bindMainInfo(mainInfo);
		}
		else if(dataType == TYPE_COMMENT)
		{
			// From a comment message only the commented text and type are known, so pictures and
			// location are hidden and mainInfo stays null until the detail reply binds it.
			commentInfo = (CommentItem)getIntent().getSerializableExtra("commentiteminfo");
			
			infoId = commentInfo.infoId;
			nameView.setText(commentInfo.commentedName);
			String redirectType = getTypeName(commentInfo.commentedType);
			redirectView.setText(redirectType);
			titleView.setText(redirectType);
			ReportTextUtils.renderContent(this, contentView, ReportTextUtils.buildSpecialLink(commentInfo.commentedContent,commentInfo.commentedWorkId, commentInfo.commentedWorkType),null,false,infoId,-1);
			
			imageGrid.setVisibility(View.GONE);
			locationLayout.setVisibility(View.GONE);
		}
		else if(dataType == TYPE_NEWS)
		{
			// With only an id and a type, the header stays empty until the detail reply binds
			// mainInfo.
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
		// The popup is built once and reused; only the anchor view changes between calls.
		if (copyPopup==null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuview = inflater.inflate(R.layout.daily_popup_copy, null);
			copyLayout = (LinearLayout)menuview.findViewById(R.id.id_daily_ll_copy);
			copyTextView = (TextView)menuview.findViewById(R.id.id_daily_tv_copy);
			// -1 is MATCH_PARENT for both sizes, so the popup covers the screen and its outer
			// layout acts as a backdrop.
			copyPopup = new PopupWindow(menuview, -1, -1);
		}
		copyPopup.setFocusable(true);
		copyPopup.setOutsideTouchable(true);
		// On older Android versions a PopupWindow only closes on an outside touch or the back key
		// when it has a background drawable.
		copyPopup.setBackgroundDrawable(new BitmapDrawable());
		copyPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
		// Tapping the backdrop only closes the popup.
		copyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				copyPopup.dismiss();
			}
		});
		// The listener is set again on each call so the copy uses the current view v. Only
		// TextView content is copied; other views just close the popup.
		copyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (v instanceof TextView) {
					clipboard.setText(((TextView) v).getText());
				}
				copyPopup.dismiss();
			}
		});
	}
	
	/**
	 * Fills the header from a ReportItem and updates infoId. It runs on entry from the list, on
	 * each detail reply and when a new score arrives.
	 */
	private void bindMainInfo(ReportItem info)
	{
		infoId = info.id;
		nameView.setText(info.publishName);
		String com_time = info.publishTime == null ? null : info.publishTime.trim();
		// 19 is the length of "yyyy-MM-dd HH:mm:ss". Shorter values leave the date text as it was,
		// and a parse failure shows an empty date.
		if (com_time != null && com_time.length() >= 19)
		{
			String dateTime = "";
			try
			{
				Date banner = dateFormat.parse(com_time);
				Calendar currentDate = Calendar.getInstance();
				Calendar sourceDate = Calendar.getInstance();
				sourceDate.setTime(banner);
				
				dateTime = ReportTextUtils.formatTime(currentDate, sourceDate);
			}
			catch (Exception e)
			{
			}
			
			dateView.setText(dateTime);
		}
		
		typeView.setText(getSourceName(info.terminalType));
		ReportTextUtils.renderContent(this, contentView, ReportTextUtils.buildSpecialLink(info.content, info.workId, info.workType),null,false,infoId,-1);
		
		String location = info.location;
		// An empty location hides the whole location row.
		if ("".equalsIgnoreCase(location)) {
			locationLayout.setVisibility(View.GONE);
		} else {
			locationLayout.setVisibility(View.VISIBLE);
			locationView.setText(location);
		}
		
		String imgUrl = info.publishSmallFace;
		ImageLoader.with(context).load(imgUrl).into(headImage);
		// An empty URL shows the default head picture.
		if(com.welmerex.gaea.client.core.DisplayUtils.isEmpty(imgUrl))
		{
			headImage.setImageResource(R.drawable.index_more_head);
		}
		else
		{
			ImageLoader.with(context).load(imgUrl).into(headImage);
		}
		
		String cate = getTypeName(info.blogType);
		redirectView.setText(cate);
		
		int rate = com.welmerex.gaea.client.core.DisplayUtils.toInt(info.score, 0);
		// Stars show only for a positive score on types other than "2", "3" and "100". For
		// example, score "4" on type "1" shows four stars, while score "0" or type "3" hides the
		// bar.
		if(rate > 0 && !"2".equals(info.blogType) && !"3".equals(info.blogType) && !"100".equals(info.blogType))
		{
			ratingBar.setRating(rate);
			ratingBar.setVisibility(View.VISIBLE);
		}
		else
		{
			ratingBar.setVisibility(View.GONE);
		}
		
		titleView.setText(cate);
		
		if(info.pictures.size() > 0)
		{
			imageGrid.setVisibility(View.VISIBLE);
			PhotoGridAdapter adapter = new PhotoGridAdapter(this, info);
			imageGrid.setAdapter(adapter);
		}
		else
		{
			imageGrid.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Drops the deleted entries from the in-memory list and from the local cache.
	 */
	private void removeComments(ArrayList<String> tobeRemoved){
	    comments.removeAll(tobeRemoved);
	    ReportCache.getInstance(this).deleteComments(tobeRemoved);
	}
	
	/**
	 * Created in initHandler after initViews; it must exist before loadData starts a request
	 * thread, which posts to it.
	 */
	private Handler handler;
	
	/**
	 * 处理请求线程返回的结果
	 */
	private void initHandler(){
		// arg1 2001 marks a reply, and its object type selects the branch. Any other arg1 unlocks
		// the like button and shows a failure toast.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// a reply ends the list's loading (the refresh the screen or a pull started)
				listView.onRefreshComplete();
				switch (msg.arg1) {
				case 2001:
					if (msg.obj instanceof BlogDetailResponse) {
						BlogDetailResponse detail = (BlogDetailResponse) msg.obj;
						// On a detail code other than "1", the server message is shown, or the
						// fallback string if it is empty. The break skips the adapter refresh and
						// the support bar update.
						if (!"1".equals(detail.code)) {
							ToastUtil.show(context, TextUtils.isEmpty(detail.message) ? context.getString(R.string.comment_fail) : detail.message);
							break;
						}
						// The report itself comes with its comments, so the header is bound as well
						// when the screen was opened with an id only.
						if (detail.blogDetail != null && !TextUtils.isEmpty(detail.blogDetail.header.id)) {
							mainInfo = detail.blogDetail.header;
							bindMainInfo(mainInfo);
						}
						// The list is refilled in place, so a reply without comments leaves it
						// empty.
						comments.clear();
						if (detail.blogDetail != null && detail.blogDetail.comments != null) {
							comments.addAll(detail.blogDetail.comments);
						}
						supported = "1".equals(detail.supportFlag);
						supporterNames = joinNames(detail.supporters);
						// After a full detail, the next loadData that does not follow a pull or a
						// resume sends the keyed check instead.
						needRefresh = true;
					} else if (msg.obj instanceof BlogCommentsResponse) {
						BlogCommentsResponse resp = (BlogCommentsResponse) msg.obj;
						// A new score of the report is shown; deleted comments are dropped from
						// both the in-memory list and the local cache.
						if (mainInfo != null && resp.blogScores != null && resp.blogScores.containsKey(mainInfo.id)) {
							mainInfo.score = resp.blogScores.get(mainInfo.id);
							bindMainInfo(mainInfo);
							infoChanged = true;
						}
						// Deleted comments come grouped by report id; only this report's group is
						// applied.
						if (resp.deletedCommentsByBlog != null && resp.deletedCommentsByBlog.get(infoId) != null) {
							removeComments(resp.deletedCommentsByBlog.get(infoId));
						}
					} else if (msg.obj instanceof MemberListResponse) {
						// The lock is released for success and failure alike. On code "1" the like
						// state flips and the returned member list becomes the new supporter
						// names.
						isSupportLocked = false;
						MemberListResponse members = (MemberListResponse) msg.obj;
						if ("1".equals(members.code)) {
							supported = !supported;
							supporterNames = joinNames(members.members);
							infoChanged = true;
						} else {
							ToastUtil.show(context, TextUtils.isEmpty(members.message) ? context.getString(R.string.comment_fail) : members.message);
						}
					}
					// Reached for every 2001 reply except a failed detail, so the list and the
					// support bar always reflect the latest data.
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
	
	boolean supported;

	/** The names of the people who liked the report, as the support bar shows them. */
	private String joinNames(ArrayList<SupportUser> users) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; users != null && i < users.size(); i++) {
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(users.get(i).name);
		}
		return names.toString();
	}

	/**
	 * With supporters, the arrow and the row show, and the divider shows only when there are
	 * comments (otherwise INVISIBLE, so it keeps its space). Without supporters, the row and
	 * divider are gone and the arrow shows only when there are comments.
	 */
	final void updateSupportBar()
	{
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
	
	/**
	 * Channel entries read from the cache files in getTypeName; entries are appended each time the
	 * fallback path runs.
	 */
	private ArrayList commentTypes = new ArrayList();
	/**
	 * Codes "4", "1", "5", "6" and "101" map to fixed strings; for example, "5" gives the week
	 * report label. Other codes are looked up by id in the cached channel files. An empty code or
	 * no match gives "".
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
				// The data directory is created so the file reads below have a place to look.
				File filedir = new File(AppConfig.dataDir);
				if(!filedir.exists()){
					filedir.mkdirs();
				}
				String stringOne = FileUtils2.readFile(AppConfig.dataDir+"blogchannel_attent", context);
				String stringTwo = FileUtils2.readFile(AppConfig.dataDir+"blogchannel_notattent", context);
				
				try {
					// The second file is only read when the first one has content.
					if(!TextUtils.isEmpty(stringOne))
					{
						JSONArray firstArray = new JSONArray(stringOne);
						for (int i = 0; i < firstArray.length(); i++) {
							JSONObject obj = firstArray.getJSONObject(i);
							SelectableItem item = new SelectableItem(obj.getLong("type"), obj.getString("name"), obj.getBoolean("isdelete"));
							commentTypes.add(item);
						}
						if(!TextUtils.isEmpty(stringTwo))
						{
							JSONArray secondArray = new JSONArray(stringTwo);
							for (int i = 0; i < secondArray.length(); i++) {
								JSONObject obj = secondArray.getJSONObject(i);
								SelectableItem item = new SelectableItem(obj.getLong("type"), obj.getString("name"), obj.getBoolean("isdelete"));
								commentTypes.add(item);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commentTypes = new ArrayList();
				}
				
				if(commentTypes!=null && commentTypes.size()>0){
					for (int i = 0; i < commentTypes.size(); i++) {
						SelectableItem item = (SelectableItem) commentTypes.get(i);
						if(item!=null && item.id != null){
							// The long id is compared as text: id 12 matches "12" but not "012".
							if(item.id.toString().equals(type)){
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
		// Asks the list to start its refresh.
		listView.refresh();
	}
	
	/**
	 * The keyed branch needs mainInfo to be set. Example: id "88", empty score and 3 comments give
	 * the key "88:0:3"; pageSize 0 is set on that request.
	 */
	final void loadData(){
		if(!needRefresh){
			BlogDetailRequest commentReq = new BlogDetailRequest(infoId);
			new BlogRequestThread(handler, commentReq).start();
		}else{
			InfoKeysRequest req = new InfoKeysRequest(startTime, endTime, String.format("%s:%s:%s", mainInfo.id,TextUtils.isEmpty(mainInfo.score)?0:mainInfo.score,comments.size()));
			req.pageSize = 0;
			new BlogRequestThread(handler, req).start();
		}
	}
	
	/**
	 * 执行回退操作的方法
	 */
	private void finishWithResult()
	{	
		// RESULT_OK carries info_id and the current comment count as a string. When none of the
		// conditions hold, no result is set.
		Intent intent = new Intent();
		if(commentSubmitted || infoChanged){
			intent.putExtra("info_id", infoId);
			intent.putExtra("comment_time", ""+comments.size());
			setResult(RESULT_OK, intent);
		}else{
			// From the list, a grown count alone is enough. For example, opened with commentTimes
			// "5" and now holding 6 comments, the result is sent; with 5 or fewer it is not.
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
			// Request 20 returns chosen people in "emps". An entry of type "-1" adds its label and
			// a space; others add "@", the name and a space. All of it is inserted into the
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
		// Result code 1000 only redraws the comment list.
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
			// While a like request is pending, further taps only show a toast.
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
					isSupportLocked = true;
					// "0" removes the like when the report is already liked, and "1" adds it.
					// supported flips only when the reply succeeds.
					BlogSupportRequest supportReq = new BlogSupportRequest(mainInfo.id, mainInfo.blogType, supported ? "0" : "1");
					new BlogRequestThread(handler, supportReq).start();
				}
			}
			break;
		case R.id.id_img_comment:
			// The comment dialog opens only once mainInfo is known, so it is aimed at the report
			// itself.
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
			// Opens the profile of the publisher or of the commented person, with request code
			// 4114; the comment entry has no avatar path or update time to pass.
			Intent mIntent = new Intent(this,NewPersonInfoActivity.class);
			if(mainInfo!=null){
			mIntent.putExtra("useid", mainInfo.publishId);
			mIntent.putExtra("name", mainInfo.publishName);
			mIntent.putExtra("smallpath", mainInfo.publishSmallFace);
			mIntent.putExtra("updatetime", mainInfo.faceTime);
			}else if(commentInfo!=null){
				mIntent.putExtra("useid", commentInfo.commentedId);
				mIntent.putExtra("name", commentInfo.commentedName);
				mIntent.putExtra("smallpath", "");
				mIntent.putExtra("updatetime", "");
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
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daily_activity_report_with_comment);
		// The screen is registered in activityStack here and removed in onDestroy.
		ReportTextUtils.activityStack.add(this);
		
		callback = new ReportCallback(this);
		shareDialog = new CommentDialogFragment();
		shareDialog.setCallback(callback);
		needRefresh = false;
		commentSubmitted = false;
		infoChanged = false;
		
		// dateFormat and dataType must be set before initViews reads them, and the handler must
		// exist before refreshList can lead to a request.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		dataType = getIntent().getIntExtra("data_type", -1);
		initViews();
		initHandler();
		refreshList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ReportTextUtils.activityStack.remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key goes through the same result path as the top-left button.
		case KeyEvent.KEYCODE_BACK:
			finishWithResult();
			break;
		default:
				break;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume fetches the full detail, so comments added on other screens show up.
		needRefresh = false;
		loadData();
	}
}
