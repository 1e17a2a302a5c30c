/*
 * Shows RouteItem rows grouped by visitor, where consecutive items with the same visitorId show
 * the visitor header only on the first of the run. In VIEW mode, clearable items get a clear
 * button, and each row's connector is short when the next row has the same visitor and long
 * otherwise. In SELECT mode the row body becomes clickable, the last row ends with a long line,
 * and with editable false every row loses its header and shows the short line. The adapter is
 * itself the click listener for both the clear button and the body. It reads the RouteItem from
 * the clicked view's tag and forwards it to the matching listener, if one is set.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class RouteAdapter extends BaseAdapter implements android.view.View.OnClickListener{
	private Context context;
	private ArrayList<RouteItem> routes;
	/**
	 * This flag is read only in SELECT mode.
	 */
	private boolean editable = true;

	/**
	 * @param mode the mode to set
	 */
	public void setMode(RouteMode mode) {
		// Changing the mode does not redraw visible rows; call setData or notifyDataSetChanged
		// afterwards.
		this.mode = mode;
	}
	public RouteMode mode = RouteMode.VIEW;
	public RouteClearListener clearListener;
	public RouteBodyListener bodyListener;
	
	public void setClearListener(RouteClearListener clearListener) {
		this.clearListener = clearListener;
	}
	
	public void setBodyListener(RouteBodyListener bodyListener) {
		this.bodyListener = bodyListener;
	}
	
	/**
	 * Unlike setData, this does not notify the list view.
	 */
	public void setRoutes(ArrayList<RouteItem> routes) {
		this.routes = routes;
	}

	public void setData(ArrayList<RouteItem> routes) {
		setRoutes(routes);
		notifyDataSetChanged();
	}
	
	public RouteAdapter(Context context, ArrayList<RouteItem> routes) {
		this.routes = routes;
		this.context = context;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return this.routes == null ? 0 :this.routes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouteItemHolder holder;
		if (convertView == null) {
			holder = new RouteItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.senior_visit_route_item, null);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.visitor_name);
			holder.routeNameText = (TextView) convertView.findViewById(R.id.route_item_name);
			holder.cmText = (TextView) convertView.findViewById(R.id.route_item_cm);
			holder.headLayout = (LinearLayout) convertView.findViewById(R.id.route_item_head);
			holder.clearButton = (ImageView) convertView.findViewById(R.id.route_item_clear);
			holder.shortLine = convertView.findViewById(R.id.route_item_line_short);
			holder.longLine = convertView.findViewById(R.id.route_item_line_long);
			holder.bodyLayout = (LinearLayout)convertView.findViewById(R.id.route_item_body);
			holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.route_item_line_ll);
			convertView.setTag(holder);
		} else {
			holder = (RouteItemHolder) convertView.getTag();
		}
		
		RouteItem item = this.routes.get(position);
		holder.routeNameText.setText(item.name);
		// When customers is null the count text is cleared.
		if (item.customers != null) {
			holder.cmText.setText(
					String.format(context.getString(R.string.total_count_cm), item.customers.size()));
		} else {
			holder.cmText.setText("");
		}
		holder.nameText.setText(item.visitorName);
		// For visitor ids A, A, B, row 1 hides its header and rows 0 and 2 show theirs. The
		// previous item's visitorId must be non-null here.
		if (position > 0 && this.routes.get(position - 1).visitorId.equals(item.visitorId)) {
			holder.headLayout.setVisibility(View.GONE);
		} else {
			holder.headLayout.setVisibility(View.VISIBLE);
		}
		
		if (this.mode == RouteMode.VIEW) {
			// 查看模式
			if (item.clearable) {
				holder.clearButton.setVisibility(View.VISIBLE);
			} else {
				holder.clearButton.setVisibility(View.GONE);
			}
			// For visitor ids A, A, B, row 0 shows the short line, and rows 1 and 2 show the long
			// line because the next row, or no row, belongs to another visitor.
			if (position + 1 <= this.routes.size() - 1 && item.visitorId.equals(this.routes.get(position + 1).visitorId)) {
				holder.shortLine.setVisibility(View.VISIBLE);
				holder.longLine.setVisibility(View.GONE);
			} else {
				holder.shortLine.setVisibility(View.GONE);
				holder.longLine.setVisibility(View.VISIBLE);
			}
		} else {
			// 选择模式
			holder.shortLine.setVisibility(View.GONE);
			holder.clearButton.setVisibility(View.GONE);
			
			holder.bodyLayout.setTag(item);
			holder.bodyLayout.setOnClickListener(this);
			
			// The last selectable row closes the list with the long line and drops the line
			// layout.
			if(position == routes.size()-1) {
				holder.longLine.setVisibility(View.VISIBLE);
				holder.lineLayout.setVisibility(View.GONE);
			}else {
				holder.longLine.setVisibility(View.GONE);
				holder.lineLayout.setVisibility(View.VISIBLE);
			}
			
			// This runs after the position-based lines above and overrides them. Every row except
			// the last gets the short line and the header is hidden whatever the grouping.
			if(!editable) {
				holder.longLine.setVisibility(View.GONE);
				holder.shortLine.setVisibility(View.VISIBLE);
				holder.lineLayout.setVisibility(View.GONE);
				holder.headLayout.setVisibility(View.GONE);
				if(position == routes.size()-1) {
					holder.longLine.setVisibility(View.VISIBLE);
					holder.shortLine.setVisibility(View.GONE);
				}
			}
		}
		
		// The tag and listener are set in both modes, so the button always carries this row's item
		// even while it is hidden.
		holder.clearButton.setTag(item);
		holder.clearButton.setOnClickListener(this);
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.route_item_clear:
			if(this.clearListener != null) {
				RouteItem item = (RouteItem) v.getTag();
				this.clearListener.onRouteClear(item);
			}
			break;
		case R.id.route_item_body:
			// The body is read from the tag set during binding; a body that was never bound in
			// SELECT mode has a null tag and is ignored.
			RouteItem item = (RouteItem) v.getTag();
			if(this.bodyListener != null && item != null) {
				this.bodyListener.onRouteSelected(item);
			}
			break;
		}
	}
	
	/**
	 * Caches the child views of one inflated row so that rebinding a reused row skips
	 * findViewById.
	 */
	private class RouteItemHolder {
		public TextView nameText;
		public TextView routeNameText;
		public TextView cmText;
		
		public LinearLayout headLayout;
		public ImageView clearButton;
		public View shortLine;
		public View longLine;
		public LinearLayout bodyLayout;
		/**
		 * 选择模式下 在最后一条路线信息时 不显示该布局
		 */
		public LinearLayout lineLayout;
	}
	
	public interface RouteClearListener {
		public void onRouteClear(RouteItem item);
	}
	
	public interface RouteBodyListener {
		public void onRouteSelected(RouteItem item);
	}
	
	/**
	 * The adapter starts in VIEW mode, as set by the mode field.
	 */
	public enum RouteMode {
		SELECT,
		VIEW
	}
}
