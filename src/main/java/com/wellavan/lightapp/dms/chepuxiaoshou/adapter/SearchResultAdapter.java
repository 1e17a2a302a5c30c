/*
 * Binds a list of OrderInfo records to order-search rows with the BaseAdapter ViewHolder pattern.
 * Each row shows the cmName text, the order number and the formatted order amount. The product
 * count, creation time and employee line appear only when they hold values. Rows are recycled, so
 * each optional block is switched to visible or gone on every bind, and the state text is hidden
 * each time.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

/**
 * 单据查询adapter
 */
public class SearchResultAdapter extends BaseAdapter
{
    /**
     * Holds the caller's list by reference, so row count and content follow changes to it after a
     * refresh.
     */
    public SearchResultAdapter(Context context, List<OrderInfo> items)
    {
        this.context = context;
        this.items = items;
    }

    private Context context;
    private List<OrderInfo> items;

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their child views in a holder kept as the tag.
        // Recycled rows reuse that holder.
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dms_cp_search_listitem, null);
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
            holder.state = (TextView) convertView.findViewById(R.id.order_search_state_tv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfo item = items.get(position);
        holder.title.setText(item.cmName);
        holder.code.setText(item.orderNo);
        // Amounts use the amount decimal length, not the price one. The amount string is parsed
        // with 0.0 as fallback before formatting.
        holder.price.setText("¥" + ProductPriceHelper.formatNumberFixed("" + StringUtils.parseDoubleOrDefault(item.orderAmount, 0.0), ProductPriceHelper.getAmountDecimalMaxLength(), true)); //金额的保留小数
        // A product count of 0 hides the count block rather than showing 0.
        if(item.productCount != 0)
        {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.type.setText(String.valueOf(item.productCount));
        }
        else
        {
            holder.typeLayout.setVisibility(View.GONE);
        }
        // The date block hides when createTime is null or empty. The employee line is only updated
        // when a date is shown.
        if(item.createTime == null || "".equals(item.createTime))
        {
            holder.dateLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.date.setText(item.createTime);
            if(item.empName == null || "".equals(item.empName))
            {
                holder.confirmEmp.setVisibility(View.GONE);
            }
            else
            {
                holder.confirmEmp.setVisibility(View.VISIBLE);
                // The submit label string is appended to the employee name with no separator.
                holder.confirmEmp.setText(item.empName + context.getString(R.string.submit));
            }
        }
        // The state text is hidden on every bind of this list.
        holder.state.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder
    {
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
        TextView state;
    }
}
