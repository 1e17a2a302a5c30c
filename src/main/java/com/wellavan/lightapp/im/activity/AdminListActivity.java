/*
 * Shows the notices of a single conversation (ImStrings.managerHelpChatId) that NoticeManager
 * loads page by page. The first page is placed at the bottom and each pull-to-refresh puts an
 * older page above it. The activity observes the shared observable from onCreate until onDestroy.
 * Each update reloads the first page, raises the pending unread count and marks the conversation
 * read while the activity is in the foreground. The unread button keeps its count in its tag:
 * showUnreadButton sets it, tapping loads enough pages and scrolls to it, and hideUnreadButton
 * clears it.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Context;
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
import com.wellavan.lightapp.im.adapter.NoticeListAdapter;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息中心-小秘书
 * 
 * 显示该用户的消息列表
 * 
 */
public class AdminListActivity extends WqBaseActivity implements
		View.OnClickListener, Observer {

	Context context;
	/**
	 * Passed to adapter.setUserId in scrollToUnread before the list is redrawn.
	 */
	String keyword;

	CustomListview listView;
	NoticeListAdapter adapter;

	/**
	 * The same list instance is handed to the adapter in onCreate; every load changes it in place,
	 * so the adapter only shows the changes once it is notified.
	 */
	List<NoticeMessage> notices = new ArrayList<NoticeMessage>();

	Button unreadButton;

	/**
	 * Index of the most recent page fetched; reloadNotices resets it to 0 and loadNextPage
	 * increments it before fetching.
	 */
	int page = 0;

	private TextView rightTextView;
	private ImageView backButton;
	private TextView titleView;

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.im_topbar_iv_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.im_topbar_tv_center);
		rightTextView = (TextView) findViewById(R.id.im_topbar_tv_right);
		rightTextView.setOnClickListener(this);
		unreadButton = (Button) findViewById(R.id.btnToUnread);
		unreadButton.setOnClickListener(this);
		listView = (CustomListview) findViewById(R.id.customListview1);

		titleView.setText(getString(R.string.im_admin_list));
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.im_to_person_details_bg, 0, 0, 0);
		rightTextView.setVisibility(View.GONE);

		// The adapter must already exist here, which is why onCreate builds it before calling
		// initViews.
		listView.setAdapter(adapter);

		listView.setLoadMoreEnabled(false);
		listView.setTipsPull(getString(R.string.pull_down_load));
		listView.setTipsToRefresh(getString(R.string.loosen_load));

		listView.hideFooter();

		listView.setonRefreshListener(new AdminListLoadListener(this));

		listView.setOnItemClickListener(new AdminListItemClickListener(this));

		listView.setCustomListviewOnScrollListener(new AdminScrollListener(this));
	}

	/**
	 * Acts only while the button is hidden, so a second call while it is visible leaves the text
	 * and tag unchanged.
	 */
	final void showUnreadButton(int number) {
		if (unreadButton.getVisibility() != View.VISIBLE) {
			unreadButton.setVisibility(View.VISIBLE);
			unreadButton.setText(number + getString(R.string.new_msg_tips));
			unreadButton.setTag(number);
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.slide_right_in);
			unreadButton.clearAnimation();
			unreadButton.startAnimation(anim);
		}
	}

	/** 加载下一页数据 */
	final void loadNextPage() {
		// Incrementing before the fetch means the first call after a reload requests page 1, since
		// page 0 is already shown.
		page++;
		// get messages page by page
		List<NoticeMessage> notices = NoticeManager.getInstance(context)
				.loadMessagePage(ImStrings.managerHelpChatId, page);
		if (notices != null) {
			// The older page is inserted at index 0 so it sits above the existing rows; a null
			// page leaves the list as it was.
			this.notices.addAll(0, notices);
		}
		listView.onRefreshComplete("");
	}

	private void reloadNotices() {
		notices.clear();
		page = 0;
		List<NoticeMessage> notices = NoticeManager.getInstance(context)
				.loadMessagePage(ImStrings.managerHelpChatId, page);
		if (notices != null) {
			this.notices.addAll(notices);
		}
		adapter.notifyDataSetChanged();
		// Selects the last row, with header and footer counts added; for example 20 notices, 1
		// header and 0 footers give position 20.
		listView.setSelection(this.notices.size() - 1
				+ listView.getFooterViewsCount() + listView.getHeaderViewsCount());
	}

	private void scrollToUnread() {
		// The tag holds the unread count; a missing or unparsable tag counts as 1.
		int count = StringUtils
				.parseInt(String.valueOf(unreadButton.getTag()), 1);
		// Divides the unread count by 20 to get a number of extra pages; e.g. 25 gives 1, 40 gives
		// 40/20+1 = 3, and 5 gives 0.
		int num = count % 20 != 0 ? count / 20 : count / 20 + 1;
		for (int i = 0; i < num; i++) {
			loadNextPage();
		}
		adapter.setUserId(keyword);
		adapter.notifyDataSetChanged();

		// Counts back from the last row by the unread count; e.g. 30 notices, 1 header, 0 footers,
		// count 5 gives 29+1-5 = 25, and negatives clamp to 0.
		count = notices.size() - 1 + listView.getFooterViewsCount()
				+ listView.getHeaderViewsCount() - count;
		listView.smoothScrollToPosition(count <= 0 ? 0 : count);
		hideUnreadButton();
	}

	final void hideUnreadButton() {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_out);
		unreadButton.clearAnimation();
		unreadButton.startAnimation(anim);
		// HideUnreadButtonTask is delayed by the slide-out duration so the animation plays before
		// it runs.
		new Handler().postDelayed(new HideUnreadButtonTask(this), anim.getDuration());
		newMessageCount = 0;
		// A null tag stops update from incrementing the count until showUnreadButton sets it
		// again.
		unreadButton.setTag(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnToUnread:
			scrollToUnread();
			break;
		case R.id.im_topbar_iv_left:
			back();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppHelper.requestNoTitle(this);
		context = this;
		setContentView(R.layout.im_xiaomishu_layout);
		adapter = new NoticeListAdapter(context, notices);
		initViews();
		// Runs after initViews because it uses listView; the observer is added last, once the list
		// is ready for update.
		reloadNotices();
		SharedObservableHolder.getSharedObservable().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the observer stops the shared observable from calling update on a destroyed
		// activity.
		SharedObservableHolder.getSharedObservable().deleteObserver(this);
		super.onDestroy();
	}

	private boolean paused = false;

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	int newMessageCount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// DelayedResumeTask runs 500 ms after the activity resumes.
		new Handler().postDelayed(new DelayedResumeTask(this), 500L);
	}

	@Override
	public void update(Observable observable, Object data) {

		// Every notification reloads from page 0, which drops any older pages loaded earlier.
		reloadNotices();
		// Only counts while a tag is set; the button text is not changed here.
		if (unreadButton.getTag() != null) {
			int number = StringUtils.parseInt(String.valueOf(unreadButton
					.getTag()), 0) + 1;
			unreadButton.setTag(number);
		}
		// While paused, new messages stay unread.
		if (!paused) {
			// make messages read
			NoticeManager.getInstance(context).markConversationRead(true,
					ImStrings.managerHelpChatId);
		}
	}

}
