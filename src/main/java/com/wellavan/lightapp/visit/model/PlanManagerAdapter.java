/*
 * Shows a list of visit plans, one row per plan with its name and its count followed by a suffix
 * string resource. Row views are recycled through a holder in the tag, and the list passed to the
 * constructor is read directly, so lookups follow its current contents.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.List;

public class PlanManagerAdapter extends BaseAdapter {
    
    private Context context;
    private List<PlanInfo> plans;
    
    public PlanManagerAdapter(Context context,List<PlanInfo> plans){
        this.context = context;
        this.plans = plans;
    }

    /**
     * Typed lookup that getItem also uses; positions outside the list throw.
     */
    public PlanInfo getPlan(int position) {
        return plans.get(position);
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PlanItemHolder holder;
        if(view == null){
            holder = new PlanItemHolder();
            view = View.inflate(context, R.layout.plan_manager_item, null);
            holder.countText=(TextView) view.findViewById(R.id.tvCount);
            holder.nameText=(TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            holder = (PlanItemHolder) view.getTag();
        }
        
        holder.nameText.setText(plans.get(position).name);
        // Concatenates the count with the suffix resource, so a count of "5" shows as "5" followed
        // by that text, and a null count prints as "null".
        holder.countText.setText(plans.get(position).count + context.getString(R.string.label_visit_42));
        return view;
    }
    
    static class PlanItemHolder {
        TextView nameText;
        TextView countText;
    }

}
