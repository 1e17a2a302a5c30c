/*
 * Feeds a list widget with rows of business entries, each showing a loaded icon and a name. The
 * adapter keeps its own list, filled by setBusinesses. getView inflates a row layout only when no
 * recycled view is given, caches its two child views in a ViewHolder stored as the view's tag, and
 * rebinds them on every call.
 */
package com.wellavan.base.triallogin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.triallogin.model.TrialBusinessInfo;

import java.util.ArrayList;

public class BusinessAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TrialBusinessInfo> businesses = new ArrayList<TrialBusinessInfo>();

	public BusinessAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * The entries are copied into the adapter's own list, so later adds or removes on the caller's
	 * list are not seen. No change notification is sent here, so the caller refreshes the view
	 * itself. A null argument throws after the old entries are already cleared.
	 */
	public void setBusinesses(ArrayList<TrialBusinessInfo> businesses)
	{
		this.businesses.clear();
		this.businesses.addAll(businesses);
	}

	@Override
	public int getCount()
	{
		return businesses.size();
	}

	@Override
	public Object getItem(int position)
	{
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable across setBusinesses calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TrialBusinessInfo business = businesses.get(position);

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = LinearLayout.inflate(context,
					R.layout.trial_select_business_list_item_layout, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.trial_select_business_listitem_icon);
			holder.text = (TextView) convertView
					.findViewById(R.id.trial_select_business_listitem_text);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Icon and text are set on every call, for new and recycled rows alike, so a reused row
		// does not keep the previous entry's values.
		ImageLoader.getInstance(context).loadImageOrFile(business.icon).into(holder.icon);
		holder.text.setText(business.name);
		return convertView;
	}

	private class ViewHolder
	{
		ImageView icon;
		TextView text;
	}
}
