/*
 * Shows a list of RecordInfo entries, one row per entry, with the entry's subtitle and detail
 * text. Each new row is inflated once, and its child views are cached in an ApprovalHolder stored
 * as the row's tag so reused rows skip the lookups. Divider lines are switched per position so the
 * first row has no top line and only the last row has a bottom line. The list can be replaced by
 * setRoutes or setData, and either one tells the list view to redraw.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class ApprovalRouteAdapter extends BaseAdapter {
	private Context context;

	public ArrayList<RecordInfo> routes;

	public ApprovalRouteAdapter(Context context, ArrayList<RecordInfo> routes) {
		this.context = context;
		this.routes = routes;
	}


	public void setRoutes(ArrayList<RecordInfo> routes) {
		this.routes = routes;
		notifyDataSetChanged();
	}

	public void setData(ArrayList<RecordInfo> routes) {
		setRoutes(routes);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null once the adapter is attached; a null list makes this throw.
		return this.routes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow an entry when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApprovalHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.senior_visit_route_approvallist_item, null);
			holder = new ApprovalHolder();
			// The tag is set before the lookups, which is harmless because it holds the same
			// holder object that is filled in below.
			convertView.setTag(holder);
			holder.topLine = convertView.findViewById(R.id.toplineView);
			holder.nameText = (TextView) convertView.findViewById(R.id.empnameTv);
			holder.routeNameText = (TextView) convertView.findViewById(R.id.routeNameTv);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowIv);

			holder.bottomLine = convertView.findViewById(R.id.bottomlineView);

		} else {

			holder = (ApprovalHolder) convertView.getTag();
		}

		// With three rows, row 0 hides its top line and row 2 shows its bottom line. A single row
		// hides the top line and shows the bottom line.
		if (position == 0)
			holder.topLine.setVisibility(View.GONE);
		else
			holder.topLine.setVisibility(View.VISIBLE);
		if (position == this.routes.size() - 1)
			holder.bottomLine.setVisibility(View.VISIBLE);
		else
			holder.bottomLine.setVisibility(View.GONE);

		RecordInfo route = this.routes.get(position);
		holder.nameText.setText(route.subtitle);
		holder.routeNameText.setText(route.detail);
		return convertView;
	}


	class ApprovalHolder {
		View topLine;
		TextView nameText;
		TextView routeNameText;
		ImageView arrowImage;
		View bottomLine;
	}

}
