/*
 * Builds one ViewPager page per VisitLocationItem. instantiateItem inflates a page and picks its
 * labels by comparing the item's type with the arrive, leave, missed and customer-location
 * constants of SeniorVisitLocationActivity. It then fills the time, address and distance views and
 * adds the page to the container. The page view doubles as its key for isViewFromObject and
 * destroyItem.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.SeniorVisitLocationActivity;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;

public class VisitLocationPagerAdapter extends PagerAdapter{
	/**
	 * Held by reference; its size is the page count and each index one page.
	 */
	private ArrayList<VisitLocationItem> loc;
	private Context context;
	private LayoutInflater inflater;
	
	public VisitLocationPagerAdapter(Context context, ArrayList<VisitLocationItem> loc){
		this.context = context;
		this.loc = loc;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}

	@Override
	public int getCount() {
		return this.loc.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = inflater.inflate(R.layout.visit_senior_location_viewpager_item, container, false);

		TextView tvtitle = (TextView)itemView.findViewById(R.id.id_viewpager_tv_title);
		TextView tvtimetitle = (TextView)itemView.findViewById(R.id.id_viewpager_tv_timetitle);
		TextView tvtimecontent = (TextView)itemView.findViewById(R.id.id_viewpager_tv_timecontent);
		TextView tvloctitle = (TextView)itemView.findViewById(R.id.id_viewpager_tv_loctitle);
		TextView tvloccontent = (TextView)itemView.findViewById(R.id.id_viewpager_tv_loccontent);
		TextView tvdistance = (TextView)itemView.findViewById(R.id.id_viewpager_tv_locoffset);

		VisitLocationItem vi = this.loc.get(position);
		
		// Arrive, leave and missed pages share one shape: a title, a time row, an address row and
		// a distance line drawn by VisitUtils.showDistance from the item's offset. They differ
		// only in the string resources used.
		if(vi.type.equals(SeniorVisitLocationActivity.arriveType)){
			//arrive
			tvtitle.setText(this.context.getString(R.string.label_visit_28));
			tvtimetitle.setText(this.context.getString(R.string.label_visit_2)+"：");
			tvtimecontent.setText(vi.time);
			tvloctitle.setText(this.context.getString(R.string.visit_arrive_location)+"：");
			tvloccontent.setText(vi.address);
			//Calculate distance
			VisitUtils.showDistance(tvdistance, vi.offset);
		}else if(vi.type.equals(SeniorVisitLocationActivity.leaveType)){
			//leave
			tvtitle.setText(this.context.getString(R.string.left_check_in));
			tvtimetitle.setText(this.context.getString(R.string.label_visit_5)+"：");
			tvtimecontent.setText(vi.time);
			tvloctitle.setText(this.context.getString(R.string.left_location)+"：");
			tvloccontent.setText(vi.address);
			
			VisitUtils.showDistance(tvdistance, vi.offset);
		}else if(vi.type.equals(SeniorVisitLocationActivity.missedType)){
			//missedType
			tvtitle.setText(this.context.getString(R.string.lost_check_in));
			tvtimetitle.setText(this.context.getString(R.string.lost_time)+"：");
			tvtimecontent.setText(vi.time);
			tvloctitle.setText(this.context.getString(R.string.lost_position)+"：");
			tvloccontent.setText(vi.address);
			
			VisitUtils.showDistance(tvdistance, vi.offset);
		}else if(vi.type.equals(SeniorVisitLocationActivity.customerLocType)){
			//customer location
			tvtitle.setText(vi.title);
			tvtimetitle.setText(this.context.getString(R.string.cm_location)+"：");
			tvtimecontent.setText(vi.address);
			tvloctitle.setVisibility(View.GONE);
			tvloccontent.setVisibility(View.GONE);
			tvdistance.setVisibility(View.GONE);
		}
		
		// A type matching none of the four constants keeps the layout's default texts; the page is
		// added either way.
		container.addView(itemView);

		return itemView;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is returned as its own key, so the two are compared directly.
		return view.equals(object);
	}

}
