/*
 * Lists industry entries as rows with an icon, a name and a check mark that is shown only for
 * entries whose selected flag is true. setIndustries copies entries into the adapter's list.
 * getView inflates a row only when no recycled view is given and keeps its three child views in a
 * ViewHolder tag for reuse.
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

public class IndustryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TrialBusinessInfo> industries = new ArrayList<TrialBusinessInfo>();

	public IndustryAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Only the list is copied; the entry objects are shared, so toggling selected on the caller's
	 * objects changes the check mark after the view refreshes. No notification is sent here, so
	 * the caller must refresh the view.
	 */
	public void setIndustries(ArrayList<TrialBusinessInfo> industries)
	{
		this.industries.clear();
		this.industries.addAll(industries);
	}

	@Override
	public int getCount()
	{
		return industries.size();
	}

	@Override
	public Object getItem(int position)
	{
		return industries.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is used as the id, so ids change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TrialBusinessInfo industry = industries.get(position);

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = LinearLayout.inflate(context,
					R.layout.trial_change_industry_list_item_layout, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.trial_change_industry_listitem_icon);
			holder.text = (TextView) convertView
					.findViewById(R.id.trial_change_industry_listitem_text);
			holder.check = (ImageView) convertView
					.findViewById(R.id.trial_change_industry_listitem_select);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance(context).loadImageOrFile(industry.icon).into(holder.icon);
		holder.text.setText(industry.name);
		// Both branches set visibility because a recycled row may arrive with the mark still shown
		// for an earlier entry. GONE also removes the mark's space from the layout.
		if (industry.selected)
		{
			holder.check.setVisibility(ImageView.VISIBLE);
		}
		else
		{
			holder.check.setVisibility(ImageView.GONE);
		}
		return convertView;
	}

	private class ViewHolder
	{
		ImageView icon;
		TextView text;
		ImageView check;
	}
}
