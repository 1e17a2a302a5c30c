/*
 * Binds a list of CustomerInfo rows to the cm_layout_main_listitem_crc row layout, with an
 * optional checkbox column, a header above the first row, status icons and an optional distance
 * label. setData and setItems replace the backing list but do not notify. setSelectMode and
 * setCustomerMap call notifyDataSetChanged, so the list redraws at once after either of them.
 * getView inflates a row once and keeps its child views in a ViewHolder stored as the row's tag.
 * On every call it sets the text or visibility of the row's views again, because a recycled row
 * still carries the previous customer's state. getView also writes labelState back onto the
 * displayed CustomerInfo.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerCrcListAdapter extends BaseAdapter {
    
    private Context context;
    private ArrayList<CustomerInfo> items;
    /**
     * Keyed by customer id; when it is non-null and non-empty, it alone decides each row's visit
     * icon.
     */
    private HashMap<String, CustomerInfo> customerMap;
    /**
     * When false, no row shows the header or the top line, not even position 0.
     */
    private boolean showHead = true;
    private ArrayList<String> checkedIds;
    /**
     * Read only in getView, and its setter does not notify, so a change appears after the next
     * redraw; the default false keeps the distance label GONE.
     */
    boolean showDistance = false;
    
    /**
     * items must be non-null before the list asks for rows, since getCount calls size() on it.
     */
    public CustomerCrcListAdapter(Context context, ArrayList<CustomerInfo> items) {
        this.context = context;
        this.items = items;
    }
    
    /**
     * Same as setItems; neither one calls notifyDataSetChanged, so the caller must do that for the
     * list to redraw.
     */
    public void setData(ArrayList<CustomerInfo> items) {
        setItems(items);
    }

    public void setItems(ArrayList<CustomerInfo> items) {
        this.items = items;
    }
    
    /**
     * Alias of setCustomerMap, which also refreshes the list.
     */
    public void setSelectedIds(HashMap<String, CustomerInfo> map) {
        setCustomerMap(map);
    }

    /** Rows can be ticked. */
    boolean selectMode = true;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setCustomerMap(HashMap<String, CustomerInfo> map) {
        this.customerMap = map;
        this.notifyDataSetChanged();
    }
    
    public void setShowDistance(boolean show) {
        this.showDistance = show;
    }
    
    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the list is replaced or reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means layout params on the root of the row layout are
            // ignored; the child lookups below run only for newly inflated rows.
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.cm_layout_main_listitem_crc, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.checkView = (ImageView)convertView.findViewById(R.id.cmcrc_id_iv_check);
            holder.distanceText = (TextView)convertView.findViewById(R.id.cmcrc_id_tv_distance);
            holder.nameText = (TextView)convertView.findViewById(R.id.cmcrc_id_tv_name);
            holder.addressText = (TextView)convertView.findViewById(R.id.cmcrc_id_tv_address);
            holder.codeText = (TextView)convertView.findViewById(R.id.cmcrc_id_tv_code);
            holder.typeText = (TextView)convertView.findViewById(R.id.cmcrc_id_tv_type);
            holder.labelIcon = (ImageView)convertView.findViewById(R.id.cmcrc_id_iv_labelstate);
            holder.approveIcon = (ImageView)convertView
                    .findViewById(R.id.cmcrc_id_iv_approvestate);
            holder.assetIcon = (ImageView)convertView.findViewById(R.id.cmcrc_id_iv_assetstate);
            holder.visitIcon = (ImageView)convertView.findViewById(R.id.cmcrc_id_iv_visitstate);
            holder.promoIcon = (ImageView)convertView.findViewById(R.id.cmcrc_id_iv_cuxiaostate);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.headView = convertView.findViewById(R.id.head);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        CustomerInfo customer = this.items.get(position);
        String clientId = customer.id;
        // The checkbox is tagged with the customer id; the checkbox-image block at the end of
        // getView compares against this tag.
        holder.checkView.setTag(clientId);
        holder.checkView.setVisibility(this.selectMode ? View.VISIBLE : View.GONE);
        
        // Both branches set visibility explicitly, so a recycled first row moved to a later
        // position loses its header.
        if (position == 0 && this.showHead) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.headView.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.headView.setVisibility(View.GONE);
        }
        
        // The last row swaps its divider for a bottom line; with a single item, row 0 is both
        // first and last and shows both the header and the bottom line.
        if (position == this.items.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }

        holder.nameText.setText(customer.name);
            
        String address = customer.address;
        String labelId = customer.labelIds;
        // A null or empty address shows the no_address string in light grey. Both branches set a
        // colour because a recycled row keeps its last one.
        if (address == null || address.length() == 0) {
            holder.addressText.setText(this.context.getString(R.string.no_address));
            holder.addressText.setTextColor(Color.parseColor("#cccccc"));
        } else {
            holder.addressText.setText(address);
            holder.addressText.setTextColor(Color.parseColor("#666666"));
        }
        
        holder.codeText.setText(customer.code);

        String status = customer.approvalStatus;
        // Status "1" and "2" each show their own drawable; any other value, null included, hides
        // the icon.
        if ("1".equals(status)) {
            holder.approveIcon.setVisibility(View.VISIBLE);
            holder.approveIcon.setImageResource(R.drawable.cm_status_dsp);
        } else if ("2".equals(status)) {
            holder.approveIcon.setVisibility(View.VISIBLE);
            holder.approveIcon.setImageResource(R.drawable.cm_status_ydh);
        } else {
            holder.approveIcon.setVisibility(View.GONE);
        }

        if (customer.labelState == 0) {
            holder.labelIcon.setVisibility(View.VISIBLE);
        } else {
            holder.labelIcon.setVisibility(View.GONE);
        }
        
        // 位于选中集合中的客户，显示已选标签
        if (checkedIds != null && checkedIds.contains(customer.id)) {
            // labelState is written onto the shared CustomerInfo, so after a row is drawn other
            // readers of items see 1 for checked, 0 for labelled and 2 for unlabelled.
            customer.labelState = 1;
            holder.labelIcon.setVisibility(View.VISIBLE);
        } else {
            if (labelId != null && labelId.contains(",")) { // 已建立标签，未选中
                // A labelIds value such as "a,b" counts as labelled; a single id with no comma,
                // such as "a", or null, falls to the branch below.
                customer.labelState = 0;
                holder.labelIcon.setVisibility(View.VISIBLE);
            } else { // 未建立标签
                customer.labelState = 2;
                holder.labelIcon.setVisibility(View.GONE);
            }
        }
        
        String isAsset = customer.isAsset;
        // The asset, visit and promotion flags show their icons only for the exact string "1";
        // null or any other value hides them.
        if ("1".equals(isAsset)) {
            holder.assetIcon.setVisibility(View.VISIBLE);
        } else {
            holder.assetIcon.setVisibility(View.GONE);
        }
        
        String isVis = customer.isVisit;
        if ("1".equals(isVis)) {
            holder.visitIcon.setVisibility(View.VISIBLE);
        } else {
            holder.visitIcon.setVisibility(View.GONE);
        }
        
        String isPromotion = customer.isPromotion;
        if ("1".equals(isPromotion)) {
            holder.promoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.promoIcon.setVisibility(View.GONE);
        }
        // A non-empty customerMap overrides the isVisit result above. The icon shows only if the
        // map holds this id with isVisit "1", so a customer missing from the map loses the icon
        // even when its own flag is "1".
        if (this.customerMap != null && this.customerMap.size() > 0) {
            CustomerInfo cus = this.customerMap.get(customer.id);
            if (cus != null && "1".equals(cus.isVisit)) {
                holder.visitIcon.setVisibility(View.VISIBLE);
            } else {
                holder.visitIcon.setVisibility(View.GONE);
            }
        }

        int distance = this.items.get(position).distance;
        if (this.showDistance) {
            holder.distanceText.setVisibility(View.VISIBLE);
            // Integer.MAX_VALUE hides the text, but INVISIBLE rather than GONE keeps its space in
            // the row.
            if (distance == Integer.MAX_VALUE) {
                holder.distanceText.setVisibility(View.INVISIBLE);
            } else {
                // Distances beyond the limit show ">" plus the limit. With the default 3000 and a
                // distance of 4500, the label is ">3km". A limit of 500 gives ">500m", because
                // 500/1000 is 0. Integer division drops the remainder, so 1500 shows ">1km". A
                // distance within the limit shows the raw metres, e.g. "800m".
                int setDis = (int)AppHelper.getLong(this.context, "nearby_max", 3000L);
                if (setDis < distance) {
                    String dis = setDis / 1000 == 0 ? setDis + "m" : setDis / 1000 + "km";
                    holder.distanceText.setText(">" + dis);
                } else {
                    holder.distanceText.setText(distance + "m");
                }
            }
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }
        
        // A checkState other than 12, 13 or 14 sets no image, so the checkbox keeps whatever image
        // the recycled view last had.
        if (clientId.equals(holder.checkView.getTag())) {
            // item modes: 12 selectable, 13 disabled, 14 unchecked
            if (customer.checkState == 12) {
                if (customer.checked) {
                    holder.checkView.setImageResource(R.drawable.daily_checkbox_checked);
                } else {
                    holder.checkView.setImageResource(R.drawable.daily_checkbox_unchecked);
                }
            } else if (customer.checkState == 13) {
                holder.checkView.setImageResource(R.drawable.daily_checkbox_disable);
            } else if (customer.checkState == 14) {
                holder.checkView.setImageResource(R.drawable.daily_checkbox_unchecked);
            }
        }
        
        return convertView;
    }
    
    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        
        ImageView checkView;
        
        TextView distanceText;
        
        TextView nameText;
        TextView addressText;
        TextView codeText;
        TextView typeText;
        ImageView labelIcon;
        ImageView approveIcon;
        ImageView assetIcon;
        ImageView visitIcon;
        ImageView promoIcon;
        
        View topLine;
        View dividerLine;
        View bottomLine;
        View headView;
        
    }
    
}
