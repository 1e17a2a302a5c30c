/*
 * Shows the history of one fixed notice conversation, loaded page by page from NoticeManager into
 * noticeList, which NoticeAdapter renders in a pull-to-load list. Pulling the list loads the next
 * page and inserts it at the front. Each notification from the shared observable triggers a full
 * reload, marks the conversation read while the screen is not paused, and raises the count kept in
 * the unread button's tag. jumpToUnread turns that count into pages to load and a row to scroll
 * to.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.imnotice.NoticeManager;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.im.adapter.NoticeAdapter;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class WQ365Activity extends WqBaseActivity implements OnClickListener ,Observer{
	
	Context context;
	private ImageView leftButton;
	private TextView titleView,rightTextView;
	CustomListview listView;
	NoticeAdapter messageAdapter;
	Button unreadButton;
	String lastQueryKey;
	List<NoticeMessage> noticeList = new ArrayList<NoticeMessage>();
	/**
	 * Index of the last page loaded; reloadMessages resets it to 0 and loadNextPage raises it.
	 */
	int pageIndex = 0;
	private boolean isPaused = false;
	int newMsgCount = 0;
	private boolean isFirstLoad = true;
	
	private void initViews(){
		
		leftButton = (ImageView)findViewById(R.id.im_topbar_iv_left);
		leftButton.setOnClickListener(this);
		titleView = ((TextView)findViewById(R.id.im_topbar_tv_center));
		rightTextView = ((TextView)findViewById(R.id.im_topbar_tv_right));
		rightTextView.setOnClickListener(this);
		rightTextView.setVisibility(View.GONE);
		unreadButton = (Button)findViewById(R.id.btnToUnread);
		unreadButton.setOnClickListener(this);
		findViewById(R.id.wonderfulTv).setOnClickListener(this);
		findViewById(R.id.starfuncTv).setOnClickListener(this);
		
		final String showfunrecommend = LoginUtils.getCustomConfig("showfunrecommend");
		// The recommendation entry stays visible only when the locale is not English and the
		// custom config value is exactly "true".
		if(Locale.ENGLISH.equals(GlobalSettings.locale) || !"true".equals(showfunrecommend)){
			findViewById(R.id.starfuncTv).setVisibility(View.GONE);
		}
		
		listView = (CustomListview)findViewById(R.id.customListview1);
		
		titleView.setText(getString(R.string.team_365));		
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_to_person_details_bg,
				0,0, 0);		
		listView.setAdapter(messageAdapter);
		listView.setLoadMoreEnabled(false);
		listView.setTipsPull(getString(R.string.pull_down_load));
		listView.setTipsToRefresh(getString(R.string.loosen_load));
		listView.resetHeader();
		listView.setonRefreshListener(new WQ365LoadMoreListener(WQ365Activity.this));
		listView.setCustomListviewOnScrollListener(new WQ365ScrollListener(WQ365Activity.this));
		
	}
	
	/**
	 * Acts only while the button is hidden, so later calls change neither the text nor the stored
	 * count; update raises the tag instead.
	 */
	final void showUnreadButton(int messageCount){
		
		// Unread button Animation
		if(unreadButton.getVisibility()!=Button.VISIBLE){
			unreadButton.setVisibility(Button.VISIBLE);
			unreadButton.setText( messageCount+getString(R.string.new_msg_tips));
			unreadButton.setTag(messageCount);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
			unreadButton.clearAnimation();
			unreadButton.startAnimation(anim);

		}
		
	}
	final  void loadNextPage(){
		
		pageIndex++;
		List<NoticeMessage> msgList = NoticeManager.getInstance(context).loadMessagePage(ImStrings.wq365ChatId, pageIndex);
		if(msgList!=null){
			// Each page is inserted at index 0, ahead of what is already loaded. The adapter is
			// not notified here; jumpToUnread does that after its loop.
			noticeList.addAll(0,msgList);
		}
		listView.completeLoading("");
	}
	private void reloadMessages(){
		
		
		noticeList.clear();
		pageIndex = 0;
		List<NoticeMessage> msgList = NoticeManager.getInstance(context).loadMessagePage(ImStrings.wq365ChatId, pageIndex);
		if(msgList!=null){
			noticeList.addAll(msgList);
			
		}
		
		messageAdapter.notifyDataSetChanged();
		if(isFirstLoad){
			// Only the first load jumps to the last row, counting header and footer views; later
			// reloads do not reposition the list.
			listView.setSelection((noticeList.size()-1+listView.getFooterViewsCount()+listView.getHeaderViewsCount()));
			isFirstLoad = false;
		}
	
	}
	
	private void jumpToUnread(){
		// The count falls back to 1 when the tag cannot be parsed, for example after it was
		// cleared to null.
		int unreadCount = StringUtils.parseIntOrDefault(String.valueOf(unreadButton.getTag()),1);
		// For example, 25 unread gives 1 extra page, 5 gives 0 and 40 gives 3.
		int jumpPage = (unreadCount%20 != 0 ? unreadCount/20 :unreadCount/20+1);
		for(int i=0;i<jumpPage;i++){
			loadNextPage();
		}
		messageAdapter.notifyDataSetChanged();
		// The target row is unreadCount rows back from the last row, clamped to 0.
		int position = noticeList.size()-1+listView.getFooterViewsCount()+listView.getHeaderViewsCount()-unreadCount;
		listView.smoothScrollToPosition(position<=0?0:position);
		hideUnreadButton();
	}
	
	 final void hideUnreadButton(){
		// Unread button Animation			
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		unreadButton.clearAnimation();
		unreadButton.startAnimation(anim);						
		// The runnable is timed to run when the slide-out animation ends. Clearing the tag now
		// stops update from counting further.
		new Handler().postDelayed( new WQ365HideUnreadButtonRunnable(WQ365Activity.this),anim.getDuration());
		newMsgCount = 0;
		unreadButton.setTag(null);
				
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.im_topbar_iv_left:
			back();
			break;
		case R.id.starfuncTv:
			ActivityNavigator.startFaqPage(WQ365Activity.this);
			break;

		case R.id.wonderfulTv:
			ActivityNavigator.startTeamPage(WQ365Activity.this);
		
			break;
	
		case R.id.btnToUnread:
			
			jumpToUnread();
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		context = this;
		setContentView(R.layout.im_wellavan_layout);	
		// The adapter must exist before initViews hands it to the list, and reloadMessages needs
		// the list, so the calls run in this order.
		messageAdapter = new NoticeAdapter(context,noticeList);
		initViews();
		reloadMessages();
		// Receive notification
		SharedObservableHolder.getSharedObservable().addObserver(this);

	}
	@Override
	protected void onDestroy() {
		
		SharedObservableHolder.getSharedObservable().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		isPaused = true;
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		isPaused = false;		
		// WQ365RefreshRunnable runs 500 ms after the activity resumes.
		new Handler().postDelayed( new WQ365RefreshRunnable(WQ365Activity.this),500);
		
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification reloads from page 0, dropping any extra pages loaded earlier.
		reloadMessages();	
		if(unreadButton.getTag()!=null){
			int count = StringUtils.parseIntOrDefault(String.valueOf(unreadButton.getTag()), 0);
			unreadButton.setTag(count+1);			
		}	
		if(!isPaused){
			NoticeManager.getInstance(context).markConversationRead(true,ImStrings.wq365ChatId);
		}

	}

}
