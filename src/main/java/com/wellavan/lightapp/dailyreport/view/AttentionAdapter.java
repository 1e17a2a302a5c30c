/*
 * List adapter for attention items. Each row shows an avatar, a name, a department, an optional
 * reason line and a status button whose text, color and background follow the item's attended
 * flag. Clicks on the avatar go to a PersonInfoClickListener and clicks on the status button go to
 * an AttendClickListener; each receives this adapter, the item and its position. requestAttention
 * starts a BlogRequestThread carrying an UpdateAttentionRequest and this adapter's handler, while
 * toggleAttention flips an item's flag locally. Both can set dataChanged.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.model.AttentionItem;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.UpdateAttentionRequest;

import java.util.ArrayList;

public class AttentionAdapter extends BaseAdapter {
    /**
     * This class only ever sets this to true, in requestAttention and in a toggleAttention that
     * matches its item, so it records whether any change was made through this adapter.
     */
    public boolean dataChanged;
    Context context;
    ArrayList<AttentionItem> items;
    ConfirmDialog loadingDialog;
    int selectedPosition;
    /**
     * The handler is built with a reference to this adapter and is handed to every
     * BlogRequestThread started by requestAttention.
     */
    private Handler handler = new AttendHandler(this);

    public AttentionAdapter(Context context, ArrayList<AttentionItem> items) {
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
        // Ids are plain positions, so the same id can name a different item after setItems.
        return position;
    }

    /**
     * Static, so a single value is shared by every instance of this adapter.
     */
    static long lastClickTime;

    /**
     * The flag is set before the request is sent, so it is true even if the request later fails.
     * Each call starts its own thread, and the three arguments go to UpdateAttentionRequest
     * unchanged.
     */
    final void requestAttention(String userid, String archives_id, int type) {
        dataChanged = true;
        UpdateAttentionRequest request = new UpdateAttentionRequest(userid, archives_id, type);
        BlogRequestThread blogRequestThread = new BlogRequestThread(handler, request);
        blogRequestThread.start();
    }

    public void toggleAttention(String userid, int position) {
        try {
            // The flag flips only when the item at position has the id userid, so a position that
            // now points at another item changes nothing. A negative position is skipped. An
            // out-of-range position or a null userid throws, which is caught with no change made
            // and dataChanged left as it was.
            if (position >= 0 && userid.equals(items.get(position).id)) {
                items.get(position).attended = !items.get(position).attended;

                dataChanged = true;

                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public void setItems(ArrayList<AttentionItem> items) {
        // The caller's list reference is kept, not copied, so later changes to that list show up
        // on the next redraw. dataChanged is not touched here.
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and then reused. The ViewHolder in the row's tag keeps the
        // looked-up child views, so a recycled row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.daily_myatte_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameTv);
            holder.deptText = (TextView) convertView.findViewById(R.id.depTv);
            holder.reasonText = (TextView) convertView.findViewById(R.id.reasonTv);
            holder.statusText = (TextView) convertView.findViewById(R.id.statusTv);
            holder.bottomLine = convertView.findViewById(R.id.bottomLine);
            holder.bottomHalfLine = convertView.findViewById(R.id.bottomLine_half);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AttentionItem item = items.get(position);

        // The last row shows bottomLine and every other row shows bottomHalfLine. Both views are
        // set in each branch because a recycled row keeps whatever visibility it had before.
        if (position == items.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomHalfLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.bottomHalfLine.setVisibility(View.VISIBLE);
        }

        StringUtils.loadImage(context, holder.headImg, item.smallFace);
        // A new listener is made on every bind so that it carries this binding's item and
        // position, not those of the row's earlier use.
        holder.headImg.setOnClickListener(new PersonInfoClickListener(this, item, position));

        holder.nameText.setText(item.name);
        holder.deptText.setText(item.departName);
        // A null or empty reason hides the line, which also keeps a recycled row from showing an
        // old reason.
        if (!TextUtils.isEmpty(item.reason)) {
            holder.reasonText.setText(item.reason);
            holder.reasonText.setVisibility(View.VISIBLE);
        } else {
            holder.reasonText.setVisibility(View.GONE);
        }
        // Text, color and background are all set in both branches so that a recycled row never
        // mixes the two states.
        if (item.attended) {
            holder.statusText.setText(context.getString(R.string.daily_attentioned));
            holder.statusText.setTextColor(Color.parseColor("#cccccc"));
            holder.statusText.setBackgroundResource(R.drawable.shape_rect_ffffff_cccccc_radius_2dp);
        } else {
            holder.statusText.setText(context.getString(R.string.daily_attention));
            holder.statusText.setTextColor(Color.parseColor("#ff9008"));
            holder.statusText.setBackgroundResource(R.drawable.shape_rect_ffffff_ff9008_radius_2dp);
        }
        // Like the avatar listener, this one is rebuilt per bind with the current position and
        // item.
        holder.statusText.setOnClickListener(new AttendClickListener(this, position, item));

        return convertView;
    }


    class ViewHolder {
        ImageView headImg;
        TextView nameText;
        TextView deptText;
        TextView reasonText;
        TextView statusText;
        View bottomLine;
        View bottomHalfLine;
    }
}
