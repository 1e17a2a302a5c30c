/*
 * Serves a ViewPager from a list of ready-made views. It attaches the view at a position when the
 * pager asks for one and removes it on destroy. Each view is its own key, so isViewFromObject
 * compares by identity. No view is inflated here.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	
	private Context context;
	
	public ViewListPagerAdapter(Context context,ArrayList<View> views) {
		this.context = context;
		this.views = views;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view to remove is found by position, not from the passed object, so the list must
		// keep its order while pages are attached.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
