/*
 * Lays out one row with a title on the left and plain text content, built in initViews from
 * whatever createView returns and added at full width with wrapped height. The shown text is the
 * value: setValue and setContent write it, and getValue reads it back unchanged. setPadding and
 * setBottomLineStatus also work with layouts that lack llView or bottomLineTwo.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

/**
 * <p/>SyBaseLabelView.java
 * <p/>一行两列自定义CM组件，标题＋文本
 */
public class SyBaseLabelView extends CMCustomView {
	protected TextView titleView;
	protected TextView contentView;

	public View rootView;
	public View bottomLine;
	public View contentLayout;
	
	public SyBaseLabelView(Context context) {
		super(context, null);
		initViews();
	}
	
	public SyBaseLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * 初始化ＵＩ组件
	 */
	private void initViews() {
		
		// createView can be overridden and runs from the constructors, before subclass fields are
		// initialized. Its layout must contain tvTitle, tvContent and bottomLine.
		rootView = createView();
		
		titleView = (TextView) rootView.findViewById(R.id.tvTitle);
		contentView = (TextView) rootView.findViewById(R.id.tvContent);
		
		bottomLine = rootView.findViewById(R.id.bottomLine);
		contentLayout = rootView.findViewById(R.id.llView);
		
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public CharSequence getLabel() {
		return titleView.getText();
	}

	@Override
	public CharSequence getValue() {
		return contentView.getText();
	}
	
	/**
	 * 创建ＵＩ组件
	 * @return View
	 */
	public View createView(){
		
		// Default layout; a subclass can override this to supply its own.
		return View.inflate(getContext(), R.layout.sy_label_view_layout, null);
	}

	/**
	 * 设置底部分割线状态
	 * @param visible boolean,true为现实分割线，false为隐藏
	 */
	@Override
	public void setBottomLineStatus(boolean visible) {		
		bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The optional second line is hidden on every call, whatever the value of visible.
		View twoBottomLine = rootView.findViewById(R.id.bottomLineTwo);
		if(twoBottomLine!=null){
			twoBottomLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置文本
	 * @param text String
	 */
	public void setContent(String text) {
		contentView.setText(text);
	}

	/**
	 * 设置内容颜色
	 * @param color int
	 */
	public void setContentColor(int color) {
		contentView.setTextColor(color);
	}
	
	/**
	 * 设置内容对齐方式
	 * @param gravity int
	 */
	public void setContentGravity(int gravity) {
		contentView.setGravity(gravity);
	}
	
	/**
	 * 设置内容字体大小
	 * @param size float
	 */
	public void setContentSize(float size) {
		contentView.setTextSize(size);
	}

	@Override
	public void setLabel(CharSequence text) {
		titleView.setText(text);
	}

	/**
	 * 设置标题文本宽度
	 * @param width float
	 */
	public void setLabelWidth(float width) {
		ViewGroup.LayoutParams params = titleView.getLayoutParams();
		params.width = StringUtils.widthToPx(getContext(), width);
		titleView.setLayoutParams(params);
	}

	@Override
	public void setPadding(int l, int t, int r, int b) {
		// l, t, r and b are in dp: left padding goes on the root, and top and bottom on both title
		// and content.
		rootView.setPadding(StringUtils.dip2px(getContext(), l), 0, 0,0);
		titleView.setPadding(0, StringUtils.dip2px(getContext(), t), 0,
				StringUtils.dip2px(getContext(), b));
		
		// Without llView, the right padding goes on the content text itself.
		if(contentLayout!=null){
			contentLayout.setPadding(0, 0, StringUtils.dip2px(getContext(), r), 0);
			contentView.setPadding(0, StringUtils.dip2px(getContext(), t), 0,
					StringUtils.dip2px(getContext(), b));
		}else{
			contentView.setPadding(0, StringUtils.dip2px(getContext(), t), StringUtils.dip2px(getContext(), r),
					StringUtils.dip2px(getContext(), b));
		}
		
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	/**
	 * 设置标题字体大小
	 * @param size float
	 */
	public void setTitleSize(float size) {
		titleView.setTextSize(size);
	}
	
	@Override
	public void setValue(String value) {
		contentView.setText(value);
	}
}
