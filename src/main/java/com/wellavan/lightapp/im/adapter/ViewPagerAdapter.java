package com.wellavan.lightapp.im.adapter;

import android.view.View;

import java.util.List;

/**
 * 表情分页: the pages of the expression panel, one view each.
 */
public class ViewPagerAdapter extends com.wellavan.lightapp.widget.ViewPagerAdapter {

	public ViewPagerAdapter(List<View> views) {
		super(views);
	}
}
