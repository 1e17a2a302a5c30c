/*
 * Builds one ViewPager page for each AttendanceItem. Each page shows three icon-and-title rows
 * filled with that item's place, time and location. instantiateItem inflates the page, sets the
 * icons and titles, fills the content and attaches it. It returns the view as the key that
 * isViewFromObject matches, and destroyItem detaches that view. Titles come from string resources
 * with four trailing spaces added before the content.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.entity.AttendanceItem;

import java.util.ArrayList;

public class DakaLocationPagerAdapter extends PagerAdapter {

	private Context context;
	
	private LayoutInflater inflater;
	
	private ArrayList<AttendanceItem> items;
	
	public DakaLocationPagerAdapter(Context context,ArrayList<AttendanceItem> items) {
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View view = inflater.inflate(R.layout.wq_newkaoqin_dakalocation_viewpager_item, container, false);

		// Icons are assigned in code each time a page is built, and the same three drawables are
		// used on every page.
		ImageView iv_timeType = (ImageView)view.findViewById(R.id.newkaoqin_id_viewpager_img_kqtimeicon);
		iv_timeType.setImageResource(R.drawable.newkaoqin_pager_icon_dakatype);
		
		ImageView iv_kqloc = (ImageView)view.findViewById(R.id.newkaoqin_id_viewpager_img_kqlocicon);
		iv_kqloc.setImageResource(R.drawable.newkaoqin_pager_icon_kqtime);
		ImageView iv_reqloc = (ImageView)view.findViewById(R.id.newkaoqin_id_viewpager_img_reqlocicon);
		iv_reqloc.setImageResource(R.drawable.newkaoqin_pager_icon_kqloc);
		
		TextView tv_timeType = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqtimetitle);
		// Every title gets four trailing spaces appended, so its text is followed by a fixed gap.
		tv_timeType.setText(context.getString(R.string.label_kaoqin_2)+"    ");
		
		TextView tv_reqloc = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_reqloctitle);
		tv_reqloc.setText(context.getString(R.string.kaoqin_daka_place)+"    ");
		
		TextView tv_kqloc = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqloctitle);
		tv_kqloc.setText(context.getString(R.string.kaoqin_daka_time)+"    ");
		
		TextView tv_reqlocContent = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_reqloccontent);
		// Each content field is read from the item at this position, so position must lie between
		// 0 and getCount() minus one.
		tv_reqlocContent.setText(items.get(position).place);

		TextView tv_timeTypeContent = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqtimecontent);
		tv_timeTypeContent.setText(items.get(position).time);

		TextView tv_kqlocContent = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqloccontent);
		tv_kqlocContent.setText(items.get(position).location);

		// The view is attached before it is returned, because the pager keeps only the returned
		// object as the page key.
		container.addView(view);
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
