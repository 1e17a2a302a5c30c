/*
 * Lists SelectableItem filter options, each row showing the item label and a check icon visible
 * only for checked items. BaseListAdapter supplies the row layout through getLayoutId and calls
 * bindView with a holder that finds the views.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.model.SelectableItem;

import java.util.List;

public class FilterAdapter extends BaseListAdapter {
    List<? extends SelectableItem> items;

    public FilterAdapter(Context context, List<? extends SelectableItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pd_select_filter_item;
    }

    @Override
    public View bindView(int pos, View convertView, ViewGroup p, BaseListAdapter.ViewHolder holder) {
        TextView tv = (TextView) holder.findView(convertView, R.id.tv);
        ImageView icon = (ImageView) holder.findView(convertView, R.id.iv);
        // The item itself is the text view's tag, set on each bind, so a recycled row always
        // carries the item at its current position.
        tv.setTag(items.get(pos));
        tv.setText(items.get(pos).label);
        if (items.get(pos).isChecked()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return convertView;
    }


    public SelectableItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are positions, so they change when the list is reordered.
        return arg0;
    }
}
