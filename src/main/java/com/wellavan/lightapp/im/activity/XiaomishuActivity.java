/*
 * Shows the notice conversation stored under ImStrings.xiaomishuChatId as a list filled page by
 * page from NoticeManager into messageList, which is the list given to the adapter. Page 0 is
 * loaded on create and on each refresh, and loadNextPage puts each further page above the rows
 * already shown. The activity observes the shared observable from onCreate to onDestroy: each
 * notification reloads page 0, raises the unread count kept in the button's tag while a count is
 * set, and marks the conversation read unless the activity is paused.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.imnotice.NoticeManager;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.im.adapter.XiaomishuNoticeAdapter;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 小秘书
 */
public class XiaomishuActivity extends WqBaseActivity implements View.OnClickListener, Observer {

	Context context;

	private ImageView leftIcon;
	private TextView titleText;

	private TextView rightText;
	CustomListview listView;
	XiaomishuNoticeAdapter adapter;
	Button unreadButton;

	String filterKey;
	/**
	 * Handed to the adapter in onCreate; loads clear it or add to it in place.
	 */
	List<NoticeMessage> messageList = new ArrayList<NoticeMessage>();
	/**
	 * Last page index loaded: set to 0 by refreshMessages and raised by one on each loadNextPage.
	 */
	int pageIndex = 0;

	/**
	 * Set from onPause until onResume; while it is set, update() does not mark the conversation
	 * read.
	 */
	private boolean paused = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_topbar_iv_left:
			back();
			break;
		case R.id.im_topbar_tv_right:
            Intent intent = new Intent(context, XiaomishuDetailActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.btnToUnread:
			scrollToUnread();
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

		setContentView(R.layout.im_xiaomishu_layout);

		// The adapter must exist before initViews, which attaches it to the list.
		adapter = new XiaomishuNoticeAdapter(context, messageList);

		initViews();
		refreshMessages();

		// Paired with deleteObserver in onDestroy, so the shared observable stops calling this
		// activity once it is destroyed.
		SharedObservableHolder.getSharedObservable().addObserver(this);
	}
	
	
	private void initViews(){
		leftIcon = (ImageView) findViewById(R.id.im_topbar_iv_left);
        leftIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.im_topbar_tv_center);
        rightText = (TextView)findViewById(R.id.im_topbar_tv_right);
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.GONE);
        unreadButton = (Button) findViewById(R.id.btnToUnread);
        unreadButton.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.customListview1);
        titleText.setText(getString(R.string.sys_msg));
        rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_to_person_details_bg, 0, 0, 0);
        
        listView.setAdapter(adapter);
        listView.setLoadMoreEnabled(false);
        listView.setTipsPull(getString(R.string.pull_down_load));
		listView.setTipsToRefresh(getString(R.string.loosen_load));
        listView.enableRefresh();

		listView.setonRefreshListener(new XiaomishuLoadMoreListener(this));

		listView.setOnItemClickListener(new XiaomishuItemClickListener(this));
		
		listView.setCustomListviewOnScrollListener(new XiaomishuScrollListener(this));

	}

	/**
	 * Does nothing while the button is already visible, so a second call keeps the first count.
	 * The count goes into the tag, which scrollToUnread reads and update increments.
	 */
	final void showUnreadButton(int unreadCount) {
		if (unreadButton.getVisibility() != View.VISIBLE) {
			unreadButton.setVisibility(View.VISIBLE);
			unreadButton.setText(unreadCount+getString(R.string.new_msg_tips));
			unreadButton.setTag(unreadCount);
			Animation shiftIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
			unreadButton.clearAnimation();
			unreadButton.startAnimation(shiftIn);
		}
	}

	/**
	 * pageIndex is raised before the load, so the first call after a refresh fetches page 1. A
	 * null page leaves the list unchanged, but the index still advances. This method stops the
	 * refresh indicator but does not notify the adapter; scrollToUnread does that after its loop.
	 */
	final void loadNextPage() {
		pageIndex++;
		List<NoticeMessage> nextPageMessages = NoticeManager.getInstance(context).loadMessagePage(ImStrings.xiaomishuChatId, pageIndex);
		if (nextPageMessages != null) {
			messageList.addAll(0, nextPageMessages);
		}
		listView.onRefreshComplete("");
	}

	/**
	 * Drops every row, including pages added by loadNextPage, and reloads page 0 only.
	 */
	private void refreshMessages() {
		messageList.clear();
		pageIndex = 0;
		List<NoticeMessage> nextPageMessages = NoticeManager.getInstance(context).loadMessagePage(ImStrings.xiaomishuChatId, pageIndex);
		if (nextPageMessages != null) {
			messageList.addAll(nextPageMessages);
		}
		adapter.notifyDataSetChanged();

		// Only the first load jumps to the last row. Example: 20 rows, one header and no footer
		// select position 19 + 0 + 1 = 20.
		if (firstLoad) {
			listView.setSelection(messageList.size() - 1 + listView.getFooterViewsCount() + listView.getHeaderViewsCount());
			firstLoad = false;
		}
	}

	/**
	 * This field is declared after its first use, but field initializers run when the object is
	 * built, before onCreate, so the first refreshMessages call sees true.
	 */
	private boolean firstLoad = true;

	private void scrollToUnread() {
		int unreadCount = StringUtils.parseInt(String.valueOf(unreadButton.getTag()), 1);
		int pagesToLoad = 0;
		// Example: 45 unread gives 45 % 20 = 5, so 45 / 20 = 2 pages; 40 unread gives 0, so 40 /
		// 20 + 1 = 3 pages.
		if (unreadCount % 20 != 0) {
			pagesToLoad = unreadCount / 20;
		} else {
			pagesToLoad = unreadCount / 20 + 1;
		}
		for (int i = 0; i < pagesToLoad; i++) {
			loadNextPage();
		}
		adapter.setSelectedId(filterKey);
		adapter.notifyDataSetChanged();
		// Counts unreadCount rows back from the last position and clamps at 0. Example: 60 rows,
		// one header, no footer and 45 unread give 59 + 0 + 1 - 45 = 15.
		int toSelect = messageList.size() - 1 + listView.getFooterViewsCount() + listView.getHeaderViewsCount() - unreadCount;
		listView.smoothScrollToPosition(toSelect <= 0 ? 0 : toSelect);
		hideUnreadButton();
	}
	
	int pendingCount = 0;

	/**
	 * The runnable is posted with the slide-out animation's duration as its delay, so its work on
	 * the button comes after the animation. Clearing the tag stops update() from counting until
	 * showUnreadButton stores a new count.
	 */
	final void hideUnreadButton() {
		Animation shiftOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		unreadButton.clearAnimation();
		unreadButton.startAnimation(shiftOut);
		new Handler().postDelayed(new XiaomishuHideUnreadButtonRunnable(this), shiftOut.getDuration());
		pendingCount = 0;
		unreadButton.setTag(null);
	}

	@Override
	protected void onDestroy() {
		SharedObservableHolder.getSharedObservable().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// The reload runs 500 ms later through XiaomishuRefreshRunnable rather than inside
		// onResume.
		new Handler().postDelayed(new XiaomishuRefreshRunnable(this), 500);

	}

	@Override
	public void update(Observable observable, Object data) {
		refreshMessages();
		// The count only grows while a tag is stored, that is from showUnreadButton until
		// hideUnreadButton.
		if (unreadButton.getTag() != null) {
			int unreadCount = StringUtils.parseInt(String.valueOf(unreadButton.getTag()), 0);
			unreadCount++;
			unreadButton.setTag(unreadCount);
		}
		if (!paused) {
			NoticeManager.getInstance(context).markConversationRead(true, ImStrings.xiaomishuChatId);
		}

	}

}
