/*
 * Shows saved draft orders as list rows with title, code, amount, order type and date, plus a
 * delete button in each row. A row is inflated once and its child views are cached in a
 * DraftOrderHolder kept as the row's tag, so recycled rows reuse them. Delete taps go through
 * DraftDeleteClickListener to whatever OnDeleteClickListener was passed to setOnDeleteListener.
 */
package com.wellavan.lightapp.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class DraftOrderAdapter extends BaseAdapter {

	private Context context;
	private List<OrderInfo> draftOrders;
	/**
	 * Package-private so that DraftDeleteClickListener can read it when a tap happens; it stays
	 * null until setOnDeleteListener is called.
	 */
	OnDeleteClickListener deleteListener;

	public DraftOrderAdapter(Context context, List<OrderInfo> draftOrders) {
		this.context = context;
		this.draftOrders = draftOrders;
	}

	public void setOnDeleteListener(OnDeleteClickListener listener) {
		deleteListener = listener;
	}

	public int getCount() {
		return draftOrders.size();
	}

	public Object getItem(int position) {
		return draftOrders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DraftOrderHolder holder = null;
		// A null convertView means a new row, so the layout is inflated and the child views are
		// looked up once; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new DraftOrderHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_draft_listitem, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.order_search_title_tv);
			holder.codeLayout = 
					(LinearLayout) convertView.findViewById(R.id.order_search_code_ll);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.order_search_code_tv);
			holder.priceLayout = 
					(LinearLayout) convertView.findViewById(R.id.order_search_price_ll);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.order_search_price_tv);
			holder.typeLayout = 
					(LinearLayout) convertView.findViewById(R.id.order_search_type_ll);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.order_search_type_tv);
			holder.dateLayout =
					(LinearLayout) convertView.findViewById(R.id.order_search_date_ll);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.order_search_date_tv);
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		} else {
			holder = (DraftOrderHolder) convertView.getTag();
		}

		OrderInfo info = draftOrders.get(position);

		// The tag is rewritten on each bind so that a recycled row deletes the order it shows now,
		// not the one it showed before.
		holder.deleteButton.setTag(info);
		holder.titleView.setText(info.title);
		holder.codeView.setText(info.code);
		
		// When returnFlag equals "1" the row shows returnAmount, otherwise amount; the value is
		// concatenated into a string, formatted with the configured amount decimals and prefixed
		// with ¥.
		if("1".equals(info.returnFlag)){
			holder.priceView.setText("¥" + ProductPriceHelper.formatDecimal((""
					+ info.returnAmount), ProductPriceHelper.getAmountDecimals(), true));
		}else{
			holder.priceView.setText("¥" + ProductPriceHelper.formatDecimal((""
					+ info.amount), ProductPriceHelper.getAmountDecimals(), true));
		}
		
		//订单类型
		if (null != info.orderTypeId) {
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.typeView.setText(String.valueOf(info.orderTypeName));
		} else {
			holder.typeLayout.setVisibility(View.GONE);
		}
		// A null date and an empty date both hide the date row.
		if (info.date == null || "".equals(info.date)) {
			holder.dateLayout.setVisibility(View.GONE);
		} else {
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.dateView.setText(info.date);
		}

		holder.deleteButton
				.setOnClickListener(new DraftDeleteClickListener(this));

		return convertView;
	}

	static class DraftOrderHolder {
		TextView titleView;
		LinearLayout codeLayout;
		TextView codeView;
		LinearLayout priceLayout;
		TextView priceView;
		LinearLayout typeLayout; 
		TextView typeView;
		LinearLayout dateLayout;
		TextView dateView;
		TextView deleteButton;
	}

	/**
	 * Callback that receives the OrderInfo whose delete button was tapped.
	 */
	public interface OnDeleteClickListener {
		void onDelete(OrderInfo info);
	}
}
