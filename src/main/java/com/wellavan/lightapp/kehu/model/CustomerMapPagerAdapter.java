/*
 * Builds one swipeable page per customer for a map view, filling in the name, distance and address
 * and wiring the detail and navigation buttons. instantiateItem inflates each page, attaches
 * listeners that read the adapter's items, context, params and locationProvider when clicked, and
 * adds the view to the container; destroyItem removes it again. getItemPosition returns
 * POSITION_NONE so every page is rebuilt on notifyDataSetChanged, which setItems does not call
 * itself. Distance comes from the stored customer value when numbered, or is computed from the
 * provider's current location otherwise.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class CustomerMapPagerAdapter extends PagerAdapter {
	/**
	 * These fields are package-private so the click listeners in this package can read them when a
	 * page is clicked.
	 */
	ArrayList<CustomerInfo> items;
	Context context;
	private LayoutInflater inflater;
	/**
	 * When true, titles get a 1-based index prefix and distance uses the stored customer.distance;
	 * when false, distance is computed from the location provider.
	 */
	private boolean numbered = true;
	public boolean naviEnabled = true;
	HashMap<String,String> params;
	LocationProvider locationProvider;
	
	public CustomerMapPagerAdapter(Context ctx, ArrayList<CustomerInfo> data,
			HashMap<String,String> params, LocationProvider provider) {
		this.context = ctx;
		this.items = data;
		this.locationProvider = provider;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.params = params;
	}
	public void setItems(ArrayList<CustomerInfo> newItems){
		items = newItems;
	}

	/** Rows can be ticked instead of opening the customer. */
	boolean selectMode;

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void setNumbered(boolean on){
		numbered=on;
	}
	
	public void setNaviEnabled(boolean enable){
		naviEnabled = enable;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
		// new items or changed flags show up.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.cm_customernearbymap_item, container, false);
		assert view != null;

		CustomerInfo customer = items.get(position);
		
		TextView title = (TextView) view.findViewById(io.rong.imkit.R.id.title);
		TextView distance = (TextView) view.findViewById(R.id.distance);
		TextView address = (TextView) view.findViewById(R.id.address);
		RelativeLayout detail = (RelativeLayout) view.findViewById(R.id.detail);
		View content_vline = view.findViewById(R.id.content_v_line);
		View bottom_vline = view.findViewById(R.id.bottom_v_line);
		
		// prepare the detail view button
		detail.setOnClickListener(new CustomerDetailClickListener(this,position));
		
		// set name
		if(numbered){
			// Position 0 shows as "1.Name", position 4 as "5.Name".
			title.setText((position+1)+"."+customer.name);
		}else{
			title.setText(customer.name);
		}

		// prepare the navigation button
		RelativeLayout navi = (RelativeLayout) view.findViewById(R.id.navi);
		if(naviEnabled){
			// enable navi and its handler
			navi.setOnClickListener(new NaviClickListener(this,customer));
			if(numbered){
				// set the distance
				distance.setText(context.getString(R.string.from_you)+customer.distance+"m");
				// A negative value or Integer.MAX_VALUE means the distance is unknown; the text is
				// still set but hidden with INVISIBLE, so the layout keeps its space.
				if(customer.distance<0||customer.distance==Integer.MAX_VALUE){
					distance.setVisibility(View.INVISIBLE);
				}else{
					distance.setVisibility(View.VISIBLE);
				}
			}else if(locationProvider!=null&&locationProvider.getLocation()!=null
					&&!TextUtils.isEmpty(customer.location)&&customer.location.contains(",")){
				// set distance dynamically
				ArrayList<String> radishArray = StringUtils.split(customer.location, ',');
				// location is a "lat,long" string: the first part is parsed as latitude and the
				// second as longitude.
				double llat=Double.parseDouble(radishArray.get(0));
				double llong=Double.parseDouble(radishArray.get(1));
				double distance_m = CoordUtil.distanceBetween(llat, llong, 1, 
						locationProvider.getLocation().getLatitude(), 
						locationProvider.getLocation().getLongitude(), 
						1);
				// The metre distance is truncated to an int, so 152.8 shows as 152m after the
				// from_you prefix.
				distance.setText(context.getString(R.string.from_you)+(int)distance_m+"m");
			}else{
				// none location info
				distance.setVisibility(View.INVISIBLE);
			}
		}else{
			// With navigation off, the navigation button, both divider lines and the distance are
			// all GONE, so the row collapses.
			navi.setVisibility(View.GONE);
			bottom_vline.setVisibility(View.GONE);
			distance.setVisibility(View.GONE);
			content_vline.setVisibility(View.GONE);
		}
		
		//set address
		if(TextUtils.isEmpty(customer.address)){
			// do reverse geocode
			if(!TextUtils.isEmpty(customer.location)&&customer.location.contains(",")){
				// No stored address but coordinates present: the task gets the address view and
				// the "lat,long" string and fills the address in later.
				new ReverseGeocodeTask(address).execute(customer.location);
			}else{
				address.setText("");
			}
		}else{
			address.setText(customer.address);
		}
		
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own view, because instantiateItem returns the view itself.
		return view.equals(object);
	}
	
	/**
	 * Supplies the current device location on demand; the adapter and NaviClickListener treat a
	 * null result as no location.
	 */
	public interface LocationProvider {
		LocationInfo getLocation();
	}
}
