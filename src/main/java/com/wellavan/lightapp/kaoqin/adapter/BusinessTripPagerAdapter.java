/*
 * Builds one ViewPager page for each ApproveLog. Each page shows a time and a location under
 * titles chosen by the log's type code. instantiateItem inflates the page, fills it and attaches
 * it, then returns the view itself as the page key. isViewFromObject matches pages by that key,
 * and destroyItem detaches the view again. The list is kept by reference, so getCount reports
 * whatever the caller's list holds now.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;

import java.util.ArrayList;

public class BusinessTripPagerAdapter extends PagerAdapter {

	private Context context;
	
	private LayoutInflater inflater;
	
	private ArrayList<ApproveLog> trips;
	
	public BusinessTripPagerAdapter(Context context,ArrayList<ApproveLog> trips) {
		this.context = context;
		this.trips = trips;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return trips.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View view = inflater.inflate(R.layout.wq_newkaoqin_businesstrip_viewpager_item, container, false);
		
		TextView tv_kqtimeTitle = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqtimetitle);
		TextView tv_kqlocTitle = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqloctitle);
		TextView tv_kqloc = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqloccontent);
		TextView tv_kqtime = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqtimecontent);
		
		ApproveLog trip = trips.get(position);
		// Only type codes "0" to "3" pick a title pair. Any other value, including null, leaves
		// both titles as the layout inflated them.
		if("0".equals(trip.type)){
			tv_kqtimeTitle.setText(context.getString(R.string.kaoqin_leave_to_time));
			tv_kqlocTitle.setText(context.getString(R.string.kaoqin_leave_to_loc));
		}else if("1".equals(trip.type)){
			tv_kqtimeTitle.setText(context.getString(R.string.kaoqin_comeback_time));
			tv_kqlocTitle.setText(context.getString(R.string.kaoqin_comeback_loc));
		}else if("2".equals(trip.type)){
			tv_kqtimeTitle.setText(context.getString(R.string.kaoqin_arrive_time ));
			tv_kqlocTitle.setText(context.getString(R.string.kaoqin_arrive_loc));
		}else if("3".equals(trip.type)){
			tv_kqtimeTitle.setText(context.getString(R.string.kaoqin_leave_time ));
			tv_kqlocTitle.setText(context.getString(R.string.kaoqin_leave_loc));
		}
		// Time falls back to fallbackTime when time is null or empty, and to an empty string when
		// both are. For example, time "" with fallbackTime "09:00" shows "09:00".
		tv_kqtime.setText((!TextUtils.isEmpty(trip.time)?
				trip.time:(TextUtils.isEmpty(trip.fallbackTime)?"":trip.fallbackTime)));
		// A null or empty location shows as an empty string.
		tv_kqloc.setText(!TextUtils.isEmpty(trip.location)?trip.location:"");
		
		// The page has to be added to the container here, because the pager only keeps the
		// returned view as the page's key.
		container.addView(view);
		
		return view;
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
