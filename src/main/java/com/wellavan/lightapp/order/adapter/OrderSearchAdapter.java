/*
 * Renders a searched order list: each row shows the title, the code, an amount chosen by approval
 * status, optional type, date, confirming-employee and supplier sections, and a coloured status
 * badge. getView inflates a row once, caches its views in a ViewHolder stored as the view's tag,
 * and rebinds the fields on every reuse. Visibility is set in both branches so a recycled row does
 * not carry over another order's layout. Divider lines depend on position: only the first row gets
 * a top line, and on the last row the inner line gives way to a bottom line.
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

//查询出的订单列表显示适配器
public class OrderSearchAdapter extends BaseAdapter{
	
	private Context context;
	private List<OrderInfo> orders;
	
	/**
	 * The list is held by reference; getCount and the last-row check in getView both read its
	 * current size.
	 */
	public OrderSearchAdapter(Context context, List<OrderInfo> orders) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		// A new row is inflated and its views looked up only when there is no convertView to
		// reuse. Otherwise the holder saved in the tag supplies the same views without another
		// findViewById.
		if(convertView == null) { 
			holder = new ViewHolder(); 
			convertView = LayoutInflater.from(context).inflate(R.layout.order_search_listitem, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.order_search_title_tv); 
			holder.codeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_code_ll);
			holder.codeView = (TextView) convertView.findViewById(R.id.order_search_code_tv);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.order_search_price_ll);
			holder.priceView = (TextView) convertView.findViewById(R.id.order_search_price_tv);
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_type_ll);
			holder.typeView = (TextView) convertView.findViewById(R.id.order_search_type_tv);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.order_search_date_ll);
			holder.dateView = (TextView) convertView.findViewById(R.id.order_search_date_tv);
			holder.confirmEmpView = (TextView) convertView.findViewById(R.id.order_search_confirmemp_tv);
			holder.supplierLayout = (LinearLayout) convertView.findViewById(R.id.order_search_supplier_ll);
			holder.supplierView = (TextView) convertView.findViewById(R.id.order_search_supplier_tv);
			holder.stateView = (TextView) convertView.findViewById(R.id.order_search_state_iv);
			holder.modifyView = (TextView) convertView.findViewById(R.id.tvGaiJia);
			holder.lineView = convertView.findViewById(R.id.line);
			holder.bottomLineView = convertView.findViewById(R.id.lineB);
			holder.topLineView = convertView.findViewById(R.id.lineT);
			convertView.setTag(holder); 
		}else { 
			holder = (ViewHolder)convertView.getTag(); 
		}
		
		OrderInfo order = orders.get(position);
		holder.titleView.setText(order.title); 
		holder.codeView.setText(order.code); 
		//显示改价标志
		holder.modifyView.setVisibility(order.priceModified ? View.VISIBLE : View.GONE);
		
		if (position == 0) {
			holder.topLineView.setVisibility(View.VISIBLE);
		} else {
			holder.topLineView.setVisibility(View.GONE);
		}
		
		if (position == orders.size() - 1) { //最后一条记录
			holder.lineView.setVisibility(View.GONE);
			holder.bottomLineView.setVisibility(View.VISIBLE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
			holder.bottomLineView.setVisibility(View.GONE);
		}
		
		//未审批的订单展示原始金额，其余状态展示参考金额
		if (!"0".equals(order.status)) { //非未审批
			// The amount is turned into text by concatenation, formatted to the configured amount
			// decimal length and prefixed with ¥.
			holder.priceView.setText("¥" + ProductPriceHelper.formatNumberFixed(order.amount + "", ProductPriceHelper.getAmountDecimalMaxLength(),true));
		} else { //未审批
			holder.priceView.setText("¥" + ProductPriceHelper.formatNumberFixed(order.originalAmount + "", ProductPriceHelper.getAmountDecimalMaxLength(),true));
		}
		
		// Whether the type section shows depends on orderType being non-null, while its text comes
		// from orderTypeName.
		if (order.orderType != null) {
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.typeView.setText(order.orderTypeName + "");
		} else {
			holder.typeLayout.setVisibility(View.GONE);
		}
		
		// A null or empty date hides the whole date section. The confirming-employee view is shown
		// or hidden only inside this branch, so when there is no date it keeps the visibility it
		// had before.
		if (order.date != null && !"".equals(order.date)) {
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.dateView.setText(order.date);
			if (order.confirmEmp != null && !"".equals(order.confirmEmp)) {
				holder.confirmEmpView.setVisibility(View.VISIBLE);
				holder.confirmEmpView.setText(order.confirmEmp);
			} else {
				holder.confirmEmpView.setVisibility(View.GONE);
			}
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}
		
		// A null supplier and an empty supplier are treated alike and hide the supplier section.
		if (order.supplier != null && !"".equals(order.supplier)) {
			holder.supplierLayout.setVisibility(View.VISIBLE);
			holder.supplierView.setText(order.supplier);
		} else {
			holder.supplierLayout.setVisibility(View.GONE);
		}
		
		// The badge is made visible first because a recycled row may have hidden it for an order
		// with an unknown status.
		holder.stateView.setVisibility(View.VISIBLE);
		//状态：0未审批，1已审批，2驳回，3已送货，4部分送货
		if (order.status != null && !"".equals(order.status)) {
			// Statuses 1 and 3 share the same badge background. Any status outside 0 to 4, and a
			// null or empty status, hides the badge.
			if ("0".equals(order.status)) {
				holder.stateView.setText(context.getString(R.string.un_approve));
				holder.stateView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			} else if ("1".equals(order.status)) {
				holder.stateView.setText(context.getString(R.string.has_approve));
				holder.stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else if ("2".equals(order.status)) {
				holder.stateView.setText(context.getString(R.string.label_kaoqin_8_1));
				holder.stateView.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			} else if ("3".equals(order.status)) {
				holder.stateView.setText(context.getString(R.string.has_send));
				holder.stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else if ("4".equals(order.status)) {
				holder.stateView.setText(context.getString(R.string.part_send));
				holder.stateView.setBackgroundResource(R.drawable.shape_rect_c589c1_radius_3dp);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}
		} else {
			holder.stateView.setVisibility(View.GONE);
		}
		
		return convertView;
	} 
	
	/**
	 * Static, so a holder stored in a row's tag holds no reference to the adapter.
	 */
	static class ViewHolder { 
		TextView titleView;
		LinearLayout codeLayout;
		TextView codeView;
		LinearLayout priceLayout;
		TextView priceView;
		LinearLayout typeLayout;
		TextView typeView;
		LinearLayout dateLayout;
		TextView dateView;
		TextView confirmEmpView; //确认人员
		LinearLayout supplierLayout;
		TextView supplierView;
		TextView stateView;
		TextView modifyView; //改价标志
		View lineView;
		View bottomLineView;
		View topLineView;
	} 

}
