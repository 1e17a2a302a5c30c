/*
 * Explains to the user why a new customer cannot be added as entered, and lets them choose what to
 * do next. The "cmType" extra picks the mode: 1 shows a single repeated customer from the
 * "repeatCustomer" extra, and 2 lists similar and nearby customers that were placed in the shared
 * ObjectCache. Each button closes the screen with a result code the caller acts on: 1, 3 or 4.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.ObjectCache;
import com.wellavan.lightapp.kehu.model.RepeatCustomer;
import com.wellavan.lightapp.kehu.model.SimilarCustomerAdapter;

import java.util.ArrayList;

public class CMReAddCustomerActivity extends WqBaseActivity implements View.OnClickListener{

	private TextView topRightView;
	private ImageView backButton;
	private TextView titleView;
	private TextView repeatTipsView;
	private TextView quitAddView;
	private TextView centerView, rightView;
	/**
	 * Stays 0 when the extra is missing, and then neither view is filled in.
	 */
	private int customerType = 0;//1 :重复客户  2 ，相似客户
	private ListView similarListView;
	private LinearLayout repeatLayout;
	private ObjectCache dataManager;
	
	/**
	 * Lists are read from ObjectCache under "cm_similar_clients" and "cm_nearby_clients"; either
	 * may be null.
	 */
	private ArrayList similarClients;
	private ArrayList nearbyClients;

	private Intent intent;
	public  void initViews(){
		backButton = (ImageView)findViewById(R.id.cm_topbar_img_left);
		titleView = (TextView)findViewById(R.id.cm_topbar_tv_center);
		topRightView = (TextView)findViewById(R.id.cm_topbar_tv_right);
		backButton.setOnClickListener(this);
		topRightView.setVisibility(View.GONE);
		
		repeatTipsView = (TextView)findViewById(R.id.cm_repeat_tips_content);
		quitAddView = (TextView)findViewById(R.id.cm_repeat_quit_add);
		centerView = (TextView)findViewById(R.id.cm_repeat_center_tv);
		rightView = (TextView)findViewById(R.id.cm_repeat_right_tv);
		quitAddView.setOnClickListener(this);
		centerView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		
		
		repeatLayout = (LinearLayout)findViewById(R.id.cm_similar_repeat);
		similarListView = (ListView)findViewById(R.id.cm_similar_listview);
		
		
		
	}
	/**
	 * Runs after initViews in onCreate, because both show methods write to the views found there.
	 */
	public void initData(){
		intent = getIntent();
		customerType = intent.getIntExtra("cmType", 0);

		dataManager = ObjectCache.getInstance();
		similarClients = new ArrayList();

		similarClients = (ArrayList)dataManager.get("cm_similar_clients");
		nearbyClients = (ArrayList)dataManager.get("cm_nearby_clients");

		
		if(customerType == 1){
			showRepeatView();
		}
		else if(customerType == 2){
			showSimilarView();
		}
	}
	
	public void showRepeatView(){
		titleView.setText("重复客户");
		centerView.setVisibility(View.GONE);
		rightView.setText("返回修改");
		similarListView.setVisibility(View.GONE);
		repeatLayout.setVisibility(View.VISIBLE);
		// The extra must be present, because its fields are read without a null check.
		RepeatCustomer customerSource = (RepeatCustomer) intent.getSerializableExtra("repeatCustomer");
		TextView name = (TextView)findViewById(R.id.cm_similar_layout_name);
		TextView address = (TextView)findViewById(R.id.cm_similar_layout_addr);
		TextView linkman = (TextView)findViewById(R.id.cm_similar_layout_linkman);
		TextView manager = (TextView)findViewById(R.id.cm_similar_layout_manager);
		
		linkman.setVisibility(View.GONE);
		// A non-blank name takes precedence over the code; if both are blank, the name and tip
		// texts keep their layout values.
		if(customerSource.name != null && customerSource.name.trim().length() > 0){
			name.setText(customerSource.name);
			repeatTipsView.setText("您创建的客户与以下客户名称相同，建议放弃创建或者返回修改");
		}
		else if(customerSource.code != null && customerSource.code.trim().length() > 0){
			name.setText(customerSource.code);
			repeatTipsView.setText("您创建的客户与以下客户编码相同，建议放弃创建或者返回修改");			
		}
		
		address.setText(TextUtils.isEmpty(customerSource.addr) ? "暂无地址" : customerSource.addr);
		if (TextUtils.isEmpty(customerSource.managerName)) {
			//没有客户经理信息，不显示这条记录
			manager.setVisibility(View.GONE);
		} else {
			//显示客户经理信息
			manager.setVisibility(View.VISIBLE);
			manager.setText("客户经理："+ customerSource.managerName);
		}
	}
	
	public void showSimilarView(){

		similarListView.setVisibility(View.VISIBLE);
		repeatLayout.setVisibility(View.GONE);
		titleView.setText("相似客户");
		repeatTipsView.setText("系统找到了以下相似客户");
		centerView.setVisibility(View.VISIBLE);
		rightView.setText("继续创建");

		// A "tab" marker item is added between the similar and nearby lists, but only when there
		// are nearby clients and a similar list exists; the nearby clients are appended to the
		// cached similar list itself.
		if (nearbyClients != null && nearbyClients.size()>0 && similarClients != null) {
			RepeatCustomer c = new RepeatCustomer();
			c.itemType = "tab";
			similarClients.add(c); //添加一个标签
			similarClients.addAll(nearbyClients);
		}
		SimilarCustomerAdapter adapter = new SimilarCustomerAdapter(this, similarClients);

		similarListView.setAdapter(adapter);
		// The cache is emptied once the adapter holds the lists, so they can be read only once.
		dataManager.clear();
	}
	/**
	 * Result codes: back and the centre button give 1, "quit" gives 4, and the right button gives
	 * 1 in repeat mode and 3 in similar mode, with no result set for any other type.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cm_topbar_img_left:
			setResult(1);
			back();
			break;
		case R.id.cm_repeat_quit_add:
			setResult(4);			
			back();
			break;
		case R.id.cm_repeat_center_tv:
			setResult(1);			
			back();
			break;
		case R.id.cm_repeat_right_tv:
			if(customerType == 1){
				setResult(1);			
			}else if(customerType == 2){
				setResult(3);
			}

			back();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.prepareActivity(this);
		setContentView(R.layout.cm_repeat_add_customer_tips);
		
		initViews();
		
		initData();
		
	}

	

}
