/*
 * Renders product rows for the SKU detail list using the view-holder pattern. Each row shows a
 * title: the name, an optional spec, and drawable tags for the bzwei and bzwai flags. Below that
 * come an optional property line, the code and the class name. The delete view from the shared
 * layout is always hidden here.
 */
package com.wellavan.lightapp.sku.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class SkuDetailAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Stored as given and never null-checked, so a null list fails in getCount().
     */
    private List<ProductInfo> items;
    
    public SkuDetailAdapter(Context context, List<ProductInfo> items)
    {
        this.context = context;
        this.items = items;
    }
    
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
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProductInfo productInfo = items.get(position);
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. A recycled view carries its
        // ViewHolder in its tag, which avoids repeated findViewById calls.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sku_detail_listview_item, null);
            holder.titleTv = (TextView)convertView.findViewById(R.id.title_tv);
            holder.propDetailTv = (TextView)convertView
                    .findViewById(R.id.tvPropDetail);
            holder.codeTv = (TextView)convertView.findViewById(R.id.code_tv);
            holder.classNameTv = (TextView)convertView
                    .findViewById(R.id.classname_tv);
            holder.deleteTv = (TextView)convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The spec is added with two leading spaces only when it is non-empty. For example, name
        // "Tea" and spec "500g" give "Tea  500g  ".
        builder.append(productInfo.name
                + (TextUtils.isEmpty(productInfo.productSpec) ? ""
                        : "  " + productInfo.productSpec) + "  ");
        // The flags are Booleans that may be null, so null is tested before unboxing and is
        // treated as false.
        if (productInfo.isBzwei() != null && productInfo.isBzwei())
        {
            builder = TextSpanUtil.prependTagSpan(context, builder,
                    R.drawable.bzwei);
        }
        if (productInfo.isBzwai() != null && productInfo.isBzwai())
        {
            builder = TextSpanUtil.prependTagSpan(context, builder,
                    R.drawable.bzwai);
        }
        if (builder.length() == 0)
        {
            builder.append(productInfo.name);
        }
        holder.titleTv.setText(builder);
        // Every branch sets visibility explicitly, because a recycled row may still carry the
        // previous item's state.
        if (StringUtils.isEmpty(productInfo.propDetail))
        {
            holder.propDetailTv.setVisibility(View.GONE);
        }
        else
        {
            holder.propDetailTv.setVisibility(View.VISIBLE);
            holder.propDetailTv.setText(productInfo.propDetail);
        }
        holder.codeTv
                .setText(context.getString(R.string.pd_code) + "：" + productInfo.code);
        holder.classNameTv.setText(context
                .getString(R.string.daily_comment_type) + productInfo.className);
        // Hidden on every row, since this adapter offers no delete action.
        holder.deleteTv.setVisibility(View.GONE);
        return convertView;
    }
    
    static class ViewHolder
    {
        TextView titleTv;
        TextView propDetailTv;
        TextView codeTv;
        TextView classNameTv;
        TextView deleteTv;
    }
}
