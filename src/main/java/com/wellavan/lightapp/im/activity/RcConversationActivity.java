package com.wellavan.lightapp.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.im.chat.ChatFragment;
import com.wellavan.lightapp.im.utils.ChatUtil;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class RcConversationActivity extends FragmentActivity implements Observer{
	
	String targetId;
	Conversation.ConversationType conversationType;
	String displayName;
	Handler typingHandler;	
	private ConversationFragment conversationFragment;
	private SharedPreferences preferences;
	private LoadingDialog progressDialog;
	Context context;
	
	private String simpleName = getClass().getSimpleName();
	// 标识是否已完成显示聊天界面。
	private boolean initialized = false;
	private final String typingText = "对方正在输入...";
	private final String talkingText = "对方正在讲话...";
	
	final  void refreshTitle(){
		// ChatUtil delivers the title through a callback that holds this activity so it can apply
		// the result.
		ChatUtil.loadChatTitle(new ConversationTitleCallback(RcConversationActivity.this));
	}
	
	private void initConversationFragment(ConversationType type,String targetId){
		
		conversationFragment = new ChatFragment();
		
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName().toLowerCase())
				.appendQueryParameter("targetId", targetId)
				.build();

		conversationFragment.setUri(uri);
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.rong_content, conversationFragment);
		// commitAllowingStateLoss does not throw if the activity state was already saved, but the
		// transaction may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	final  void setTitle(String title){
		
		TextView txt = (TextView)findViewById(R.id.name);
		txt.setText(title);
	}
	
	/**
	 * 更新标题
	 * 
	 * **/
	final void updateTitle(ConversationType conversationType,String targetId){
		// A null type, or any type other than PRIVATE and GROUP, leaves the title unchanged.
		if(conversationType!=null){
			
			if(conversationType.equals(ConversationType.PRIVATE)){
				
				updatePrivateTitle(targetId);
				
			}else if(conversationType.equals(ConversationType.GROUP)){
				
				updateGroupTitle(targetId);
			}
		}
		
	}
	
	/**
	 * 更新群组标题
	 * **/
	private void updateGroupTitle(String targetId){
		
		if(!TextUtils.isEmpty(displayName)){
			setTitle(displayName);	
		}else{
			setTitle(targetId);
		}
	}
	
	/**
	 * 更新个人聊天标题
	 * 
	 * **/
	private void updatePrivateTitle(String targetId){
		
		if(!TextUtils.isEmpty(displayName)){
			
			// The literal string "null" counts as a missing name, so the title comes from the
			// cached RongIM user info; if the cache has no entry, the title stays as it was.
			if (displayName.equals("null")) {

				if (!TextUtils.isEmpty(targetId)) {
					UserInfo userInfo = RongUserInfoManager.getInstance()
							.getUserInfo(targetId);
					if (userInfo != null) {
						setTitle(userInfo.getName());
					}
				}
			} else {
				setTitle(displayName);
			}
			
		}else{
			
			setTitle(targetId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.rc_conversation);
		context = this;
		preferences = this.getSharedPreferences("config", this.MODE_PRIVATE);
		progressDialog = new LoadingDialog(this);
		
		Intent intent = getIntent();
		// Without a data URI nothing else is set up: no fragment, no listeners and no EventCenter
		// registration. onDestroy still runs its clearing calls.
		if(null == intent || intent.getData() == null){
			return;
		}
		targetId = intent.getData().getQueryParameter("targetId");
		// The type comes from the last path segment upper-cased with Locale.US, so
		// .../conversation/group gives GROUP; a segment that is not a constant name makes valueOf
		// throw IllegalArgumentException.
		conversationType = ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
		
		refreshTitle();
		if(null != conversationType && conversationType.equals(ConversationType.GROUP)){
			findViewById(R.id.container_to_group).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.container_to_group).setVisibility(View.GONE);
		}
		findViewById(R.id.container_to_group).setOnClickListener(new GroupDetailsClickListener(RcConversationActivity.this));
		
		findViewById(R.id.llBack).setOnClickListener(new BackClickListener(RcConversationActivity.this));
		typingHandler = new Handler(new TypingMessageCallback(RcConversationActivity.this));
		RongIMClient.setTypingStatusListener(new TypingStatusWatcher(RcConversationActivity.this));
		RongMentionManager.getInstance().setMentionedInputListener(new MentionInputListener(RcConversationActivity.this));
		// init conversation fragment
		initConversationFragment(conversationType, targetId);
		EventCenter.getInstance().addObserver(this);
	}
	
	

	@Override
	protected void onDestroy() {
		// These setters are global and the listeners hold this activity, so clearing them keeps
		// later typing or mention events from reaching the destroyed activity.
		RongIMClient.setTypingStatusListener(null);
		RongMentionManager.getInstance().setMentionedInputListener(null);
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}



	@Override
	public void update(Observable observable, Object data) {
		// 如果有数据
				if (data instanceof EventCenter.EventMessage) {
					EventCenter.EventMessage event = (EventCenter.EventMessage) data;
					if ("close_activity".equals(event.name)) {
						// An empty targetClasses list addresses every observer; otherwise only the
						// listed classes react.
						if (event.targetClasses.size() == 0
								|| event.targetClasses.contains(this.getClass())) {
							this.finish();
						}

					} else if ("reinit_activity".equals(event.name)) {
						if (event.targetClasses.size() == 0
								|| event.targetClasses.contains(this.getClass())) {
							// Reinitialisation is posted to the UI thread because update runs on
							// whichever thread notified EventCenter.
							runOnUiThread(new ConversationInitRunnable(RcConversationActivity.this));
						}

					} else if ("has_data".equals(event.name)) {
						if (event.targetClasses.size() != 0
								&& event.targetClasses.contains(this.getClass())) {
						}
					}
				}
	}
}
