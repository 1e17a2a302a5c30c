/*
 * Binds FaHuoDanItem orders to list rows showing customer, order number, amount, optional type and
 * submit time, salesperson and a status badge. Like the shipment adapter, it recycles rows through
 * a ViewHolder kept in the view tag and reads the caller's list directly through getOrder and
 * getItem. Each optional line is shown or hidden per item, and the badge background is chosen from
 * the status code.
 */
package com.wellavan.lightapp.fahuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.fahuo.model.FaHuoDanItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class FaHuoOrderAdapter extends BaseAdapter {

    /**
     * Stored as the same list object the caller passed in; the adapter only reads it.
     */
    private List<FaHuoDanItem> orders = null;

    private Context context = null;

    public FaHuoOrderAdapter(Context context,
            List<FaHuoDanItem> orders) {
        this.context = context;
        this.orders = orders;
    }
    
    /**
     * Returns the order at an adapter position; an out-of-range position makes List.get throw.
     */
    public FaHuoDanItem getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when nothing is recycled, and the holder is kept in the view tag
        // for later binds.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.fahuo_order_listitem, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.order_search_title_tv);
            holder.codeLayout = (LinearLayout)convertView.findViewById(R.id.order_search_code_ll);
            holder.codeView = (TextView) convertView
                    .findViewById(R.id.order_search_code_tv);
            holder.priceLayout = (LinearLayout)convertView.findViewById(R.id.order_search_price_ll);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.order_search_price_tv);
            holder.typeLayout = (LinearLayout)convertView.findViewById(R.id.order_search_type_ll);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.order_search_type_tv);
            holder.dateLayout = (LinearLayout)convertView.findViewById(R.id.order_search_date_ll);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.order_search_date_tv);        
            holder.salesManView = (TextView) convertView.findViewById(R.id.sales_man_tv);
            holder.stateView = (TextView) convertView
                    .findViewById(R.id.order_search_state_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        FaHuoDanItem order = orders.get(position);
        
        holder.titleView.setText(order.customerName);
        
        /*
         * 单号
         */
        holder.codeView.setText(order.orderNo);
        /*
         * 金额
         */ 
        holder.priceView.setText(context.getString(R.string.currency_symbol)
                + ProductPriceHelper.formatNumberFixed(order.amount,
                        ProductPriceHelper.getAmountDecimalMaxLength(), true));
        /*
         * 类型
         */
        if (order.type == null)
        {
            // A null type hides the type line; the text comes from typeName, so a non-null type
            // with a null typeName shows "null".
            holder.typeLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeView.setText(String.valueOf(order.typeName));
        }

        /*
         * 日期
         */
        if (order.submitTime == null || "".equals(order.submitTime))
        {
            // The date line is hidden for a null or empty submitTime; otherwise time is appended
            // after two spaces when present, so submitTime "S" with time "T" gives "S  T", and an
            // empty time gives just "S".
            holder.dateLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateView.setText(order.submitTime + (StringUtils.isEmpty(order.time) ? "" : ("  " + order.time)));
        }
        /*
         * 销售人员
         */
        holder.salesManView.setText(order.empName);
        /*
         * 发货单状态
         */
        if (StringUtils.isEmpty(order.statusCode))
        {
        	// An empty status code means no badge; otherwise the badge shows statusName with a
        	// background chosen below.
        	holder.stateView.setVisibility(View.GONE);
        }
        else
        {
        	holder.stateView.setVisibility(View.VISIBLE);
        	holder.stateView.setText(order.statusName);
        	if ("1".equals(order.statusCode))
        	{
        		// Only status code "1" uses this drawable; every other non-empty code, including
        		// unknown ones, falls to the second drawable.
        		holder.stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
        	}
        	else
        	{
        		holder.stateView.setBackgroundResource(R.drawable.shape_rect_c589c1_radius_3dp);
        	}
        }
        		
        return convertView;
    }

    /**
     * codeLayout and priceLayout are cached but never toggled, while typeLayout and dateLayout are
     * switched on each bind.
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
                
        TextView salesManView;
        
        TextView stateView;
    }

}
