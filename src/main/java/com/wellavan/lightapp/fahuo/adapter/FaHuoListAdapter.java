/*
 * Binds DeliveryInfo shipments to rows of the delivery-note list. Each row shows the customer
 * name, sent number, order number and amount, plus optional type, sent-time and employee lines.
 * Rows are recycled through a ViewHolder stored in each view's tag, and the type and date lines
 * are shown or hidden for each shipment. getShipment and getItem index the caller's list directly,
 * so positions passed to them must already exclude any ListView header rows.
 */
package com.wellavan.lightapp.fahuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.fahuo.model.DeliveryInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class FaHuoListAdapter extends BaseAdapter {

    /**
     * Stored as the same list object the caller passed in; the adapter only reads it.
     */
    private List<DeliveryInfo> shipments = null;

    private Context context = null;

    public FaHuoListAdapter(Context context, List<DeliveryInfo> shipments) {
        this.context = context;
        this.shipments = shipments;
    }
    
    /**
     * Typed accessor behind getItem; a position outside the list makes List.get throw
     * IndexOutOfBoundsException.
     */
    public DeliveryInfo getShipment(int position) {
        return shipments.get(position);
    }

    @Override
    public int getCount() {
        return shipments.size();
    }

    @Override
    public Object getItem(int position) {
        return getShipment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when nothing is recycled, and the holder is kept in the view tag
        // so later binds skip the lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.fahuo_listitem, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.order_search_title_tv);
            // The layout wrappers are cached next to their text views, but only typeLayout and
            // dateLayout have their visibility changed in getView.
            holder.sentCodeLayout = (LinearLayout)convertView.findViewById(R.id.sent_code_ll);
            holder.sentCodeView = (TextView)convertView.findViewById(R.id.sent_code_tv);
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
            holder.confirmEmpView = (TextView) convertView.findViewById(R.id.order_search_confirmemp_tv);
            holder.stateView = (TextView) convertView
                    .findViewById(R.id.order_search_state_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        DeliveryInfo shipment = shipments.get(position);
        
        holder.titleView.setText(shipment.cmName);

        /*
         * 出货单
         */        
        holder.sentCodeView.setText(shipment.sentNo);
        
        /*
         * 订单号
         */
        holder.codeView.setText(shipment.orderNo);
        
        /*
         * 金额
         */ 
        holder.priceView.setText(context.getString(R.string.currency_symbol)
                + ProductPriceHelper.formatNumberFixed("" + shipment.sentAmount,
                        ProductPriceHelper.getAmountDecimalMaxLength(), true));
        /*
         * 类型
         */ 
        if (shipment.type == null)
        {
        	// Visibility depends on type, but the text comes from typeName, and String.valueOf
        	// turns a null typeName into the text "null".
        	holder.typeLayout.setVisibility(View.GONE);
        }
        else
        {
        	holder.typeLayout.setVisibility(View.VISIBLE);
        	holder.typeView.setText(String.valueOf(shipment.typeName));
        }
        /*
         * 日期
         */
        if (shipment.sentTime == null || "".equals(shipment.sentTime))
        {
            // A null or empty sentTime hides the whole date line, and the employee view is then
            // not touched; the employee name is shown or hidden only when a time is present.
            holder.dateLayout.setVisibility(View.GONE);
        }else{
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateView.setText(shipment.sentTime);
            // Inside the date branch, a null or empty sentEmpName hides only the employee view
            // while the time stays visible.
            if (shipment.sentEmpName == null || "".equals(shipment.sentEmpName))
            {
                holder.confirmEmpView.setVisibility(View.GONE);
            }else{
                holder.confirmEmpView.setVisibility(View.VISIBLE);
                holder.confirmEmpView.setText(shipment.sentEmpName);   
            }
        }
      
        // The state badge is hidden on every shipment row, whatever the shipment data.
        holder.stateView.setVisibility(View.GONE);
                		
        return convertView;
    }

    /**
     * codeLayout, sentCodeLayout and priceLayout are cached but never toggled here, so they keep
     * the visibility set in the layout file.
     */
    static class ViewHolder {
        TextView titleView;

        LinearLayout codeLayout;
        TextView codeView;
        
        LinearLayout sentCodeLayout;
        TextView sentCodeView;
        
        LinearLayout priceLayout;
        TextView priceView;
        
        LinearLayout typeLayout;
        TextView typeView;
        
        LinearLayout dateLayout;
        TextView dateView;
                
        TextView confirmEmpView;
        
        TextView stateView;
    }

}
