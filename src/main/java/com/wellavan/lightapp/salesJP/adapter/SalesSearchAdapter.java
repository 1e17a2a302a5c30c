/*
 * Renders search results of ContendSale records, one row per record: customer name, code,
 * formatted amount, and optional type, sale time and submitter parts. The list is used by
 * reference, and rows are recycled through a ViewHolder kept in the view's tag, so each optional
 * part is explicitly shown or hidden on every bind.
 */
package com.wellavan.lightapp.salesJP.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.salesJP.model.ContendSale;

import java.util.List;

public class SalesSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read on each getCount and getView call; the caller's list is kept, so refreshing means
     * changing that list and calling notifyDataSetChanged.
     */
    private List<ContendSale> items;

    public SalesSearchAdapter(Context context, List<ContendSale> items) {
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
        ViewHolder holder = null;
        // Inflates and looks up the row views only for a new row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sales_jp_search_listitem, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.sales_search_title_tv);
            holder.codeLayout = (LinearLayout) convertView.findViewById(R.id.sales_search_code_ll);
            holder.codeView = (TextView) convertView.findViewById(R.id.sales_search_code_tv);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.sales_search_price_ll);
            holder.priceView = (TextView) convertView.findViewById(R.id.sales_search_price_tv);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.sales_search_type_ll);
            holder.typeView = (TextView) convertView.findViewById(R.id.sales_search_type_tv);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.sales_search_date_ll);
            holder.dateView = (TextView) convertView.findViewById(R.id.sales_search_date_tv);
            holder.confirmEmpView = (TextView) convertView.findViewById(R.id.sales_search_confirmemp_tv);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.sales_search_state_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContendSale contendSale = items.get(position);
        holder.titleView.setText(contendSale.customerName);
        holder.codeView.setText(contendSale.code);
        // amount is turned into a string by concatenation, formatted to the amount decimal length
        // and prefixed with a yen sign.
        holder.priceView.setText("¥" + ProductPriceHelper.formatNumberFixed("" + contendSale.amount, ProductPriceHelper.getAmountDecimalMaxLength(), true));
        if (!StringUtils.isEmpty(contendSale.typeName)) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeView.setText(contendSale.typeName);
        } else {
            holder.typeLayout.setVisibility(View.GONE);
        }
        // The date row shows only for a non-null, non-empty saleTime. The submitter line, the name
        // followed by the submit string, is set only inside this branch, so with no saleTime it
        // keeps whatever visibility the recycled view had.
        if (contendSale.saleTime != null && !"".equals(contendSale.saleTime)) {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateView.setText(contendSale.saleTime);
            if (contendSale.submitName != null && !"".equals(contendSale.submitName)) {
                holder.confirmEmpView.setVisibility(View.VISIBLE);
                holder.confirmEmpView.setText(contendSale.submitName + context.getString(R.string.submit));
            } else {
                holder.confirmEmpView.setVisibility(View.GONE);
            }
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // The state icon is hidden for every row.
        holder.stateIcon.setVisibility(View.GONE);

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        /**
         * codeLayout and priceLayout are looked up, but getView never changes their visibility.
         */
        LinearLayout codeLayout;
        TextView codeView;
        LinearLayout priceLayout;
        TextView priceView;
        LinearLayout typeLayout;
        TextView typeView;
        LinearLayout dateLayout;
        TextView dateView;
        TextView confirmEmpView;
        ImageView stateIcon;
    }

}
