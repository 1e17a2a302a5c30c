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
import com.wellavan.lightapp.im.adapter.NoticeListAdapter2;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Screen for one notice conversation; it reloads its first page whenever the shared observable
 * notifies it.
 */
public class XiaomishuActivity extends WqBaseActivity implements View.OnClickListener, Observer {

	Context context;
	
    CustomListview listView;
    NoticeListAdapter2 adapter;
    Button unreadButton;

    String filterKey;

    List<NoticeMessage> messageList = new ArrayList<NoticeMessage>();
    int pageIndex = 0;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.im_topbar_iv_left:
                back();
                break;
            case R.id.im_topbar_tv_right:
                startActivity(new Intent(context, XiaomishuDetailActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btnToUnread:
                scrollToUnread();
                break;
        }
    }

    private ImageView leftImage;
	private TextView centerText;
	private TextView rightButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        context = XiaomishuActivity.this;
        setContentView(R.layout.im_xiaomishu_layout);
        adapter = new NoticeListAdapter2(context, messageList);
        unreadButton = (Button) findViewById(R.id.btnToUnread);
        unreadButton.setOnClickListener(XiaomishuActivity.this);

        leftImage = (ImageView) findViewById(R.id.im_topbar_iv_left);
		leftImage.setOnClickListener(this);
		
		centerText = (TextView)findViewById(R.id.im_topbar_tv_center);
		
		rightButton = (TextView) findViewById(R.id.im_topbar_tv_right);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);

        listView = (CustomListview) findViewById(R.id.customListview1);
        centerText.setText(getString(R.string.sys_msg));
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_to_person_details_bg,0,0,0);
        listView.setAdapter(adapter);
        listView.setLoadMoreEnabled(false);
        listView.setTipsPull(getString(R.string.pull_down_load));
        listView.setTipsToRefresh(getString(R.string.loosen_load));
        listView.init();
        listView.setonRefreshListener(new XiaomishuRefreshListener(this));
        listView.setOnItemClickListener(new XiaomishuItemClickListener(this));
        listView.setCustomListviewOnScrollListener(new XiaomishuScrollListener(this));
        refreshMessages();
        SharedObservableHolder.getSharedObservable().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Removes itself from the shared observable so it is no longer called back after being
        // destroyed.
        SharedObservableHolder.getSharedObservable().deleteObserver(this);
        super.onDestroy();
    }

    boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Marking is delayed by 500 ms after resume rather than done straight away.
        new Handler().postDelayed(new Runnable(){
            
            @Override
            public void run() {
                NoticeManager.getInstance(context).markConversationRead(true, ImStrings.xiaomishuId);
                
            }},500);
    }

    /**
     * Each notification bumps the unread count only while the button carries a tag, meaning it is
     * showing.
     */
    @Override
    public void update(Observable observable, Object data) {
        refreshMessages();
        if (unreadButton.getTag() != null) {
            int count = StringUtils.parseInt(String.valueOf(unreadButton.getTag()), 0);
            count++;
            unreadButton.setTag(count);
        }
        // Incoming messages count as read only while this screen is in the foreground.
        if (!paused) {
            NoticeManager.getInstance(context).markConversationRead(true, ImStrings.xiaomishuId);
        }
        
    }

    /**
     * Reset to zero when the unread button hides; nothing shown here reads it.
     */
    int pendingCount = 0;

    /**
     * Only the first call while the button is hidden sets the text and tag; later calls leave the
     * count alone.
     */
    final void showUnreadButton(int count) {
        if (unreadButton.getVisibility() != View.VISIBLE) {
            unreadButton.setVisibility(View.VISIBLE);
            unreadButton.setText(count + getString(R.string.new_msg_tips));
            unreadButton.setTag(count);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
            unreadButton.clearAnimation();
            unreadButton.startAnimation(anim);
        }
    }

    /**
     * Older pages go at the front, so the newest messages stay at the end of the list.
     */
    final void loadNextPage() {
        pageIndex++;
        List<NoticeMessage> list = NoticeManager.getInstance(context).loadMessagePage(ImStrings.xiaomishuId, pageIndex);
        if (list != null) {
            messageList.addAll(0, list);
        }
        listView.onLoadComplete("");
    }

    private boolean firstLoad = true;

    /**
     * Drops every loaded page and rereads page zero; the jump to the last row happens only on the
     * first load.
     */
    private void refreshMessages() {
        messageList.clear();
        pageIndex = 0;
        List<NoticeMessage> list = NoticeManager.getInstance(context).loadMessagePage(ImStrings.xiaomishuId, pageIndex);
        if (list != null) {
            messageList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (firstLoad) {
            // Last row index counts header and footer rows, so a list of 5 with one header selects
            // row 5.
            listView.setSelection(messageList.size() - 1 + listView.getFooterViewsCount() + listView.getHeaderViewsCount());
            firstLoad = false;
        }
    }

    /**
     * The tag holds the count of new messages; if it is missing or unparsable, one is assumed.
     */
    private void scrollToUnread() {
        int tag = StringUtils.parseInt(String.valueOf(unreadButton.getTag()), 1);
        // extra pages of 20 messages to load so the first unread one is in the list
        int pages = tag % 20 != 0 ? tag / 20 : tag / 20 + 1;
        for (int i = 0; i < pages; i++) {
            loadNextPage();
        }
        adapter.setSelectedId(filterKey);
        adapter.notifyDataSetChanged();
        // Counts back tag rows from the end, clamped at zero; with 30 rows, one header and tag 5
        // it scrolls to 25.
        int position = messageList.size() - 1 + listView.getFooterViewsCount() + listView.getHeaderViewsCount() - tag;
        listView.smoothScrollToPosition(position <= 0 ? 0 : position);
        hideUnreadButton();
    }

    /**
     * The view is hidden only after the slide-out animation ends, but the tag is cleared at once.
     */
    final void hideUnreadButton() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        unreadButton.clearAnimation();
        unreadButton.startAnimation(anim);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                unreadButton.setVisibility(View.GONE);

            }
        }, anim.getDuration());
        pendingCount = 0;
        unreadButton.setTag(null);
    }
}
