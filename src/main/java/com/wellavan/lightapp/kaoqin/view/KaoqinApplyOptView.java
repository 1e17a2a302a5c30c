/*
 * Shows the attendance menu and sends each tap to another screen. Four rows open the same
 * NewKaoQinApplyActy form for a result, each set apart only by its extras. Three text options open
 * separate list screens with plain startActivity. One onClick, registered on all seven views in
 * initViews, does the routing.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyFragmentCheckActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyFragmentMeActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinCopytoFragmentActy;

/**
 * 功能描述：创建考勤操作
 */
public class KaoqinApplyOptView extends LinearLayout implements View.OnClickListener{

	public TextView shenqingOpt; //申请相关操作
	public TextView shenpiOpt; //申请审批管理
	public TextView copytoOpt; //抄送相关操作
	public LinearLayout qingjiaLayout;
	public LinearLayout waichuLayout;
	public LinearLayout chuchaiLayout;
	public LinearLayout jiabanLayout;
	/**
	 * Every constructor casts the Context to Activity, so this view can only be created from an
	 * Activity. The Activity is also needed for startActivityForResult and
	 * overridePendingTransition.
	 */
	public Activity activity;

	public KaoqinApplyOptView(Context context) {
		super(context);
		this.activity = (Activity) context;
		initViews();
	}

	public KaoqinApplyOptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
		initViews();
	}

	public KaoqinApplyOptView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity) context;
		initViews();
	}

	public void initViews(){
		// The layout is inflated without a parent and added last, after each row and option has
		// this view set as its click listener.
		View v = View.inflate(activity,R.layout.wq_newkaoqin_optlist, null);
		qingjiaLayout = (LinearLayout) v.findViewById(R.id.id_newkaoqin_lay_qingjia);
		qingjiaLayout.setOnClickListener(this);
		waichuLayout = (LinearLayout) v.findViewById(R.id.id_newkaoqin_lay_waichu);
		waichuLayout.setOnClickListener(this);
		chuchaiLayout  = (LinearLayout) v.findViewById(R.id.id_newkaoqin_lay_chuchai);
		chuchaiLayout .setOnClickListener(this);
		jiabanLayout = (LinearLayout) v.findViewById(R.id.id_newkaoqin_lay_jiaban);
		jiabanLayout.setOnClickListener(this);
		shenqingOpt = (TextView) v.findViewById(R.id.id_newkaoqin_tv_shenqingopt);
		shenqingOpt.setOnClickListener(this);
		shenpiOpt = (TextView) v.findViewById(R.id.id_newkaoqin_tv_shenpiopt);
		shenpiOpt.setOnClickListener(this);
		copytoOpt = (TextView) v.findViewById(R.id.id_newkaoqin_tv_copytoopt);
		copytoOpt.setOnClickListener(this);
		
		addView(v);	
	}
	
	/**
	 * 关闭或打开审批按钮
	 */
	public void setShenpiOptVisible(boolean enable){
		// GONE removes the option from layout entirely rather than leaving an empty gap.
		if(enable) 
			shenpiOpt.setVisibility(View.VISIBLE);	
		else
			shenpiOpt.setVisibility(View.GONE);	
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by the tapped view's id; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.id_newkaoqin_lay_qingjia:
			// Each row logs its own MobclickAgent event, then passes form_id, tab_type "1" and a
			// localized title. All four rows use request code 100, so the host's onActivityResult
			// cannot tell them apart by request code alone.
			MobclickAgent.onEvent(activity, "kq_askleave");
			Intent it = new Intent(activity,NewKaoQinApplyActy.class);
			it.putExtra("form_id", "1002");
			it.putExtra("tab_type", "1");
			it.putExtra("title", activity.getString(R.string.wq_newkaoqin_type_qingjia));
			activity.startActivityForResult(it,100);
			// The transition override must come right after the start call to apply to that
			// transition.
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_lay_waichu:
			MobclickAgent.onEvent(activity, "kq_outapply");
			Intent itWaichu = new Intent(activity,NewKaoQinApplyActy.class);
			itWaichu.putExtra("form_id", "1004");
			itWaichu.putExtra("tab_type", "1");
			itWaichu.putExtra("title", activity.getString(R.string.wq_newkaoqin_type_waichu));
			activity.startActivityForResult(itWaichu,100);
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;	
		case R.id.id_newkaoqin_lay_chuchai:
			MobclickAgent.onEvent(activity, "kq_businesstrip");
			Intent itChuchai = new Intent(activity,NewKaoQinApplyActy.class);
			itChuchai.putExtra("form_id", "1003");
			itChuchai.putExtra("tab_type", "1");
			itChuchai.putExtra("title", activity.getString(R.string.wq_newkaoqin_type_chuchai));
			activity.startActivityForResult(itChuchai,100);
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;	
		case R.id.id_newkaoqin_lay_jiaban:
			MobclickAgent.onEvent(activity, "kq_overtime");
			Intent itJiaban = new Intent(activity,NewKaoQinApplyActy.class);
			itJiaban.putExtra("form_id", "1001");
			itJiaban.putExtra("tab_type", "1");
			itJiaban.putExtra("title", activity.getString(R.string.wq_newkaoqin_type_jiaban));
			activity.startActivityForResult(itJiaban,100);
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;	
		case R.id.id_newkaoqin_tv_shenqingopt:
			MobclickAgent.onEvent(activity, "kq_applyme");
			// The list screens are opened without a result, so nothing comes back to the hosting
			// Activity.
			Intent i = new Intent(activity,NewKaoQinApplyFragmentMeActy.class);
			activity.startActivity(i);	
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_tv_shenpiopt:
			MobclickAgent.onEvent(activity, "kq_applycheck");
			Intent ic = new Intent(activity,NewKaoQinApplyFragmentCheckActy.class);
			activity.startActivity(ic);	
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;	
		case R.id.id_newkaoqin_tv_copytoopt:
			// Unlike the other options, this one logs no analytics event.
			Intent ip = new Intent(activity,NewKaoQinCopytoFragmentActy.class);
			activity.startActivity(ip);	
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}	
	}

}
