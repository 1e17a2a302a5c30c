/*
 * A header bar with a back image and a two-tab switch whose state lives in selectType, 1 for the
 * left tab and 2 for the right. All clicks go through the one onClick. A tab click restyles both
 * tabs and reports the new type to HeadTabListener only when the selection actually changes. A
 * click on the back image is forwarded to HeadBackListener. setSelectType applies the same styling
 * without any callback, and setUnchangeableHead replaces the tab pair with a fixed title.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class CustomerSelectHeadView extends LinearLayout implements
		View.OnClickListener {

	private TextView leftTab, rightTab, titleView;
	/**
	 * Becomes 3 when setSelectType gets any value other than 1 or 2; then neither tab click passes
	 * its guard, so tab clicks do nothing.
	 */
	public int selectType = 1;// 1 -我的 2-全部
	private HeadTabListener tabListener;
	private HeadBackListener backListener;
	private Context context;
	private LinearLayout centerLayout;

	/**
	 * 返回回调
	 */
	public interface HeadBackListener {
		/**
		 * The header calls onBack, which by default forwards to onBackClick, so an implementer may
		 * override either one; with neither overridden a back press does nothing.
		 */
		default void onBack() { onBackClick(); }
		default void onBackClick() { }
	}

	/**
	 * 更新列表回调
	 */
	public interface HeadTabListener {
		/**
		 * The header calls onTabSelected, which by default forwards to onTabChanged, so overriding
		 * either one receives the new type, 1 or 2.
		 */
		default void onTabSelected(int type) { onTabChanged(type); }
		default void onTabChanged(int type) { }
	}

	public CustomerSelectHeadView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public CustomerSelectHeadView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public CustomerSelectHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.cm_select_head_layout, this);
		ImageView backImage = (ImageView) layout
				.findViewById(R.id.cm_topbar_img_left);
		centerLayout = (LinearLayout) layout.findViewById(R.id.cm_head_center);
		leftTab = (TextView) layout.findViewById(R.id.cm_head_center_l);
		rightTab = (TextView) layout.findViewById(R.id.cm_head_center_r);
		titleView = (TextView) layout.findViewById(R.id.cm_select_title);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_head_center_l:
			// Clicking the tab that is already selected changes nothing and fires no callback; the
			// right-tab case below follows the same rule.
			if (selectType == 2) {
				selectType = 1;
				leftTab.setBackgroundResource(R.drawable.cm_head_left_selected);
				leftTab.setTextColor(Color.parseColor("#ffffff"));
				rightTab.setBackgroundResource(R.drawable.cm_head_right_unselected);
				rightTab.setTextColor(Color.parseColor("#ff9008"));
				if (tabListener != null) {
					tabListener.onTabSelected(1);
				}
			}
			break;
		case R.id.cm_head_center_r:
			if (selectType == 1) {
				selectType = 2;
				leftTab.setBackgroundResource(R.drawable.cm_head_left_unselected);
				leftTab.setTextColor(Color.parseColor("#ff9008"));
				rightTab.setBackgroundResource(R.drawable.cm_head_right_selected);
				rightTab.setTextColor(Color.parseColor("#ffffff"));
				if (tabListener != null) {
					tabListener.onTabSelected(2);
				}
			}
			break;
		case R.id.cm_topbar_img_left:
			if (backListener != null) {
				backListener.onBack();
			}
			break;
		}
	}

	/**
	 * 设置返回监听
	 * 
	 * @param listener
	 */
	public void setBackListener(HeadBackListener listener) {
		backListener = listener;
	}

	/**
	 * 设置回调监听
	 * 
	 * @param listener
	 */
	public void setHeadTabListener(HeadTabListener listener) {
		tabListener = listener;
	}

	/**
	 * 设置默认状态 1- 我拥有的云终端 2- 全部云终端
	 * 
	 * @param type
	 */
	public void setSelectType(int type) {
		// Only the styling and selectType change here; tabListener is not called, so this suits
		// setting the starting state.
		if (type == 1) {
			selectType = 1;
			leftTab.setBackgroundResource(R.drawable.cm_head_left_selected);
			leftTab.setTextColor(Color.parseColor("#ffffff"));
			rightTab.setBackgroundResource(R.drawable.cm_head_right_unselected);
			rightTab.setTextColor(Color.parseColor("#ff9008"));
		} else if (type == 2) {
			selectType = 2;
			leftTab.setBackgroundResource(R.drawable.cm_head_left_unselected);
			leftTab.setTextColor(Color.parseColor("#ff9008"));
			rightTab.setBackgroundResource(R.drawable.cm_head_right_selected);
			rightTab.setTextColor(Color.parseColor("#ffffff"));
		} else {
			// Any other type hides the tabs and shows the select_cm title, the same as
			// setUnchangeableHead("1").
			selectType = 3;
			setUnchangeableHead("1");
		}
	}
	/**
	 * 修改标签头部
	 * @param type 1 门店
	 * 			   2 经销商
	 * 			   3 店面
	 */
	public void setUnchangeableHead(String type){
		// A type other than "1", "2" or "3" changes nothing, leaving the tabs or an earlier title
		// as they were.
		if("1".equals(type)){
			centerLayout.setVisibility(GONE);
			titleView.setVisibility(VISIBLE);
			titleView.setText(getContext().getString(R.string.select_cm));
		}else if("2".equals(type)){
			centerLayout.setVisibility(GONE);
			titleView.setVisibility(VISIBLE);
			titleView.setText(getContext().getString(R.string.select_agency));
		}else if("3".equals(type)){
			centerLayout.setVisibility(GONE);
			titleView.setVisibility(VISIBLE);
			titleView.setText(getContext().getString(R.string.cm_str_select_terminal_stores));
		}
	}
	
}
