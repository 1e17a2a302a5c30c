/*
 * Fills one ViewPager page per ClockInLocationPage with the customer location and the arrive or
 * leave time and place of that record. instantiateItem inflates a page, sets its six text views
 * from the entry at the position, adds it to the container and returns the view itself as the page
 * key. isViewFromObject matches that key and destroyItem removes it. The list given to the
 * constructor is kept by reference, and its size is the page count.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.entity.ClockInLocationPage;

import java.util.ArrayList;

public class CheckInLocationPagerAdapter extends PagerAdapter{
	private ArrayList<ClockInLocationPage> loc;
	private Context context;
	private LayoutInflater inflater;
	
	public CheckInLocationPagerAdapter(Context context, ArrayList<ClockInLocationPage> loc){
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
		// Inflated unattached; addView below attaches the page once its texts are set.
		View itemView = inflater.inflate(R.layout.wq_newkaoqin_dakalocation_viewpager_item, container, false);
		TextView tvreqtitle = (TextView)itemView.findViewById(R.id.newkaoqin_id_viewpager_tv_reqloctitle);
		TextView tvkqtimetitle = (TextView)itemView.findViewById(R.id.newkaoqin_id_viewpager_tv_kqtimetitle);
		TextView tvkqloctitle = (TextView)itemView.findViewById(R.id.newkaoqin_id_viewpager_tv_kqloctitle);
		
		TextView tvreqcontent = (TextView)itemView.findViewById(R.id.newkaoqin_id_viewpager_tv_reqloccontent);
		TextView tvkqtimecontent = (TextView)itemView.findViewById(R.id.newkaoqin_id_viewpager_tv_kqtimecontent);
		TextView tvkqloccontent = (TextView)itemView.findViewById(R.id.newkaoqin_id_viewpager_tv_kqloccontent);
		
		tvreqtitle.setText(this.context.getString(R.string.cm_location)+"：");
		String req_addr = loc.get(position).customerLocation;
		// A null or empty customer location shows the no-customer-location string.
		if(req_addr!=null&&req_addr.length()>0){
			tvreqcontent.setText(loc.get(position).customerLocation);
		}else{
			tvreqcontent.setText(this.context.getString(R.string.visit_str_nocmloc));
		}
		
		String timestr = "";
		// isArrive picks arrive or leave wording for both the time and location titles, each
		// ending in a full-width colon.
		if(loc.get(position).isArrive){
			timestr = String.format(context.getString(R.string.kaoqin_arrive_time))+"：";
		}else{
			timestr = String.format(context.getString(R.string.kaoqin_leave_time))+"：";
		}
		tvkqtimetitle.setText(timestr);
		String locstr = "";
		if(loc.get(position).isArrive){
			locstr = String.format(context.getString(R.string.kaoqin_arrive_loc))+"：";
		}else{
			locstr = String.format(context.getString(R.string.kaoqin_leave_loc))+"：";
		}
		tvkqloctitle.setText(locstr);
		
		String kqtime = loc.get(position).time;
		// No time yet means the check was not made: arrive records show the not-arrived text,
		// leave records the not-left text.
		if(kqtime!=null&&kqtime.length()>0){
			tvkqtimecontent.setText(kqtime);
		}else{
			if(loc.get(position).isArrive){
				tvkqtimecontent.setText(context.getString(R.string.visit_str_notarrive));
			}else{
				tvkqtimecontent.setText(context.getString(R.string.visit_str_notleave));
			}
		}
		String kqloc = loc.get(position).location;
		// A null or empty location shows the unknown-position string.
		if(kqloc!=null&&kqloc.length()>0){
			tvkqloccontent.setText(kqloc);
		}else{
			tvkqloccontent.setText(context.getString(R.string.unknow_position));
		}

		
		container.addView(itemView);

		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
