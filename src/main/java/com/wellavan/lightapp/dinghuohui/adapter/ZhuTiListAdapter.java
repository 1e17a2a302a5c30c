/*
 * Adapter that shows each record's store name in a single TextView for the select list.
 * BaseListAdapter receives the row layout from getLayoutId, and bindView fills the tvName view of
 * a row. The list is kept by reference, so count and items always reflect its current contents.
 */
package com.wellavan.lightapp.dinghuohui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.DingHuoHui;

import java.util.List;

public class ZhuTiListAdapter extends BaseListAdapter {
    private List<DingHuoHui> items;

    public ZhuTiListAdapter(Context context, List<DingHuoHui> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dinghuohui_zhuti_item_layout;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder holder) {
        TextView tvName = (TextView) holder.findView(convertView, R.id.tvName);
        // The text is set on every bind, so a recycled row always shows the current record's store
        // name.
        tvName.setText(items.get(position).getStoreName());
        return convertView;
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
        // Ids are positions, so they do not stay attached to a record when the list changes.
        return position;
    }
}
