/*
 * Binds CustomerInfo rows to the cm_layout_main_listitem_new row layout. It highlights a search
 * keyword in each name, can hide the customer code, and marks approval and label states. setData,
 * setItems, setKeyword, setShowHead and setShowCode only store values and none of them notifies,
 * so the caller must refresh the list afterwards. getView inflates a row once and caches its
 * views, along with the address view's original padding, in a ViewHolder tag. On reuse it resets
 * each of those views from the item at that position. getView also writes labelState back onto
 * each displayed CustomerInfo.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class CustomerListAdapter extends BaseAdapter {
    
    private Context context;
    private ArrayList<CustomerInfo> items;
    private boolean showHead = true;
    private ArrayList<String> checkedIds;
    /**
     * Null or blank turns highlighting off. Matching is case-sensitive, and only the first
     * occurrence is coloured.
     */
    private String keyword;
    private boolean showCode = true;
    
    /**
     * items must be non-null before the list asks for rows, since getCount calls size() on it.
     */
    public CustomerListAdapter(Context context, ArrayList<CustomerInfo> items) {
        this.context = context;
        this.items = items;
    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    /** The rows are offered for a visit. */
    boolean visitMode;
    /** Which list the rows belong to (all, nearby, recent …). */
    public int shortcutType;

    public void setVisitMode(boolean visitMode) {
        this.visitMode = visitMode;
    }

    public void setData(ArrayList<CustomerInfo> items) {
        setItems(items);
    }

    public void setItems(ArrayList<CustomerInfo> items) {
        this.items = items;
    }
    
    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }
    
    public void setShowCode(boolean showCode) {
        this.showCode = showCode;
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
        // Ids are positions, so they shift when items is replaced.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.cm_layout_main_listitem_new, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.nameText = (TextView)convertView.findViewById(R.id.cm_id_tv_name);
            holder.addressText = (TextView)convertView.findViewById(R.id.cm_id_tv_address);
            // The layout's own top and bottom padding is captured here, before any row changes it,
            // because a recycled view may already carry the padding from the code-hidden branch.
            holder.addressPaddingTop = holder.addressText.getPaddingTop();
            holder.addressPaddingBottom = holder.addressText.getPaddingBottom();
            holder.codeText = (TextView)convertView.findViewById(R.id.cm_id_tv_code);
            holder.pendingIcon = (ImageView)convertView
                    .findViewById(R.id.cm_id_tv_cmstate_pendingapproval);
            holder.markedIcon = (ImageView)convertView.findViewById(R.id.cm_id_tv_cmstate_marked);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.headView = convertView.findViewById(R.id.head);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Without showHead, the top line of row 0 is INVISIBLE, so it keeps its height while the
        // header collapses; later rows drop both views.
        if (position == 0) {
            if (showHead) {
                holder.topLine.setVisibility(View.VISIBLE);
                holder.headView.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.INVISIBLE);
                holder.headView.setVisibility(View.GONE);
            }
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.headView.setVisibility(View.GONE);
        }
        
        // The last row shows a bottom line instead of a divider.
        if (position == this.items.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        
        String clientName = this.items.get(position).name;
        // Example: keyword "ab" in name "xaby" colours characters 1 to 3 orange. The highlight
        // uses the untrimmed keyword, so spaces in it must match too. The name must be non-null
        // whenever a non-blank keyword is set.
        if (keyword != null && keyword.trim().length() > 0 && clientName.contains(keyword)) {
            SpannableStringBuilder style = new SpannableStringBuilder(clientName);
            int start = clientName.indexOf(keyword);
            int end = start + keyword.length();
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9008")), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.nameText.setText(style);
        } else {
            holder.nameText.setText(this.items.get(position).name);
        }
        
        String address = this.items.get(position).address;
        String labelId = this.items.get(position).labelIds;
        // A null or empty address shows the no_address string in light grey. Both branches set a
        // colour because recycled rows keep their last one.
        if (address == null || address.length() == 0) {
            holder.addressText.setText(this.context.getString(R.string.no_address));
            holder.addressText.setTextColor(Color.parseColor("#cccccc"));
        } else {
            holder.addressText.setText(address);
            holder.addressText.setTextColor(Color.parseColor("#666666"));
        }
        
        if (showCode) {
            holder.codeText.setVisibility(View.VISIBLE);
            holder.codeText.setText(this.items.get(position).code);
            // Top and bottom padding come from the values captured at inflation; left and right
            // are taken from the view as it is now.
            holder.addressText.setPadding(holder.addressText.getPaddingLeft(),
                    holder.addressPaddingTop, holder.addressText.getPaddingRight(),
                    holder.addressPaddingBottom);
        } else {
            holder.codeText.setVisibility(View.GONE);
            // With the code hidden, extra bottom padding is added under the address; it is
            // restored when the code is shown again.
            holder.addressText.setPadding(0, 0, 0, StringUtils.dipToPx(this.context, 10.0F));
        }
        

        // Status "1" or "2" passes the plain clientName, not the highlighted text, to
        // TextSpanUtil.setEllipsizedText, along with 2 and a status drawable. The pending icon is
        // hidden in every branch.
        String status = this.items.get(position).approvalStatus;
        if ("1".equals(status)) {
            holder.pendingIcon.setVisibility(View.GONE);
            TextSpanUtil.setEllipsizedText(context, holder.nameText, 2, clientName, R.drawable.cm_status_dsp);
        } else if ("2".equals(status)) {
            holder.pendingIcon.setVisibility(View.GONE);
            TextSpanUtil.setEllipsizedText(context, holder.nameText, 2, clientName, R.drawable.cm_status_ydh);
        } else {
            holder.pendingIcon.setVisibility(View.GONE);
        }

        if (this.items.get(position).labelState == 0) {
            holder.markedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.markedIcon.setVisibility(View.GONE);
        }
        
        // 位于选中集合中的客户，显示已选标签
        if (checkedIds != null && checkedIds.contains(this.items.get(position).id)) {
            // The written labelState stays on the shared item: 1 when checked, 0 when labelIds
            // contains a comma such as "a,b", and 2 otherwise.
            this.items.get(position).labelState = 1;
            holder.markedIcon.setVisibility(View.VISIBLE);
        } else {
            if (labelId != null && labelId.contains(",")) { // 已建立标签，未选中
                this.items.get(position).labelState = 0;
                holder.markedIcon.setVisibility(View.VISIBLE);
            } else { // 未建立标签
                this.items.get(position).labelState = 2;
                holder.markedIcon.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }
    
    /**
     * Holds a row's views plus the address padding read from the freshly inflated layout.
     */
    class ViewHolder {
        
        TextView nameText;
        TextView addressText;
        int addressPaddingTop;
        int addressPaddingBottom;
        TextView codeText;
        ImageView pendingIcon;
        ImageView markedIcon;
        
        View topLine;
        View dividerLine;
        View bottomLine;
        View headView;
        
    }
    
}
