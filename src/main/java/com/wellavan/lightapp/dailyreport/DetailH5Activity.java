/*
 * Shows one report as a web page in a WebView, with a native panel under it for the author, type,
 * star score, likes and comments, all fetched from the server. onCreate reads the intent extras,
 * builds the views, starts a detail request on a BlogRequestThread, and then loads the page with
 * the login token sent as an auth-code header, added to the user agent and set as an x-token
 * cookie. Replies come back to ActivityHandler on the main thread, which fills the shared fields
 * mMaininfo, commentList, is_support and isModify. When the comment dialog changes something,
 * SupportRefreshListener reloads the detail, and back() hands the score, list position and
 * isModify flag back to the caller.
 */
package com.wellavan.lightapp.dailyreport;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.model.CommentBundle;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.request.BlogDetailRequest;
import com.wellavan.lightapp.dailyreport.request.BlogDetailResponse;
import com.wellavan.lightapp.dailyreport.request.BlogSupportRequest;
import com.wellavan.lightapp.dailyreport.request.MemberListResponse;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CommentDialogFragment;
import com.wellavan.lightapp.dailyreport.view.OnChannelChangeListener;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DetailH5Activity extends WqBaseActivity implements View.OnClickListener {
	
	WebView webview;
	ScrollView scrollView1;
	private String title = "";
	private String mUrl = "";
	
	//顶部作者信息
	private CircleImageView imageView_item;
	private TextView name;
	private TextView time;
	private RatingBar score_ratingBar;
	
	private TextView tweet_redirect;
	
	//点赞
	private boolean is_support = false;
	private int position = 0;
	private ImageView senior_visit_support_iv;
	
	//评论列表
	private LinearLayout comment_list_ll;
	private CommentListAdapter commentAdapter;
	CommentDialogFragment dialogFragment;
	private ArrayList<CommentItem> commentList;
	
	private String page_title = "";
	private RelativeLayout id_relay_support;
	private TextView id_tv_supportname;
	private View id_view_supportline;
	
	/**
	 * Starts as the comment_id extra and is replaced by the header id on each detail reply;
	 * getSupportCommentData requests whatever value it holds at that moment.
	 */
	private String info_id;
	/**
	 * Created before initView, because initView already starts a request that posts to this
	 * handler.
	 */
	private ActivityHandler handler;
	
    ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
    
    private ReportItem mMaininfo;
    /**
     * True until the first detail reply arrives, so that only later reloads count as changes and
     * scroll the page.
     */
    private boolean firstIn = true;
    /**
     * Sent back to the caller in back(); set after a successful like toggle or after any detail
     * reload that follows the first one.
     */
    private boolean isModify = false;
    /**
     * Star score of the header, kept so that back() can apply the same visibility rule as
     * addInfoDeatail.
     */
    private int score=0;
    /**
     * List position from the "position" extra; it stays -1 when the extra is absent and is only
     * returned with the score.
     */
    private int newPosition=-1;
    
	/**
	 * Holds the activity through a WeakReference, so a reply that arrives after the activity has
	 * been collected is dropped by the null check and does not keep the activity alive.
	 */
	static class ActivityHandler extends Handler {
		private WeakReference<DetailH5Activity> activityRef;
		  
		public ActivityHandler(DetailH5Activity activity){
			this.activityRef = new WeakReference<DetailH5Activity>(activity);  
		}
		
		@Override
		public void handleMessage(Message msg) {
			final DetailH5Activity activity = activityRef.get();
			if (activity != null) {			
			switch (msg.what) {
				// Like toggle reply; on success the supporter row, the panel visibility and the
				// like icon are all updated from this one reply.
				case 7:
      			{  

      		        MemberListResponse rsp = (MemberListResponse) msg.obj;
      				if (rsp.getEnabled()) {
      					if ("1".equals(rsp.code)) {//"1"代表点赞成功
      					    activity.isModify = true;
      			if(rsp.members.size()>0){
      			activity.id_relay_support.setVisibility(View.VISIBLE);
      					   //显示点赞人
                    	ReportTextUtils.showMembers(activity, activity.id_tv_supportname, rsp.members);
      			}else{
      				activity.id_relay_support.setVisibility(View.GONE);
      				}
      					   // The comment panel stays visible while there is either a comment or a
      					   // supporter; e.g. 0 comments and 2 members keeps it shown.
      					   if(activity.commentList.size()<=0&&rsp.members.size()<=0){
      					activity.comment_list_ll.setVisibility(View.GONE);
      					   }else{
      						activity.comment_list_ll.setVisibility(View.VISIBLE);  
      					   }
      					    // The icon is flipped locally rather than read from the reply, so it
      					    // stays correct only while is_support matches the server state.
      					    if (activity.is_support == true) {//切换点赞状态和点赞图片
      						activity.is_support = false;
      						activity.senior_visit_support_iv
      								.setImageResource(R.drawable.daily_img_support_n);
      					} else {
      						activity.is_support = true;
      						activity.senior_visit_support_iv
      								.setImageResource(R.drawable.daily_img_support_p);
      					}
      					} else{
      						// A failure with no message falls back to the generic send-error text;
      						// when getEnabled is false the same text is shown.
      						if(TextUtils.isEmpty(rsp.message)){
      					        CustomToast.showToast(activity, activity.getString(R.string.res_conn_send_error));
      						}else{
      						CustomToast.showToast(activity, rsp.message);	
      						}
      					}
      				} else {
      					CustomToast.showToast(activity, activity.getString(R.string.res_conn_send_error));
      				}
      	          
				}
					break;
					
				// Detail reply: it refreshes the header, the comment list, the like state and the
				// supporter list together.
				case 4: {
		
					BlogDetailResponse rsp = (BlogDetailResponse) msg.obj;
                    if("1".equals(rsp.code)){
                    	
                    CommentBundle commentBundle = rsp.blogDetail;
                    if (commentBundle != null) {
                    	
                    	// 评论信息
                    	activity.mMaininfo = commentBundle.header;	                    	
                    	activity.addInfoDeatail(commentBundle.header);
						
                    	//评论，回复内容
                        if (commentBundle.comments == null) {
                        	commentBundle.comments = new ArrayList<CommentItem>();
                        }
                        
                        // The list is cleared and refilled rather than reassigned, because the
                        // adapter holds this same list instance.
                        activity.commentList.clear();
                        if(commentBundle.comments.size() > 0){
                			activity.commentList.addAll(commentBundle.comments);
                			activity.commentList.size();
                		}
                		
                		// 设置隔离线
                		if(activity.commentList.size() > 0) {
                			activity.id_view_supportline.setVisibility(View.VISIBLE);
                		}
                		else {
                			activity.id_view_supportline.setVisibility(View.GONE);
                		}
                		
                		// Only a supportFlag of exactly "1" counts as liked; a missing flag or any
                		// other value shows the unliked icon.
                		if (!TextUtils.isEmpty(rsp.supportFlag) && "1".equals(rsp.supportFlag)) {//判断返回是点过赞图标还是没点赞图标
                			activity.is_support = true;
    						activity.senior_visit_support_iv.setImageResource(R.drawable.daily_img_support_p);//点过赞，显示的图标
                		}
                		else {
                			activity.is_support = false;
    						activity.senior_visit_support_iv.setImageResource(R.drawable.daily_img_support_n);//没点过赞，显示的图标
                		}
                		
                		if(rsp.supporters.size() > 0){
                			activity.id_relay_support.setVisibility(View.VISIBLE);
                			//显示点赞人
                			ReportTextUtils.showMembers(activity, activity.id_tv_supportname, rsp.supporters);
                		}else {
							activity.id_relay_support.setVisibility(View.GONE);
						}
                		// The adapter is only notified when there is something to show; when both
                		// lists are empty the whole panel is hidden below instead.
                		if (rsp.supporters.size() > 0 || commentBundle.comments.size()>0) {
                			activity.commentAdapter.notifyDataSetChanged();//直接刷新评论列表
							
						}
                		
                		if (rsp.supporters.size() == 0&&commentBundle.comments.size()<=0) {//隐藏无评论的时候
                			activity.comment_list_ll.setVisibility(View.GONE);
                		}else {
							activity.comment_list_ll.setVisibility(View.VISIBLE);
						}  
                		
                		// Any reply after the first one comes from a dialog-driven reload, so it
                		// marks the report as changed and posts the scroll after layout.
                		if(!activity.firstIn){
                			activity.isModify = true;
                			activity.scrollView1.post(new DetailH5ScrollRunnable(this,activity));  
                		}else{
                		activity.firstIn = false;
                		}
					}
					}else{
						CustomToast.showToast(activity, rsp.message);
					}
				}
				break;
				
				default:
					break;
				}
			}  
		}
	}
						
	/**
	 * Fills the author row from the header: the id, the name, a relative time, the avatar, the
	 * type label and the star rating.
	 */
	private void addInfoDeatail(ReportItem item){
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		info_id = item.id;
		name.setText(item.publishName);
		
		String datestr = item.publishTime == null ? null : item.publishTime.trim();
	    // Strings shorter than 19 characters, the length of the yyyy-MM-dd HH:mm:ss pattern, leave
	    // the time text untouched; a parse failure sets it to an empty string.
	    if (datestr != null && datestr.length() >= 19) {
			String timeStr = "";
			try {
				Date date = format.parse(datestr);
				Calendar now = Calendar.getInstance();
				Calendar tmp = Calendar.getInstance();
				tmp.setTime(date);		
			    timeStr = ReportTextUtils.formatTime(now, tmp);
			   } catch (Exception e) { 
			}
			time.setText(timeStr);		
		}
		
		String url = item.publishSmallFace;
		StringUtils.displayImage(
				mContext,imageView_item, url);

		// 显示类型
		String tweet_type = getType(item.blogType);
		
        // A blogType that getType does not map, such as "7", yields "" and so falls back to the
        // server's blogTypeName.
        if(TextUtils.isEmpty(tweet_type)&& !TextUtils.isEmpty(item.blogTypeName)){
        	tweet_type = item.blogTypeName;	
        }
        
		tweet_redirect.setText(tweet_type);
		score=StringUtils.parseInt(item.score, 0);
		// Ratings show only for a positive score on types other than "2", "3" and "100"; e.g.
		// score 4 on type "1" shows four stars, while the same score on type "2" hides the bar.
		if (score > 0
				&& !"2".equals(item.blogType)//是分享的
				&& !"3".equals(item.blogType)//评论类型
				&& !"100".equals(item.blogType) 
				) {
			score_ratingBar.setRating(score);
			score_ratingBar.setVisibility(View.VISIBLE);
		} else {
			score_ratingBar.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Each call starts a new thread; the reply arrives as case 4 of ActivityHandler.
	 */
	private void getSupportCommentData() {
		BlogDetailRequest request = new BlogDetailRequest(info_id);
		BlogRequestThread requestThread = new BlogRequestThread(handler,
				request);
		requestThread.start();
	}
	
	
		
	// 读取传入的参数
	private void initData() {
	
		if(getIntent().hasExtra("title")){		
			title = getIntent().getStringExtra("title");
		}
		if(getIntent().hasExtra("url")){
			mUrl = getIntent().getStringExtra("url");			
		}
		

		if(getIntent().hasExtra("comment_id")){
			info_id = getIntent().getStringExtra("comment_id");			
		}
		
		// The position stays -1 unless the caller passes it.
		if(getIntent().hasExtra("position")){
			newPosition=getIntent().getIntExtra("position",-1);			
		}
		
	}
	
	private void initView() {
		
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
		//topbar
		ImageView topbar_img_left = (ImageView) findViewById(R.id.topbar_img_left);
		TextView topbar_tv_center = (TextView) findViewById(R.id.topbar_tv_center);
		ImageView topbar_img_right = (ImageView) findViewById(R.id.topbar_img_right);
		topbar_img_right.setVisibility(View.GONE);
		topbar_tv_center.setText(title);
		topbar_img_left.setOnClickListener(this);

		webview = (WebView) findViewById(R.id.webview);
		
		SupportRefreshListener refreshListener = new SupportRefreshListener();
		dialogFragment = new CommentDialogFragment();
		dialogFragment.setOnChannelChangeListener(refreshListener);
		
		LinearLayout support_comment_ll = (LinearLayout)findViewById(R.id.support_comment_ll);
		LinearLayout senior_visit_support = (LinearLayout) findViewById(R.id.senior_visit_support);
		senior_visit_support_iv = (ImageView) findViewById(R.id.senior_visit_support_iv);
		LinearLayout senior_visit_comment = (LinearLayout) findViewById(R.id.senior_visit_comment);
		comment_list_ll = (LinearLayout)findViewById(R.id.comment_list_ll);
		ListViewInScroller comment_list = (ListViewInScroller)findViewById(R.id.comment_list);
		id_relay_support=(RelativeLayout)findViewById(R.id.id_relay_support);	
		id_tv_supportname=(TextView)findViewById(R.id.id_tv_supportname);

		id_view_supportline = (View)findViewById(R.id.id_view_supportline);
		
		
		support_comment_ll.setVisibility(View.VISIBLE);
		senior_visit_support.setOnClickListener(this);
		senior_visit_comment.setOnClickListener(this);
		
		// Starts empty; the detail reply fills this same instance in place.
		commentList = new ArrayList<CommentItem> (0);
        commentAdapter =new CommentListAdapter(this, commentList);
        commentAdapter.setCompact(true);
		commentAdapter.setOnItemClickListener(new DetailH5ItemClickListener(this));
		commentAdapter.setOnItemLongClickListener(new DetailH5EmptyClickListener(this));
        comment_list.setAdapter(commentAdapter);
		imageView_item = (CircleImageView) findViewById(R.id.imageView_item);
		imageView_item.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(io.rong.imkit.R.id.time);
		score_ratingBar=(RatingBar)findViewById(R.id.score_ratingBar);
		tweet_redirect = (TextView) findViewById(R.id.tweet_redirect);
		
		// The first detail request is made here, so the reply that clears firstIn is the one from
		// opening the screen.
		getSupportCommentData();
	}
	
	private void setWebView() {
		
        // Exposes a DetailH5Holder to the page's JavaScript under the name wqwebview.
        webview.addJavascriptInterface(new DetailH5Holder(this), "wqwebview");
        
        webview.setWebViewClient(new DetailH5WebViewClient(this));
		
		WebSettings webSettings = webview.getSettings();
		String ua = webSettings.getUserAgentString();
		// The marker check keeps the version and token from being appended twice when the settings
		// already hold an extended user agent.
		if (!ua.contains("WqAppVersion")) {
		ua += " WqAppVersion/"
				+ GlobalSettings.getInstance().getSoftVersion()+" WqAc/"+LoginConfig.getInstance().getToken(this);
		webSettings.setUserAgentString(ua);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("auth-code", LoginConfig.getInstance().getToken(this));
	    // A timestamp parameter is appended, so each opening requests a different URL; the same
	    // final URL is used for the cookies and for the load.
	    mUrl = LoginUtils.absoluteUrl(mUrl);
	    mUrl=mUrl+"&time="+System.currentTimeMillis();
	    synCookies(mUrl);	
		webSettings.setJavaScriptEnabled(true);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

		// The token goes out both as the auth-code header here and as the x-token cookie set by
		// synCookies.
		webview.loadUrl(mUrl,map);
	}
	
	@Override
	public void onBackPressed() {
		
		back();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_img_left:
			back();
			break;
			
		case R.id.imageView_item://点击yemian进入他自已的页面
			if(mMaininfo!=null){
			Intent intent = new Intent(DetailH5Activity.this,
					NewPersonInfoActivity.class);
			intent.putExtra("useid", mMaininfo.publishId);
			startActivity(intent);
			}
			break;	
		
		//点赞 
		case R.id.senior_visit_support:		
				//双击判定
			long curTime = System.currentTimeMillis();
			// Taps within 1000 ms of the previous tap are ignored but still reset the timer; e.g.
			// taps at 0, 600 and 1200 ms send only the first one.
			if (curTime - lastClickTime < 1000) {
				lastClickTime = System.currentTimeMillis();
				break;
			}
			lastClickTime = System.currentTimeMillis();
				// "1" asks to like and "0" to remove the like, chosen from the state currently
				// shown.
				String supportFlg = is_support ? "0" : "1";
				
				if(mMaininfo!=null){
					BlogSupportRequest request = new BlogSupportRequest(
							mMaininfo.id,
							mMaininfo.blogType, supportFlg);
					BlogRequestThread reqThread = new BlogRequestThread(
							handler, request);
					reqThread.start();	
				}		
			break;	
			
			// 评论
		case R.id.senior_visit_comment:
			
			// Liking and commenting do nothing until the first detail reply has set mMaininfo.
			if(mMaininfo!=null){
			FragmentManager fm = getFragmentManager();
			dialogFragment.setReportItem(mMaininfo);
			dialogFragment.show(fm,"custom");
			}
			
			break;	
			
		default:
			break;
		}
	}
	
	/**
	 * Static, so the tap timer is shared by every instance of this activity.
	 */
	private static long lastClickTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
	
		setContentView(R.layout.activity_detail_h5);
		
		// The intent extras must be read first, because initView uses the title and the comment
		// id, and setWebView uses the URL.
		initData();
		handler = new ActivityHandler(this);
		initView();
		setWebView();
	}
	
	/**
	 * Copies every cookie from GlobalSettings onto the URL with Path=/, replacing the x-token
	 * value with the current token when that token is non-empty. If no x-token cookie is present,
	 * one is added with the token, even an empty one. A present x-token cookie with an empty token
	 * is written unchanged.
	 */
	public void synCookies(String url) {	
		CookieSyncManager.createInstance(webview.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		ArrayList<String> list = new ArrayList<String>();
		StringUtils.split(
				GlobalSettings.getInstance().cookies, ';', list);	    
	    FileLog.writeErrorLog("token detailh5 url:"+url);
	    String token=LoginConfig.getInstance().getZkToken(this);
	    boolean replaced=false;
	    
	    for(int i=0;i<list.size();i++){
	    
			String cookie=list.get(i);
			if (cookie.startsWith("x-token=")){
				if(!StringUtils.isEmpty(token)){
					cookie=String.format("x-token=%s", token);
					FileLog.writeErrorLog("token detailh5 after");	
					replaced=true;
				}else{
				 	FileLog.writeErrorLog("token detailh5 noreplace");
				 	replaced=true;
			 }	
		}
	      cookieManager.setCookie(url,cookie+";Path=/");
        }
		if(!replaced){
		   String cookie=String.format("x-token=%s", token);
		   cookieManager.setCookie(url,cookie+";Path=/");
		   FileLog.writeErrorLog("token detailh5 add");
		}
	    CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * Maps a blogType code to its label string; e.g. "5" gives the weekreport text, and any
	 * unlisted code gives "".
	 */
	public String getType(String type) {
		return type.equals("1") ? getString(R.string.dailyreport)
				: type.equals("2") ? getString(R.string.share)
						: type.equals("3") ?  getString(R.string.daily_comment)
								: type.equals("4") ? getString(R.string.visit)
										: type.equals("5") ? getString(R.string.weekreport)
												: type.equals("6") ? getString(R.string.monthreport)
														: type.equals("100") ? getString(R.string.customer)
																: type.equals("101") ? getString(R.string.tab_camera)
																		: "";
	}
	
	// 评论点赞刷新回调
	class SupportRefreshListener implements OnChannelChangeListener{

		/**
		 * Both callbacks just reload the whole detail; the position argument is ignored.
		 */
		@Override
		public void onDataChanged() {
			getSupportCommentData();
		}

		@Override
		public void onPositionChanged(int paramInt) {
			getSupportCommentData();
		}
	}
		
         /**
          * Closes the screen with RESULT_OK every time. The score, position and id are added only
          * under the same rule that decides whether the rating bar is shown.
          */
         @Override
         public void back() { 
        	 Intent intent =new Intent();
        	 if(mMaininfo!=null){
        		 if(score>0
        					&& !"2".equals(mMaininfo.blogType)//是分享的
        					&& !"3".equals(mMaininfo.blogType)//评论类型
        					&& !"100".equals(mMaininfo.blogType) ){
        			 intent.putExtra("score", score);  
                	 intent.putExtra("position", newPosition); 
                	 intent.putExtra("id", mMaininfo.id); 
        		 }   		                
        	 }  
        	 intent.putExtra("isModify", isModify);
             setResult(RESULT_OK, intent);
             finish(); 
             DetailH5Activity.this.overridePendingTransition(
					R.anim.slide_left_in, R.anim.slide_right_out);
             
		}
       
         @Override
   		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   			super.onActivityResult(requestCode, resultCode, data);
   			switch (requestCode) {
   			// Request code 20 returns chosen employees, which are turned into text for the comment
   			// box.
   			case 20:
   				if (resultCode == RESULT_OK && data != null) {
	                   ArrayList<EmployeeInfo> allInfos =  (ArrayList) data.getSerializableExtra("emps");
	                   if (allInfos != null && allInfos.size() > 0) {
	                	   String textStr = "";
							// Entries of type "-1" add their displayName and all others add
							// "@userName", each followed by a space; e.g. group "A" and user "b"
							// give "A @b ".
							for (int i = 0; i < allInfos.size(); i++) {
								if (allInfos.get(i).type != null
										&& "-1".equals(allInfos.get(i).type)) {
									textStr = textStr
											+ allInfos.get(i).displayName + " ";
								} else {
									textStr = textStr
											+ "@"
											+ allInfos.get(i).userName
											+ " ";
								}

							}
							// Passed as one string to the comment dialog's input field.
							dialogFragment.setInputText(textStr);
	                   }
   			}
   				break;
   			default:
   				break;
   			}
   		}
	
}
