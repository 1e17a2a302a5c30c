/*
 * Binds a list of ProductInfo items to detail-list rows, one row per item, using the BaseAdapter
 * ViewHolder pattern. Each row shows the tagged product label, an optional property line, a price
 * line with the product's top unit from the offline product store, an optional remark and the
 * count. Rows are recycled, so each optional view is set to visible or gone on every bind. The
 * delete control stays hidden.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

/**
 * 明细列表的adapter
 */
public class CartDetailAdapter extends BaseAdapter
{
    /**
     * Keeps the caller's list itself, not a copy, so count and rows follow later changes to that
     * list once the adapter is refreshed.
     */
    public CartDetailAdapter(Context context, List<ProductInfo> listAll)
    {
        this.context = context;
        this.items = listAll;
    }

    private Context context;
    private List<ProductInfo> items;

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
        final ProductInfo item = items.get(position);

        ViewHolder holder = null;
        // A fresh row inflates the layout and caches its child views in a holder stored as the
        // view tag. A recycled row takes that holder back and skips the lookups.
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dms_cp_detail_listview_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.order_detail_item_title_tv);

            holder.propDetail = (TextView) convertView.findViewById(R.id.tvPropDetail);

            holder.price = (TextView) convertView.findViewById(R.id.order_detail_item_price_tv);
            holder.count = (TextView) convertView.findViewById(R.id.order_detail_item_count_tv);
            holder.divider = convertView.findViewById(R.id.view);
            holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.order_detail_item_remark_ll);
            holder.remarkText = (TextView) convertView.findViewById(R.id.order_detail_item_remark_tv);
            holder.bottomLine = convertView.findViewById(R.id.order_detail_bottom_line);
            holder.delete = (TextView) convertView.findViewById(R.id.order_detail_item_delete);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 显示底部线
        if(position < items.size() - 1)
        {
            // Every row but the last shows the bottom line. With three items, positions 0 and 1
            // get it and position 2 hides it.
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.bottomLine.setVisibility(View.GONE);
        }

        //显示下面的 名称 和 属性
        holder.title.setText(ProductPriceHelper.buildItemLabelWithTags(context, item, false, false));
        if(StringUtils.isEmpty(item.propDetail))
        {
            holder.propDetail.setVisibility(View.GONE);
        }else{
            holder.propDetail.setVisibility(View.VISIBLE);
            holder.propDetail.setText(item.propDetail);
        }

        // The top unit is looked up by the item id as a string. When none is found, the price line
        // carries no unit suffix.
        OfflineProduct unit = OfflineProductStore.getInstance(context).getTopUnit(String.valueOf(item.getId()));

        // The price string is parsed to a double with 0.0 as fallback, then formatted. For a price
        // of 12.5 and a unit named box, the line reads: label, full-width colon, ¥, the formatted
        // number, then /box.
        String priceStr = context.getString(R.string.label_pd_17)+"："+"¥" + ProductPriceHelper.formatNumberFixed("" + StringUtils.parseDoubleOrDefault(item.getPrice(), 0.0), ProductPriceHelper.getPriceDecimalMaxLength(), true)+(unit==null?"":("/"+ unit.getUnitName())); //加了最多保留位数的小数.
        holder.price.setText(ReportTextUtils.highlightKeyword(priceStr,context.getString(R.string.label_pd_17)+"：", Color.parseColor("#808080"))); //标签的 字体颜色是灰色
        if(item.getRemark() == null || "".equals(item.getRemark()))
        {
            holder.remarkLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkText.setText(item.getRemark());
        }
        holder.count.setText("" + item.count);
        // The delete control in the row layout is hidden on every bind of this list.
        holder.delete.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder
    {
        TextView title;
        TextView propDetail;
        TextView count;
        TextView price;
        View divider;
        LinearLayout remarkLayout;
        TextView remarkText;
        View bottomLine;
        TextView delete;
    }
}
