/*
 * Builds one ViewPager page for each ClockInLocationPage. Each page shows the required place, a
 * time and an address under two titles. The titles come from format resources chosen by signIn and
 * by whether mapName is set. Paired records are numbered from their position, map records show the
 * map name in parentheses, and other records get an empty argument. Empty place, time and address
 * fields fall back to string resources. The page is attached in instantiateItem, keyed by the
 * returned view and removed in destroyItem.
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
import com.wellavan.lightapp.kaoqin.entity.ClockInLocationPage;

import java.util.ArrayList;

public class SignRecordPagerAdapter extends PagerAdapter {

	private ArrayList<ClockInLocationPage> records;
	
	private LayoutInflater inflater;
	private Context context;
	
	public SignRecordPagerAdapter(Context context, ArrayList<ClockInLocationPage> records) {
		this.context = context;
		this.records = records;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.wq_newkaoqin_dakalocation_viewpager_item, container, false);
		TextView tv_kqtimeTitle = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqtimetitle);
		TextView tv_kqLocTitle = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqloctitle);
		TextView tv_reqloc = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_reqloccontent);
		TextView tv_kqtime = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqtimecontent);
		TextView tv_kqloc = (TextView)view.findViewById(R.id.newkaoqin_id_viewpager_tv_kqloccontent);
		
		String place = "";
		// The place falls back to the kaoqin_no_daka_point resource when it is null or empty.
		if(records.get(position).place != null && records.get(position).place.length()>0){
			place = records.get(position).place;
		}else{
			place = context.getString(R.string.kaoqin_no_daka_point);
		}
		String time = "";
		int id = 0;
		// Paired records get a number shared by two consecutive positions. Positions 0 and 1 give
		// 1, and positions 2 and 3 give 2, since integer division drops the remainder.
		if(records.get(position).paired){
			//paired
			id = position/2 + 1;
			// Without a mapName the numbered resources take the pair number. With one, the map
			// resources take the name in parentheses, so mapName "HQ" passes "(HQ)". Both forms
			// end with a full-width colon.
			if(TextUtils.isEmpty(records.get(position).mapName)){
				if(records.get(position).signIn){
					//签到
					time = String.format(context.getString(R.string.kaoqin_qindao_time), id+"")+"：";
				}else{
					//签退
					time = String.format(context.getString(R.string.kaoqin_qintui_time), id+"")+"：";
				}
			}else{
				if(records.get(position).signIn){
					//签到
					time = String.format(context.getString(R.string.kaoqin_map_qiandao_time), "("+records.get(position).mapName+")")+"：";
				}else{
					//签退
					time = String.format(context.getString(R.string.kaoqin_map_qiantui_time), "("+records.get(position).mapName+")")+"：";
				}
			}
			tv_kqtimeTitle.setText(time);	
			// The same variable is cleared and reused to build the location title.
			time = "";
			// The location title follows the same rule as the time title: the pair number when
			// there is no mapName, otherwise the map name in parentheses.
			if(TextUtils.isEmpty(records.get(position).mapName)){
				if(records.get(position).signIn){
					//签到
					time = String.format(context.getString(R.string.kaoqin_qindao_place), id+"")+"：";
				}else{
					//签退
					time = String.format(context.getString(R.string.kaoqin_qintui_place), id+"")+"：";
				}
			}else{
				if(records.get(position).signIn){
					//签到
					time = String.format(context.getString(R.string.kaoqin_map_qiandao_loc), "("+records.get(position).mapName+")")+"：";
				}else{
					//签退
					time = String.format(context.getString(R.string.kaoqin_map_qiantui_loc), "("+records.get(position).mapName+")")+"：";
				}
			}
			tv_kqLocTitle.setText(time);
			place = "" + place;
		}else{
			//not paired
			if(TextUtils.isEmpty(records.get(position).mapName)){
				// Unpaired records pass an empty string where paired ones pass their number, so
				// the numbered resources format with no index.
				if(records.get(position).signIn){
					//签到
					time = String.format(context.getString(R.string.kaoqin_qindao_time), "")+"：";
				}else{
					//签退
					time = String.format(context.getString(R.string.kaoqin_qintui_time), "")+"：";
				}
			}else{
				if(records.get(position).signIn){
					//签到
					time = String.format(context.getString(R.string.kaoqin_map_qiandao_time), "("+records.get(position).mapName+")")+"：";
				}else{
					//签退
					time = String.format(context.getString(R.string.kaoqin_map_qiantui_time), "("+records.get(position).mapName+")")+"：";
				}
			}
			tv_kqtimeTitle.setText(time);
			
			time = "";
			// The location title for unpaired records uses the same empty argument, or the map
			// name in parentheses.
			if(TextUtils.isEmpty(records.get(position).mapName)){
				if(records.get(position).signIn){
					//签到
					time = String.format(context.getString(R.string.kaoqin_qindao_place), "")+"：";
				}else{
					//签退
					time = String.format(context.getString(R.string.kaoqin_qintui_place), "")+"：";
				}
			}else{
				if(records.get(position).signIn){
					//签到
					time = String.format(context.getString(R.string.kaoqin_map_qiandao_loc), "("+records.get(position).mapName+")")+"：";
				}else{
					//签退
					time = String.format(context.getString(R.string.kaoqin_map_qiantui_loc), "("+records.get(position).mapName+")")+"：";
				}
			}
			tv_kqLocTitle.setText(time);
		}
		
		// The required place row is filled the same way for paired and unpaired records.
		tv_reqloc.setText(place);
		
		// The variable is reused once more for the record's own time. A null or empty time shows
		// the kaoqin_not_daka resource instead.
		time = records.get(position).time;
		if(time != null && time.length()>0){
			tv_kqtime.setText(time);
		}else{
			tv_kqtime.setText(context.getString(R.string.kaoqin_not_daka));
		}
		// A null or empty address shows the unknow_position resource.
		String address = records.get(position).address;
		if(address != null && address.length()>0){
			tv_kqloc.setText(address);
		}else{
			tv_kqloc.setText(context.getString(R.string.unknow_position));
		}
		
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
