/*
 * Binds a list of order lines to rows showing a label built by ProductTextFormatter, the actual
 * amount, code, order price with unit, barcode, an optional remark, the ordered count and a delete
 * marker. Rows are inflated once and then recycled through a ViewHolder kept in the view's tag.
 * The list is stored as passed, not copied, so changes made to it show after the adapter is
 * refreshed.
 */
package com.wellavan.lightapp.syorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.util.ProductTextFormatter;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	
    private Context context;
    /**
     * Must not be null: getCount and getView read it without a check.
     */
    private List<OrderLine> items;
    
    public OrderDetailAdapter(Context context, List<OrderLine> items) {
        this.context = context;
        this.items = items;
    }
    
    public OrderLine getItemAt(int position) {
        return items.get(position);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id moves to another line after an insertion or removal.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final OrderLine item = items.get(position);
        
        // A recycled row keeps the previous line's values, so every field below is set on each
        // call, including both branches of each visibility choice.
        if (convertView == null) {
        	holder = new ViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.sy_order_detail_listview_item, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.order_detail_item_title_tv);
            holder.amount = (TextView) convertView.findViewById(R.id.spje);
            holder.code = (TextView) convertView
                    .findViewById(R.id.order_detail_item_code_tv);
            holder.price = (TextView) convertView
                    .findViewById(R.id.order_detail_item_price_tv);
            holder.barcode = (TextView) convertView
                    .findViewById(R.id.order_detail_item_barcode_tv);
            holder.count = (TextView) convertView
                    .findViewById(R.id.order_detail_item_count_tv);
            holder.unit = (TextView) convertView
            		.findViewById(R.id.tvUnit);
            holder.unitBig = (TextView) convertView
            		.findViewById(R.id.tvUnitBig);
            holder.divider = convertView.findViewById(R.id.view);
            holder.remarkLayout = (LinearLayout) convertView
                    .findViewById(R.id.order_detail_item_remark_ll);
            holder.remark = (TextView) convertView
                    .findViewById(R.id.order_detail_item_remark_tv);
            holder.bottomLine = convertView
                    .findViewById(R.id.order_detail_bottom_line);
            holder.delete = (TextView) convertView
                    .findViewById(R.id.order_detail_item_delete);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // The bottom line is hidden only on the last row. With 3 items, positions 0 and 1 show it
        // and position 2 does not.
        if (position < items.size() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}
        holder.title.setText(ProductTextFormatter.buildProductLabel(context, item, false));
        holder.amount.setText("¥"+ProductPriceHelper.formatNumber(""+item.actualAmount, 8, true));
        // An empty code gives an empty text instead of a bare 编码： label; the barcode below follows
        // the same rule.
        holder.code.setText(TextUtils.isEmpty(item.code) ? "" : ("编码："+item.code)); 
        
        // The unit suffix is appended only when a unit is set. A unit of 箱 adds "/箱", and an empty
        // unit adds nothing.
        String priceStr = "订货价：¥" + ProductPriceHelper.formatNumber(""+item.orderPrice, 8, true) + (TextUtils.isEmpty(item.unit) ? "" : ("/" + item.unit));
        holder.price.setText(ReportTextUtils.highlightKeyword(priceStr, "订货价：", Color.parseColor("#808080")));
        holder.barcode.setText(TextUtils.isEmpty(item.barcode) ? "" : ("条码："+item.barcode));
       
        // Null and empty remarks both hide the whole remark block.
        if (item.getRemark() != null && !"".equals(item.getRemark())){
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remark.setText(item.getRemark());
        }else {
            holder.remarkLayout.setVisibility(View.GONE);
        }
        // 设置下单数量
        ProductTextFormatter.setPriceText(holder.count, item, item.orderCount);
        
        // The delete marker is hidden only when neither status nor saleStatus is "0". A null
        // status counts as not "0", so status null with saleStatus "1" hides it, and status "0"
        // shows it.
        if (!"0".equals(item.status) && !"0".equals(item.saleStatus)) {
        	holder.delete.setVisibility(View.GONE);
		} else {
			holder.delete.setVisibility(View.VISIBLE);
		}
        return convertView;
    }
    
    /**
     * Holds the row's child views, found once at inflation and reused when the row is recycled.
     */
    static class ViewHolder {
        TextView title;
        TextView amount;
        TextView code;
        TextView price;
        TextView barcode;
        TextView count;
        TextView unit;
        TextView unitBig;
        View divider;
        LinearLayout remarkLayout;
        TextView remark;
        View bottomLine;
        TextView delete;
    }
}
