/*
 * Backs a list of filter choices: each row shows a FilterType's name, a check mark when that
 * entry's checked flag equals 1, and a divider that differs for the final row. Rows are recycled
 * through a holder stored in the view's tag, so child views are looked up once per inflated row
 * and later binds only update text and visibility.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.domain.FilterType;

import java.util.ArrayList;
import java.util.List;

public class CheckableItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * This default list is replaced by the one passed to the constructor, which is kept by
     * reference, so changes the caller makes to that list show after notifyDataSetChanged.
     */
    private List<FilterType> items = new ArrayList<>();

    public CheckableItemAdapter(Context context, List<FilterType> items) {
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
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_daibanrenwu_layout_item, null);
            holder = new ItemViewHolder();
            convertView.setTag(holder);
            holder.typeLayout = (RelativeLayout) convertView.findViewById(R.id.ibli_rl_type);
            holder.typeName = (TextView) convertView.findViewById(R.id.ibli_tv_type_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ibli_iv_check);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        FilterType filterType = items.get(position);
        holder.typeName.setText(filterType.name);
        // Any value other than 1 hides the icon with GONE, so it takes no space in the row.
        if (filterType.checked == 1) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The last row (position size minus 1, e.g. 4 in a five-item list) shows the full divider
        // and hides the short one, and every other row does the reverse; both branches set both
        // views because a recycled row may still carry the other state.
        if (items.size() - 1 == position) {
            convertView.findViewById(R.id.idli_all_half).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.idli_line_half).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.idli_line_half).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.idli_all_half).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views and lives in the row's tag.
     */
    class ItemViewHolder {
        private RelativeLayout typeLayout;
        private TextView typeName;
        private ImageView checkIcon;
    }

}
