/*
 * Binds memo reminders to list rows, each showing a company name, an address and one child view
 * per detail line. Rows are recycled through a holder in the tag, so every bind resets the top
 * line and rebuilds the detail container from scratch. The top divider is hidden only on the first
 * row.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;
import java.util.List;

public class MemoPushListAdapter extends BaseAdapter {
    
    public Context context;
    /**
     * Public and replaced by the constructor argument; the adapter reads this reference directly,
     * so it must not be null.
     */
    public List<MemoPushInfo> pushItems = new ArrayList<MemoPushInfo>();
    
    public MemoPushListAdapter(Context context,List<MemoPushInfo> pushItems){
        this.context = context;
        this.pushItems = pushItems;
    }

    @Override
    public int getCount() {
        return pushItems.size();
    }

    @Override
    public Object getItem(int position) {
        return pushItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemoPushItemHolder holder;
        // A new row inflates the layout and caches its views in a holder in the tag; a recycled
        // row reuses that holder.
        if(convertView == null){
            holder = new MemoPushItemHolder();
            convertView = View.inflate(context, R.layout.acty_visit_memo_push_list_item, null);
            holder.topLine = convertView.findViewById(R.id.avmpli_line_top);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.avmpli_ll_content);
            holder.addressText = (TextView) convertView.findViewById(R.id.avmpli_tv_commpany_address);
            holder.companyNameText = (TextView) convertView.findViewById(R.id.avmpli_tv_commpany_name);
            convertView.setTag(holder);
        } else{
            holder = (MemoPushItemHolder) convertView.getTag();
        }
        
      //最上面的一条不显示顶部线条
        if(position == 0){
            holder.topLine.setVisibility(View.GONE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
        }
        
        MemoPushInfo info = pushItems.get(position);
        holder.companyNameText.setText(info.companyName);
        holder.addressText.setText(info.address);
        
        // A recycled row still holds the previous item's detail views; clearing them first keeps
        // details from piling up across binds.
        if(holder.contentLayout !=null && holder.contentLayout.getChildCount()>0){
            holder.contentLayout.removeAllViews();
        }
        
        // Null or empty details leave the container empty. Each detail line gets a new content
        // view on every bind, so a row with three details adds three fresh children each time it
        // is shown.
        if(info.details !=null && info.details.size()>0){
            for(int i=0;i<info.details.size();i++){
                MemoPushDetailDataInfoAdapterContentView detailDataInfoAdapterContentView  = new MemoPushDetailDataInfoAdapterContentView(context);
                detailDataInfoAdapterContentView.setContent(info.details.get(i));
                // Each child view is laid out to match the container's width and height.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                holder.contentLayout.addView(detailDataInfoAdapterContentView,lp2);
            }
        }
        
        return convertView;
    }
    
    public class MemoPushItemHolder {
        private View topLine;
        private TextView companyNameText;
        private TextView addressText;
        private LinearLayout contentLayout;
    }

}
