/*
 * Binds sales orders to search-result rows showing cmName, the order number, the amount, a product
 * count, the submit time with the submitter and a status icon. Rows are recycled through a
 * ViewHolder kept in the view's tag. Each optional part is hidden again when its data is absent,
 * so a reused row does not show stale content.
 */
package com.wellavan.lightapp.syorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.SalesOrder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private Context context;
	private List<SalesOrder> items;
	private SearchResultListener listener;

	public SearchResultAdapter(Context context,	List<SalesOrder> items) {
		this.context = context;
		this.items = items;
		// A null list becomes an empty one, so getCount returns 0 and the adapter shows no rows.
		if (this.items == null) {
			this.items = new ArrayList<SalesOrder>();
		}
	}

	public void setListener(SearchResultListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sy_order_search_listitem, null);
			holder.title = (TextView) convertView.findViewById(R.id.order_search_title_tv);
			holder.codeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_code_ll);
			holder.code = (TextView) convertView.findViewById(R.id.order_search_code_tv);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.order_search_price_ll);
			holder.price = (TextView) convertView.findViewById(R.id.order_search_price_tv);
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_type_ll);
			holder.type = (TextView) convertView.findViewById(R.id.order_search_type_tv);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.order_search_date_ll);
			holder.date = (TextView) convertView.findViewById(R.id.order_search_date_tv);
			holder.confirmEmp = (TextView) convertView.findViewById(R.id.order_search_confirmemp_tv);
			holder.state = (ImageView) convertView.findViewById(R.id.order_search_state_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SalesOrder item = items.get(position);
		holder.title.setText(item.cmName);
		holder.code.setText(item.orderNo);
		holder.price.setText("¥" + ProductPriceHelper.formatNumber(""+item.orderAmount, 8, true));
		// A non-null products list shows its size even when empty, as "0"; only a null list hides
		// the count row.
		if (item.products != null) {
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.type.setText(String.valueOf(item.products.size()));
		} else {
			holder.typeLayout.setVisibility(View.GONE);
		}
		// Both null and empty submitTime hide the date block.
		if (item.submitTime != null && !"".equals(item.submitTime)) {
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.date.setText(item.submitTime);
			// The submitter is checked only when a submit time exists; for example, a name X is
			// shown as "X提交".
			if (item.submitEmpName != null && !"".equals(item.submitEmpName)) {
				holder.confirmEmp.setVisibility(View.VISIBLE);
				holder.confirmEmp.setText(item.submitEmpName + "提交");
			} else {
				holder.confirmEmp.setVisibility(View.GONE);
			}
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}
		if (item.orderStatus != null && !"".equals(item.orderStatus)) {
			// 复用的条目可能已被隐藏，先恢复显示
			holder.state.setVisibility(View.VISIBLE);
			// Codes are compared as exact strings, so a value such as "01" or " 1" falls through
			// to the branch that hides the icon.
			if ("0".equals(item.orderStatus)) {
				holder.state.setImageResource(R.drawable.rg_order_not_check);
			} else if ("1".equals(item.orderStatus)) {
				holder.state.setImageResource(R.drawable.rg_order_has_check);
			} else if ("2".equals(item.orderStatus)) {
				holder.state.setImageResource(R.drawable.rg_order_back);
			} else if ("3".equals(item.orderStatus)) {
				holder.state.setImageResource(R.drawable.order_search_item_yfh_icon);
			} else if ("4".equals(item.orderStatus)) {
				holder.state.setImageResource(R.drawable.order_search_item_bffh_icon);
			} else {
				holder.state.setVisibility(View.GONE);
			}
		} else {
			holder.state.setVisibility(View.GONE);
		}
		return convertView;
	}
		
	/**
	 * Child views are looked up once per inflated row and reused whenever the row is recycled.
	 */
	static class ViewHolder {
		TextView title;
		LinearLayout codeLayout;
		TextView code;
		LinearLayout priceLayout;
		TextView price;
		LinearLayout typeLayout;
		TextView type;
		LinearLayout dateLayout;
		TextView date;
		TextView confirmEmp;
		ImageView state;
	}
	
	public interface SearchResultListener {
	}
	
}
