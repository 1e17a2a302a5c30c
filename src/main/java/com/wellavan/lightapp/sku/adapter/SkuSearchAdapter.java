/*
 * Renders a list of SKU reports, one row per report, using the view-holder pattern. Each row shows
 * the customer name and up to four counts, standard, reported, missing and extra. A count appears
 * only when it is above zero, with its number highlighted in orange. A submit line follows with
 * the time and creator, worded differently for English. The bottom divider is hidden on the last
 * row.
 */
package com.wellavan.lightapp.sku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.sku.model.SKUReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SkuSearchAdapter extends BaseAdapter
{
    private Context context;
    private List<SKUReport> items;
    
    public SkuSearchAdapter(Context context, List<SKUReport> items)
    {
        this.context = context;
        this.items = items;
        // A null list is replaced with an empty one, so getCount() returns 0 instead of failing.
        // In that case the adapter no longer shares a list with the caller.
        if (this.items == null)
        {
            this.items = new ArrayList<SKUReport>();
        }
    }
    
    /**
     * Typed accessor that getItem() delegates to. It throws for a position outside the list.
     */
    public SKUReport getSkuItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return getSkuItem(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sku_search_listitem, null);
            holder.titleTv = (TextView)convertView
                    .findViewById(R.id.sku_search_title_tv);
            holder.standardCountTv = (TextView)convertView
                    .findViewById(R.id.bz_tv);
            holder.reportCountTv = (TextView)convertView.findViewById(R.id.sb_tv);
            holder.noListCountTv = (TextView)convertView
                    .findViewById(R.id.cy_tv);
            holder.outListCountTv = (TextView)convertView
                    .findViewById(R.id.bzw_tv);
            holder.submitInfoTv = (TextView)convertView.findViewById(R.id.tjxx_tv);
            holder.bottomLine = convertView.findViewById(R.id.bottomLine);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // With 5 items, only position 4 hides its divider. The else branch is needed because a
        // recycled row may come from the last position.
        if (position == items.size() - 1)
        {
            holder.bottomLine.setVisibility(View.GONE);
        }
        else
        {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        SKUReport info = items.get(position);
        holder.titleTv.setText(info.cmName);
        // For stdNum 12, the text is the label, "：" and "12", with "12" passed as the keyword to
        // highlight in #ff9008. Zero or negative counts hide the view.
        if (info.stdNum > 0)
        {
            holder.standardCountTv.setVisibility(View.VISIBLE);
            holder.standardCountTv.setText(ReportTextUtils.highlightKeyword(context.getString(R.string.standard_sku_count)+"："+info.stdNum+"", info.stdNum+"", Color.parseColor("#ff9008")));
        }
        else
        {
            holder.standardCountTv.setVisibility(View.GONE);
        }
        // The reported, missing and extra counts below follow the same show-if-positive,
        // highlight-the-number rule.
        if (info.actualNum > 0)
        {
            holder.reportCountTv.setVisibility(View.VISIBLE);
            holder.reportCountTv.setText(ReportTextUtils.highlightKeyword(context.getString(R.string.report_sku_count)+"："+info.actualNum+"", info.actualNum+"", Color.parseColor("#ff9008")));
        }
        else
        {
            holder.reportCountTv.setVisibility(View.GONE);
        }
        if (info.missNum > 0)
        {
            holder.noListCountTv.setVisibility(View.VISIBLE);
            holder.noListCountTv.setText(ReportTextUtils.highlightKeyword(context.getString(R.string.standard_no_list_sku_count)+"："+info.missNum+"", info.missNum+"", Color.parseColor("#ff9008")));
        }
        else
        {
            holder.noListCountTv.setVisibility(View.GONE);
        }
        if (info.extNum > 0)
        {
            holder.outListCountTv.setVisibility(View.VISIBLE);
            holder.outListCountTv.setText(ReportTextUtils.highlightKeyword(context.getString(R.string.standard_out_list_sku_count)+"："+info.extNum+"", info.extNum+"", Color.parseColor("#ff9008")));
        }
        else
        {
            holder.outListCountTv.setVisibility(View.GONE);
        }
        // GlobalSettings.locale is compared with Locale.ENGLISH. English gives "… By：name". Any
        // other locale puts the creator name first, followed by the submit string.
        if (Locale.ENGLISH.equals(GlobalSettings.locale))
        {
            holder.submitInfoTv.setText(context.getString(R.string.submit_date_1) + "："
                + info.createTime + "     By："+info.creatorName);
        }
        else
        {
            holder.submitInfoTv.setText(context.getString(R.string.submit_date_1) + "："
                + info.createTime + "     "+info.creatorName+context.getString(R.string.submit));
        }
        return convertView;
    }
    
    static class ViewHolder
    {
        TextView titleTv;
        TextView standardCountTv;
        TextView reportCountTv;
        TextView noListCountTv;
        TextView outListCountTv;
        TextView submitInfoTv;
        View bottomLine;
    }
}
