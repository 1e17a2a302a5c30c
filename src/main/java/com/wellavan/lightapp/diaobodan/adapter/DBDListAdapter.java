/*
 * Supplies transfer orders to the list screen, one row per order, and reuses row views through a
 * ViewHolder kept in each view's tag. Optional fields hide their sections when they are empty. A
 * status badge gives status codes 0, 1 and 2 each their own text and background, and a cancelled
 * order overrides the status.
 */
package com.wellavan.lightapp.diaobodan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;

import java.util.ArrayList;
import java.util.List;

public class DBDListAdapter extends BaseAdapter {
    private Context context;
    private List<TransferOrder> orders;

    public DBDListAdapter(Context context, List<TransferOrder> orders) {
        this.context = context;
        this.orders = orders;
        // Replacing null lets getCount return 0 instead of throwing.
        if (this.orders == null) {
            this.orders = new ArrayList<TransferOrder>();
        }
    }

    public TransferOrder getOrder(int position) {
        // Throws for positions outside the list, so callers must remove header offsets first.
        return this.orders.get(position);
    }

    public int getCount() {
        return this.orders.size();
    }

    public Object getItem(int position) {
        return getOrder(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null root, so the layout params of the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dbd_listitem, null);

            holder.dbdCodeTv = (TextView) convertView.findViewById(R.id.dbd_code_tv);
            holder.fromWarehouseLl = (LinearLayout) convertView.findViewById(R.id.from_warehouse_ll);
            holder.fromWarehouseTv = (TextView) convertView.findViewById(R.id.from_warehouse_tv);
            holder.toWarehouseLl = (LinearLayout) convertView.findViewById(R.id.to_warehouse_ll);
            holder.toWarehouseTv = (TextView) convertView.findViewById(R.id.to_warehouse_tv);
            holder.numLl = (LinearLayout) convertView.findViewById(R.id.num_ll);
            holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            holder.dateLl = (LinearLayout) convertView.findViewById(R.id.date_ll);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.submitNameTv = (TextView) convertView.findViewById(R.id.submit_name_tv);
            holder.stateTv = (TextView) convertView.findViewById(R.id.state_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransferOrder order = this.orders.get(position);
        holder.dbdCodeTv.setText(order.code);
        holder.fromWarehouseTv.setText(order.outWarehouseName);
        holder.toWarehouseTv.setText(order.inWarehouseName);
        // Each optional section sets visibility in both branches, because a recycled row keeps
        // whatever the previous order left.
        if (!StringUtils.isEmpty(order.num)) {
            holder.numLl.setVisibility(View.VISIBLE);
            holder.numTv.setText(order.num);
        } else {
            holder.numLl.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(order.date)) {
            holder.dateLl.setVisibility(View.VISIBLE);
            holder.dateTv.setText(order.date);
            // The submitter name is checked only when a date is present; its text is the name
            // followed by the submit label.
            if (!StringUtils.isEmpty(order.submitName)) {
                holder.submitNameTv.setVisibility(View.VISIBLE);
                holder.submitNameTv.setText(order.submitName + this.context.getString(R.string.submit));
            } else {
                holder.submitNameTv.setVisibility(View.GONE);
            }
        } else {
            holder.dateLl.setVisibility(View.GONE);
        }
        // The badge is made visible first because the branches below may hide it and the row may
        // be reused.
        holder.stateTv.setVisibility(View.VISIBLE);
        // A cancelled order shows the cancelled badge whatever its status value is.
        if (order.cancelled) {
            holder.stateTv.setText(this.context.getString(R.string.dbd_status_3));
            holder.stateTv.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
        } else if (!StringUtils.isEmpty(order.status)) {
            // Status "0", "1" and "2" map to the un_approve, has_approve and label_kaoqin_8_1
            // texts, each with its own background; for example, status "1" shows has_approve on
            // the 89d499 shape.
            if ("0".equals(order.status)) {
                holder.stateTv.setText(this.context.getString(R.string.un_approve));
                holder.stateTv.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
            } else if ("1".equals(order.status)) {
                holder.stateTv.setText(this.context.getString(R.string.has_approve));
                holder.stateTv.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
            } else if ("2".equals(order.status)) {
                holder.stateTv.setText(this.context.getString(R.string.label_kaoqin_8_1));
                holder.stateTv.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
            } else {
                // An unknown status hides the badge; it is made visible again above when the row
                // is reused.
                holder.stateTv.setVisibility(View.GONE);
            }
        } else {
            // An empty status also hides the badge.
            holder.stateTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's subviews so that getView looks them up only once per inflated view.
     */
    static class ViewHolder {
        TextView dbdCodeTv;
        TextView dateTv;
        LinearLayout dateLl;
        TextView fromWarehouseTv;
        LinearLayout fromWarehouseLl;
        LinearLayout numLl;
        TextView numTv;
        TextView stateTv;
        TextView submitNameTv;
        TextView toWarehouseTv;
        LinearLayout toWarehouseLl;
    }

}
