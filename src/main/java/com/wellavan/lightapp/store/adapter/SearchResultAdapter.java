/*
 * Adapts a list of OrderInfo search results to store_search_listitem rows, caching a ViewHolder in
 * each row's tag for view recycling. Each row always shows the name and order number. The type
 * shows only when it is not empty. The submit time, together with the confirming employee, shows
 * only when a submit time is present.
 */
package com.wellavan.lightapp.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.store.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private List<OrderInfo> results;

	public SearchResultAdapter(Context context, List<OrderInfo> results) {
		this.context = context;
		this.results = results;
		// A null list becomes an empty list, so getCount returns 0 instead of throwing. A non-null
		// list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		if (results == null) {
			this.results = new ArrayList<OrderInfo>();
		}
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// New rows are inflated and their views cached in the tag; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.store_search_listitem, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.store_search_title_tv);
			holder.codeLayout = (LinearLayout) convertView.findViewById(R.id.store_search_code_ll);
			holder.codeView = (TextView) convertView.findViewById(R.id.store_search_code_tv);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.store_search_price_ll);
			holder.priceView = (TextView) convertView.findViewById(R.id.store_search_price_tv);
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.store_search_type_ll);
			holder.typeView = (TextView) convertView.findViewById(R.id.store_search_type_tv);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.store_search_date_ll);
			holder.dateView = (TextView) convertView.findViewById(R.id.store_search_date_tv);
			holder.confirmEmpView = (TextView) convertView.findViewById(R.id.store_search_confirmemp_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderInfo data = results.get(position);

		holder.titleView.setText(data.cmName);

		// The order number is set on every bind; codeLayout's visibility is not changed here.
		holder.codeView.setText(data.orderNo);
		if (StringUtils.isEmpty(data.type)) {
			holder.typeLayout.setVisibility(View.GONE);
		} else {
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.typeView.setText(data.type);
		}
		// A null or empty submit time hides the whole date layout. confirmEmpView is updated only
		// inside the else branch.
		if (data.submitTime == null || "".equals(data.submitTime)) {
			holder.dateLayout.setVisibility(View.GONE);
		} else {
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.dateView.setText(data.submitTime);
			// The confirming employee's name is hidden when it is null or empty, and shown
			// otherwise.
			if (data.confirmEmpName == null || "".equals(data.confirmEmpName)) {
				holder.confirmEmpView.setVisibility(View.GONE);
			} else {
				holder.confirmEmpView.setVisibility(View.VISIBLE);
				holder.confirmEmpView.setText(data.confirmEmpName);
			}
		}

		return convertView;
	}

	/**
	 * Holds the row views found at inflation so that rebinding a recycled row avoids new lookups.
	 */
	static class ViewHolder {
		TextView titleView; // 网点名称
		LinearLayout codeLayout;
		TextView codeView; // 网点代码
		LinearLayout priceLayout;
		TextView priceView;
		LinearLayout typeLayout;
		TextView typeView; // 类型
		LinearLayout dateLayout;
		TextView dateView; // 日期
		TextView confirmEmpView;
	}
}
