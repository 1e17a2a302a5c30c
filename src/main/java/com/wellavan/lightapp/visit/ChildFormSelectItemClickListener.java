/*
 * Reacts to a tap on a row of the simple select list. It marks that row's check image as checked,
 * then hands the matching SelectOption back to the owning ChildFormSelectActivity through
 * returnSelection.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.SelectOption;

/**
 * 简易表单选项点击事件
 *
 */
class ChildFormSelectItemClickListener implements AdapterView.OnItemClickListener{
    
    final ChildFormSelectActivity activity;
    
    ChildFormSelectItemClickListener(ChildFormSelectActivity acty)
    {
        this.activity=acty;
    }
    
    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view,
            int position, long id){
        
        ImageView checkview = (ImageView)view.findViewById(R.id.simple_select_item_check);
        checkview.setImageResource(R.drawable.daily_checkbox_checked);
        
        //最后返回  哪个ID 哪个值
        SelectOption fi = (SelectOption) activity.results.get(position-1);
        // fi comes from results at the row position minus one, so a tap on row 3 hands back
        // results.get(2).
        activity.returnSelection(fi);
    }
}
