/*
 * Read-only detail screen for one loading-photo record, passed in the intent as a serialized
 * ChexiaoPayment; with no record nothing is set up. bindRecord fills each field and hides a field
 * and its divider line when its value is empty. The pictures come from payType as a
 * comma-separated list, the remark from payTime and the location text from payAccount. Tapping the
 * location opens a map screen with payAmount.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.NewKaoQinBusinesstripMapActy;
import com.wellavan.lightapp.chexiao.model.ChexiaoPayment;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.LabelViewV;

import java.util.ArrayList;
import java.util.List;

/**
 * 装车拍照详情
 */
public class ZhuangChePaiZhaoDetailActy extends WqBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
    private ImagePreview imagePreview;
	private LabelViewV labelCarNo;
	private LabelViewV labelLocation;
	private LabelViewV labelRemark;
	private LabelViewV labelSubmitUser;
	private LabelViewV labelSubmitTime;
	private ChexiaoPayment record;
	private View carNoLine;
	private View locationLine;
	private View remarkLine;
	private View submitUserLine;
	private View photoLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexiao_shoukuan_photo_detail);

		// The list screen puts the tapped record under this same key.
		record = (ChexiaoPayment) getIntent().getSerializableExtra("RECORD_ZHUANGCHEPAIZHAO_ITEM");
		
		// With no record, every view field stays null and bindRecord is never called, leaving the
		// bare layout.
		if(record != null){
			titleBar = (TitleBar) findViewById(R.id.cspd_tb);
			titleBar.leftButton.setOnClickListener(this);
			titleBar.titleText.setText(getString(R.string.loading_pic) + getString(R.string.details));
			titleBar.buttonContainer.setVisibility(View.GONE);
			titleBar.rightContainer.setVisibility(View.GONE);
			
			// 图片显示
            imagePreview = (ImagePreview) findViewById(R.id.cspd_ip_photo);
            imagePreview.setType(1);
            imagePreview.setLabel(getString(R.string.picture));
            imagePreview.setBottomLineStatus(false);
            photoLine = findViewById(R.id.cspd_view_photo_line);
			
			labelCarNo = (LabelViewV) findViewById(R.id.cspd_lvv_carno);
			labelCarNo.setLabel(getString(R.string.car_no));
			labelCarNo.setMustinput("2");
			labelCarNo.setBottomLineStatus(false);
			carNoLine = findViewById(R.id.cspd_view_carno_line);
			
			labelLocation = (LabelViewV) findViewById(R.id.cspd_lvv_location);
			labelLocation.setLabel(getString(R.string.location_position));
			labelLocation.setMustinput("2");
			labelLocation.setBottomLineStatus(false);
			labelLocation.setContentColor(Color.parseColor("#3A94EE"));//蓝色
			locationLine = findViewById(R.id.cspd_view_location_line);
			
			labelRemark = (LabelViewV) findViewById(R.id.cspd_lvv_remark);
			labelRemark.setLabel(getString(R.string.remark));
			labelRemark.setMustinput("2");
			labelRemark.setBottomLineStatus(false);
			remarkLine = findViewById(R.id.cspd_view_remark_line);
			
			labelSubmitUser = (LabelViewV) findViewById(R.id.cspd_lvv_submit_user);
			labelSubmitUser.setLabel(getString(R.string.submitter));
			labelSubmitUser.setMustinput("2");
			labelSubmitUser.setBottomLineStatus(false);
			submitUserLine = findViewById(R.id.cspd_view_submit_user_line);
			
			labelSubmitTime = (LabelViewV) findViewById(R.id.cspd_lvv_submit_time);
			labelSubmitTime.setLabel(getString(R.string.submit_time));
			labelSubmitTime.setMustinput("2");
			labelSubmitTime.setBottomLineStatus(false);
			
			bindRecord();
		}
	}
	
	private void bindRecord(){
		// payType holds the picture paths separated by commas; for example, a.jpg,b.jpg gives two
		// images. An empty payType splits into one empty entry, which the isEmpty check catches
		// first.
		String[] arr = record.payType.split(",");
		if(TextUtils.isEmpty(record.payType) || arr == null || arr.length <= 0){
			imagePreview.setVisibility(View.GONE);
			photoLine.setVisibility(View.GONE);
		}else{
			List<ImageInfo> list = new ArrayList<ImageInfo>();
			ImageInfo ii;
			// One ImageInfo is made per entry, in the order the paths appear.
			for(int i = 0; i < arr.length; i++){
				ii = new ImageInfo();
				// The thumbnail URL inserts "_small" before the last dot, e.g. "a/b.jpg" gives
				// "a/b_small.jpg"; a URL without a dot keeps the full picture.
				int dot = arr[i].lastIndexOf(".");
				String smallUrl = dot >= 0 ? arr[i].substring(0, dot) + "_small" + arr[i].substring(dot) : arr[i];
				// Both the thumbnail and the full path go through resolveUrl with the activity
				// context before display.
				ii.smallUrl = LoginConfig.getInstance().resolveUrl(mContext, smallUrl);
				ii.url = LoginConfig.getInstance().resolveUrl(mContext, arr[i]);
				list.add(ii);
			}
			imagePreview.setImages(list);
			imagePreview.setVisibility(View.VISIBLE);
			photoLine.setVisibility(View.VISIBLE);
		}
		// Each field below follows the same rule: an empty value hides both the label and its
		// divider line, and a non-empty one shows them with the value.
		if(!TextUtils.isEmpty(record.carNo)){
			labelCarNo.setContent(record.carNo);
			labelCarNo.setVisibility(View.VISIBLE);
			carNoLine.setVisibility(View.VISIBLE);
		}else{
			labelCarNo.setVisibility(View.GONE);
			carNoLine.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(record.submitName)){
			labelSubmitUser.setContent(record.submitName);
			labelSubmitUser.setVisibility(View.VISIBLE);
			submitUserLine.setVisibility(View.VISIBLE);
		}else{
			labelSubmitUser.setVisibility(View.GONE);
			submitUserLine.setVisibility(View.GONE);
		}
		// Submit time has no divider line of its own, so only the label is toggled.
		if (!TextUtils.isEmpty(record.submitTime)) {
			labelSubmitTime.setContent(record.submitTime);
			labelSubmitTime.setVisibility(View.VISIBLE);
		} else {
			labelSubmitTime.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(record.payTime)){
			labelRemark.setContent(record.payTime);
			labelRemark.setVisibility(View.VISIBLE);
			remarkLine.setVisibility(View.VISIBLE);
		}else{
			labelRemark.setVisibility(View.GONE);
			remarkLine.setVisibility(View.GONE);
		}
		
		// Only a non-empty location gets the click listener, so an empty one can never open the
		// map.
		if(!TextUtils.isEmpty(record.payAccount)){
			labelLocation.setContent(record.payAccount);
			labelLocation.setOnClickListener(this);
			labelLocation.setVisibility(View.VISIBLE);
			locationLine.setVisibility(View.VISIBLE);
		}else{
			labelLocation.setVisibility(View.GONE);
			locationLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		case R.id.cspd_lvv_location:
			// The map screen receives payAmount under location_c, along with op_type 100, not the
			// payAccount text shown on the label.
			Intent it = new Intent(mContext, NewKaoQinBusinesstripMapActy.class);
			it.putExtra("location_c", record.payAmount);
			it.putExtra("op_type", "100");
			mContext.startActivity(it);
			((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}
}
