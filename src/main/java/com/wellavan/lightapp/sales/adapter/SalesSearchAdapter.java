/*
 * Lists sales orders for the search screen, one row per SalesOrder in the given list, which is
 * held by reference. Rows are recycled through a holder kept in the view's tag. Each bind sets the
 * customer name, order number and formatted amount, then shows or hides the type, date, submitter
 * and status parts from the order's fields. Position serves as the item id.
 */
package com.wellavan.lightapp.sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.sales.model.SalesOrder;

import java.util.List;

public class SalesSearchAdapter extends BaseAdapter {

	private Context context;

	private List<SalesOrder> items;
	
	/**
	 * Holds the row's child views so a recycled row is refilled without new lookups.
	 */
	static class SearchViewHolder {
		TextView titleText;
		LinearLayout codeLayout;
		TextView codeText;
		LinearLayout priceLayout;
		TextView priceText;
		LinearLayout typeLayout;
		TextView typeText;
		LinearLayout dateLayout;
		TextView dateText;
		TextView confirmByText;
		TextView stateText;
	}

	public SalesSearchAdapter(Context context, List<SalesOrder> items){
		this.context = context;
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder = null;
		if (convertView == null) {
			holder = new SearchViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sales_search_listitem, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.sales_search_title_tv);
			holder.codeLayout = (LinearLayout) convertView.findViewById(R.id.sales_search_code_ll);
			holder.codeText = (TextView) convertView.findViewById(R.id.sales_search_code_tv);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.sales_search_price_ll);
			holder.priceText = (TextView) convertView.findViewById(R.id.sales_search_price_tv);
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.sales_search_type_ll);
			holder.typeText = (TextView) convertView.findViewById(R.id.sales_search_type_tv);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.sales_search_date_ll);
			holder.dateText = (TextView) convertView.findViewById(R.id.sales_search_date_tv);
			holder.confirmByText = (TextView) convertView.findViewById(R.id.sales_search_confirmemp_tv);
			holder.stateText = (TextView) convertView.findViewById(R.id.sales_search_state_iv);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		final SalesOrder item = this.items.get(position);
		holder.titleText.setText(item.cmName);
		holder.codeText.setText(item.sodNo);
		// The amount is turned into text and formatted with the amount decimal limit behind a yuan
		// sign.
		holder.priceText.setText("¥"+ProductPriceHelper.formatNumberFixed(item.amount + "", ProductPriceHelper.getAmountDecimalMaxLength(), true));
		
		// The type row shows only for a non-empty type.
		if(!StringUtils.isEmpty(item.type)){
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.typeText.setText(item.type);
			
		}
		else{
			holder.typeLayout.setVisibility(View.GONE);
		}
		
		// The submitter line is only touched when a submit date exists; a null or empty date hides
		// the whole date block.
		if(item.submitDate == null || "".equals(item.submitDate)){
			holder.dateLayout.setVisibility(View.GONE);
		}else{
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.dateText.setText(item.submitDate);
			if(item.empName == null || "".equals(item.empName)){
				holder.confirmByText.setVisibility(View.GONE);
			}else{
				holder.confirmByText.setVisibility(View.VISIBLE);
				// The text is the employee name directly followed by the localized submit string,
				// with no separator added between them.
				holder.confirmByText.setText(item.empName + context.getString(R.string.submit));
			}
		}
		
		// Made visible first so a row recycled from a hidden status starts shown, then hidden
		// again for an empty or unknown status.
		holder.stateText.setVisibility(View.VISIBLE);
		if(item.orderStatus == null || "".equals(item.orderStatus)){
			holder.stateText.setVisibility(View.GONE);
		}else{
			
			// "0", "1" and "2" each pick their own status text and rounded background; any other
			// code, e.g. "3", hides the label.
			if("0".equals(item.orderStatus)){
				holder.stateText.setText(context.getString(R.string.wait_confirm));
				holder.stateText.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			}else if("1".equals(item.orderStatus)){
				holder.stateText.setText(context.getString(R.string.has_confirm));
				holder.stateText.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			}else if("2".equals(item.orderStatus)){
				holder.stateText.setText(context.getString(R.string.be_back));
				holder.stateText.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			}else{
				holder.stateText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	

}
