/*
 * Feeds a list view with VisitDetailInfo rows, inflating plan_manager_item and caching its child
 * views in a ViewHolder stored as the row's tag. The adapter keeps the caller's list by reference,
 * so changes to that list show on the next redraw. Each row shows the item's address, an entry
 * count, a cycle icon and an approval status marker.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访管理  列表数据
 */
public class PlanGroupAdapter extends BaseAdapter {

     private Context context;
     private List<VisitDetailInfo> plans;



     public PlanGroupAdapter(Context context,List<VisitDetailInfo> plans){
          this.context=context;
          this.plans=plans;

     }

     public VisitDetailInfo getPlan(int position){
          return plans.get(position);
     }
     @Override
     public int getCount() {
          return plans.size();
     }

     @Override
     public Object getItem(int arg0) {
          return getPlan(arg0);
     }

     @Override
     public long getItemId(int arg0) {
          // The row position doubles as the id, so ids do not stay with an item when the list
          // changes.
          return arg0;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup arg2) {
          ViewHolder holder = null;
          // New rows are inflated and their views looked up once; recycled rows reuse the holder
          // from the tag, so every visibility below must be set on each call.
          if (convertView == null) {
               holder = new ViewHolder();
               convertView = View.inflate(context,
                         R.layout.plan_manager_item, null);
               holder.countView=(TextView) convertView.findViewById(R.id.tvCount);
               holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
               holder.cycleIcon = (ImageView)convertView.findViewById(R.id.ivCycle);
               holder.bottomLine=(View)convertView.findViewById(R.id.plan_manager_item_bottomline);
               holder.statusView=(TextView)convertView.findViewById(R.id.approval_status);
               convertView.setTag(holder);
          } else {
               holder = (ViewHolder) convertView.getTag();
          }
          //最后一条数据时 隐藏底线
          if(position!=plans.size()-1){
               holder.bottomLine.setVisibility(View.VISIBLE);
          }else{
               holder.bottomLine.setVisibility(View.GONE);
          }

          holder.nameView.setText(plans.get(position).address);

          // 周期拜访
          if (StringUtils.parseIntOrDefault(plans.get(position).location, 0) > 0) {
               holder.cycleIcon.setVisibility(View.VISIBLE);

          } else {
               holder.cycleIcon.setVisibility(View.GONE);
          }
          // With 3 entries the text is "3" followed by the label_visit_42 string; a null entries
          // list counts as 0.
          holder.countView.setText((plans.get(position).entries == null ? 0 : plans.get(position).entries.size())+context.getString(R.string.label_visit_42));
          ArrayList<PlanItem> planItems=plans.get(position).entries;
          // Hidden first so a recycled row never keeps the marker from an earlier item.
          holder.statusView.setVisibility(View.GONE);

          // The marker shows only when time is not "0" and at least one entry has approveStatus
          // "0"; the loop stops at the first match and skips a null list.
          if(!"0".equals(plans.get(position).time)){
               for(int i=0;planItems!=null&&i<planItems.size();i++){
                    if("0".equals(planItems.get(i).approveStatus)){
                         holder.statusView.setVisibility(View.VISIBLE);
                         break;
                    }
               }
          }
          return convertView;
     }

     static class ViewHolder {
          TextView countView;//拜访数量
          TextView nameView;//拜访名称
          TextView statusView; // 审批状态

          ImageView cycleIcon; // 周期拜访标志

          View bottomLine;


     }

}
