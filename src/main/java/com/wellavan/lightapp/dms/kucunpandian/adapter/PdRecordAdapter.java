/*
 * Lists inventory check records: each row shows the storehouse name, the submit time and a status
 * label whose text and background depend on the status code. Unknown status codes hide the label.
 * Only the last row shows the long bottom line, and the other rows show the short divider. Views
 * are reused through a holder stored in the row tag.
 */
package com.wellavan.lightapp.dms.kucunpandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;

import java.util.List;

public class PdRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list reference, so changes to it show after notifyDataSetChanged.
     */
    private List<CheckOrder> records = null;

    public CheckOrder getRecordItem(int position) {
        return this.records.get(position);
    }

    public PdRecordAdapter(Context context2, List<CheckOrder> data) {
        this.context = context2;
        this.records = data;
    }

    public int getCount() {
        return this.records.size();
    }

    public Object getItem(int position) {
        return getRecordItem(position);
    }

    /**
     * Uses the position as the item id.
     */
    public long getItemId(int id) {
        return id;
    }

    public View getView(int pos, View cView, ViewGroup parent) {
        RecordViewHolder viewHolder;
        // Create the holder once per inflated row; later calls for a recycled row read it back
        // from the tag.
        if (cView == null) {
            viewHolder = new RecordViewHolder();
            cView = LayoutInflater.from(this.context).inflate(R.layout.dms_pd_list_item, null);
            viewHolder.carNoView = (TextView) cView.findViewById(R.id.czpli_tv_carno);
            viewHolder.timeView = (TextView) cView.findViewById(R.id.czpli_tv_time);
            viewHolder.lineLayout = (LinearLayout) cView.findViewById(R.id.czpli_ll_line_short);
            viewHolder.bottomLine = cView.findViewById(R.id.czpli_view_bottom_long);
            viewHolder.stateView = (TextView) cView.findViewById(R.id.state_tv);
            cView.setTag(viewHolder);
        } else {
            viewHolder = (RecordViewHolder) cView.getTag();
        }
        CheckOrder record = this.records.get(pos);
        viewHolder.carNoView.setText(record.storehouseName);
        // Joins submit_date, a full-width colon, submitTime and the submit string.
        viewHolder.timeView.setText(this.context.getString(R.string.submit_date) + "：" + record.submitTime + this.context.getString(R.string.submit));
        // a recycled row may have had its state label hidden
        viewHolder.stateView.setVisibility(View.VISIBLE);
        // Status codes are compared with equals called on the constant, so a null status falls to
        // the hidden case.
        if ("PDZT_DSH".equals(record.status)) {
            viewHolder.stateView.setText(this.context.getString(R.string.no_approval));
            viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
        } else if ("PDZT_YSH".equals(record.status)) {
            viewHolder.stateView.setText(this.context.getString(R.string.approved));
            viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
        } else if ("PDZT_YZF".equals(record.status)) {
            viewHolder.stateView.setText(this.context.getString(R.string.dbd_status_3));
            viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
        } else {
            viewHolder.stateView.setVisibility(View.GONE);
        }
        // For example, with 5 records only position 4 shows the long bottom line; both branches
        // set both views because a recycled row may previously have been a last row.
        if (pos == this.records.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
            viewHolder.lineLayout.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.lineLayout.setVisibility(View.VISIBLE);
        }

        return cView;
    }

    static class RecordViewHolder {
        public View bottomLine;
        public TextView carNoView;
        public LinearLayout lineLayout;
        public TextView stateView;
        public TextView timeView;

        RecordViewHolder() {
        }
    }
}
