/*
 * Adapter that renders each record of a caller-owned list as one order row with title, code,
 * formatted price, type, date with size and a colored status label. Row views are reused through a
 * holder stored as the view tag. The first and last rows get separator lines that the middle rows
 * do not. The list is kept by reference, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.wellavan.lightapp.dinghuohui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is the caller's list itself, not a copy; getCount and getView read it each time they
	 * run.
	 */
	private List<DingHuoHui> orders;

	public OrderListAdapter(Context context, List<DingHuoHui> orders) {
		super();
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they do not follow a record when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderViewHolder viewHolder;
		// First use of a row view: the layout is inflated and its child views are cached in a
		// holder set as the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new OrderViewHolder();
			// Inflated with a null root, so no parent is available to apply the item root's layout
			// params at inflation time.
			convertView = LayoutInflater.from(context).inflate(R.layout.dinghuohui_listitem, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.order_search_title_tv);
			viewHolder.codeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_code_ll);
			viewHolder.codeView = (TextView) convertView.findViewById(R.id.order_search_code_tv);
			viewHolder.priceLayout = (LinearLayout) convertView.findViewById(R.id.order_search_price_ll);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.order_search_price_tv);
			viewHolder.typeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_type_ll);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.order_search_type_tv);
			viewHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.order_search_date_ll);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.order_search_date_tv);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.order_search_state_iv);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.lineBottom = convertView.findViewById(R.id.lineB);
			viewHolder.lineTop = convertView.findViewById(R.id.lineT);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}

		// Every field below is set on each call, because a recycled view still carries the
		// previous row's values.
		DingHuoHui record = orders.get(position);
		viewHolder.titleView.setText(record.getRemark());
		viewHolder.codeView.setText(record.getUnit());

		// Only the first row shows the top separator.
		if (position == 0) {
			viewHolder.lineTop.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lineTop.setVisibility(View.GONE);
		}

		// The last row swaps the inner divider for the bottom line. With a single record both
		// checks pass, so that row shows the top and bottom lines and no divider.
		if (position == orders.size() - 1) {
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.lineBottom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.lineBottom.setVisibility(View.GONE);
		}

		viewHolder.priceView.setText("¥" + ProductPriceHelper.formatPrice(record.getPrice(), true));

		// String.valueOf turns a null store name into the text "null" instead of throwing.
		viewHolder.typeView.setText(String.valueOf(record.getStoreName()));
		// String concatenation likewise prints a null unit name or size as "null", with two spaces
		// between the parts.
		viewHolder.dateView.setText(record.getUnitName() + "  " + record.getSize());
		// The label is made visible first because a recycled row may have hidden it. The branches
		// below hide it again when the creator value is empty or not one they handle.
		viewHolder.stateView.setVisibility(View.VISIBLE);
		// getCreator's value selects the label. "0" gets one text and color, and "1" and "3" share
		// another. "2" and "4" each have their own, and any other value hides the label.
		if (!StringUtils.isEmpty(record.getCreator())) {
			if("0".equals(record.getCreator())) {
				viewHolder.stateView.setText(context.getString(R.string.label_kaoqin_7));
				viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			} else if("1".equals(record.getCreator()) ||"3".equals(record.getCreator())) {
				viewHolder.stateView.setText(context.getString(R.string.dbd_status_2));
				viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else if("2".equals(record.getCreator())) {//已退回
				viewHolder.stateView.setText(context.getString(R.string.be_back));
				viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			} else if("4".equals(record.getCreator())) {//已完成
				viewHolder.stateView.setText(context.getString(R.string.has_finish));
				viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_8d7bf7_radius_3dp);
			} else {
				viewHolder.stateView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.stateView.setVisibility(View.GONE);
		}

		return convertView;

	}

	static class OrderViewHolder {
		TextView titleView;
		LinearLayout codeLayout;
		TextView codeView;
		LinearLayout priceLayout;
		TextView priceView;
		LinearLayout typeLayout;
		TextView typeView;
		LinearLayout dateLayout;
		TextView dateView;
		TextView stateView;
		View line;
		View lineBottom;
		View lineTop;
	}
}
