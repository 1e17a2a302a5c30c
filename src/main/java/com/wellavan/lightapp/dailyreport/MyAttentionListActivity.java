/*
 * Lists either the people the user follows or a recommended list, chosen by the isRecommend extra,
 * in a pull-to-refresh CustomListview. requestData sends an AttentionRequest on a
 * BlogRequestThread, and the replies go to MyAttentionListHandler; the refresh and load-more
 * listeners are separate classes that take this activity. In recommend mode a hint bar offers a
 * "see" link and a way to opt out of suggestions, and in follow mode back() reports whether any
 * follow state changed.
 */
package com.wellavan.lightapp.dailyreport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.model.AttentionItem;
import com.wellavan.lightapp.dailyreport.request.AttentionRequest;
import com.wellavan.lightapp.dailyreport.request.CancelRequest;
import com.wellavan.lightapp.dailyreport.view.AttentionAdapter;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAttentionListActivity extends WqBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	Context context;
	CustomListview listView;
	ArrayList<AttentionItem> attentionList;
	AttentionAdapter adapter;
	NoNetView noNetView;
	RelativeLayout cancelRecommendLayout;
	/**
	 * Index passed in with the recommendation; -1 means none was given, which changes what the
	 * "see" link does.
	 */
	int recommendIndex;
	
	ConfirmDialog dialog;
	public Handler handler;
	/**
	 * Must run before initView, because autoRefresh there can start a request that posts to this
	 * handler.
	 */
	private void initHandler() {
		 
 		handler = new MyAttentionListHandler(this);
	}
	
	/**
	 * Sent as params.page only when the followed list is requested.
	 */
	int page;
	//是否为推荐列表（请求类型：0推荐列表；1我的关注）
	boolean isRecommend = false;
	/**
	 * Task "0" fetches the recommended list without paging, and task "1" fetches the followed list
	 * at the current page with 100 rows per page.
	 */
	final void requestData(){
		HashMap<String,String> map = new HashMap<String,String>();
		String taskId = "1";
		if(isRecommend){
			taskId = "0";
		}else{
			map.put("params.page", String.valueOf(page));
			map.put("params.rows","100");
		}
		AttentionRequest request = new AttentionRequest(taskId,!isRecommend,map);
		BlogRequestThread thread = new BlogRequestThread(handler, request);
		thread.start();
	}
    
    
    public void initView(){
    	TitleBar titleBar =  (TitleBar)findViewById(R.id.myatte_tb);
    	// The mode is read first, because the title, the hint bars and requestData all depend on
    	// it.
    	isRecommend = getIntent().getBooleanExtra("isRecommend", false);
    	if(isRecommend){
    		recommendIndex = getIntent().getIntExtra("atteIndex", -1);
    		findViewById(R.id.rlay_attehint).setVisibility(View.VISIBLE);
    		findViewById(R.id.rlay_atte).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.toseeTv);
    		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
    		textView.getPaint().setAntiAlias(true);//抗锯齿
    		textView.setOnClickListener(this);
    		findViewById(R.id.optImg).setOnClickListener(this);
    		titleBar.setTitleText(getResources().getString(R.string.daily_recommend));
    	}else{
    		titleBar.setTitleText(getResources().getString(R.string.daily_myatte));
    	}
    	titleBar.rightContainer.setVisibility(View.GONE);
    	titleBar.buttonContainer.setVisibility(View.GONE);
    	titleBar.leftContainer.setOnClickListener(this);
    	titleBar.leftButton.setOnClickListener(this);
    	
    	// The opt-out panel starts hidden; optImg shows it and cancelTv hides it again.
    	cancelRecommendLayout = (RelativeLayout)findViewById(R.id.cancelRecommendRlay);
    	cancelRecommendLayout.setVisibility(View.GONE);
    	findViewById(R.id.nosuggestTv).setOnClickListener(this);
    	findViewById(R.id.cancelTv).setOnClickListener(this);
    	
    	noNetView = (NoNetView)findViewById(R.id.nnv_view);
    	noNetView.reloadButton.setOnClickListener(this);
    	listView = (CustomListview)findViewById(R.id.myatte_lv);
    	listView.resetState();
    	listView.setonRefreshListener(new MyAttentionRefreshListener(this));
    	listView.setonHistoryListener(new MyAttentionLoadListener(this));
    	attentionList = new ArrayList<AttentionItem>();
    	adapter = new AttentionAdapter(this,attentionList);
    	listView.setOnItemClickListener(this);
    	listView.setAdapter(adapter);
    	listView.resetState();
    	// Starts the first load as soon as the adapter is attached.
    	listView.autoRefresh();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.daily_activity_myattention_list);
    	context = this;
    	initHandler();
    	initView();
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			back();			
			break;
		case R.id.cancelTv://取消
			cancelRecommendLayout.setVisibility(View.GONE);
			break;
		case R.id.nosuggestTv://不再建议
			//退出推荐：0
			CancelRequest cancelReport = new CancelRequest("0");
			BlogRequestThread taskThread = new BlogRequestThread(handler, cancelReport);
			taskThread.start();
			break;
		case R.id.optImg://取消推荐
			cancelRecommendLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.toseeTv://查看
			// With a recommendation index, an unchanged follow list asks first whether to leave;
			// after a change it returns the index to the caller right away.
			if(recommendIndex>=0){
				if(!adapter.dataChanged){
					dialog = new ConfirmDialog(context, context.getString(R.string.res_msg_tip),context.getString(R.string.daily_suggest_noatte), ConfirmDialog.TYPE_TWO_BUTTONS, new  MyAttentionDialogClickListener(MyAttentionListActivity.this));
					dialog.setCancelText(getString(R.string.daily_notsee));
					dialog.setConfirmText(getString(R.string.daily_see));
					dialog.show();		
				}else{
					// Reuses the launching intent as the result, so the caller's original extras
					// come back with atteIndex.
					Intent sendIntent = getIntent();
			    	sendIntent.putExtra("atteIndex", recommendIndex);
			    	setResult(RESULT_OK, sendIntent);
			    	finish();
				}
			}else{
				// Without an index, only a one-button notice is shown.
				dialog = new ConfirmDialog(context, context.getString(R.string.res_msg_tip),context.getString(R.string.daily_noatte_hint), ConfirmDialog.TYPE_ONE_BUTTON, new MyAttentionCancelClickListener(this));
				dialog.setButtonText(getString(R.string.tips_know));
				dialog.show();		
			}
			break;
		// Reload shows the list again and hides the no-network view before refreshing.
		case R.id.id_newkaoqin_tv_reloaddata:
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			listView.autoRefresh();	   
			break;
		default:
			break;
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 70 returns a user whose follow state changed; the adapter toggles that user
    	// at the given position, which defaults to -1.
    	if (requestCode == 70 && resultCode == RESULT_OK) {
			String userId = data.getStringExtra("userid");
			int position = data.getIntExtra("atteposition",-1);
			adapter.toggleAttention(userId, position);
		}
    }

    @Override
    public void back() {
    	// Only the followed-list mode reports changes, and only when the adapter marked its data
    	// as changed; otherwise the result is left unset.
    	if(!isRecommend){
    		if(adapter.dataChanged){
            	setResult(RESULT_OK);
            }
    	}
    	finish();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
