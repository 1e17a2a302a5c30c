/*
 * Binds check-record rows to a list of CheckListItem. It supplies the check_record_item layout to
 * BaseListAdapter through getLayoutId and fills each row in bindView from the row's ViewHolder.
 * The list passed in is held by reference, so getCount and the lookups follow whatever that list
 * holds. Rows hide fields that have no text instead of showing blanks.
 */
package com.wellavan.lightapp.terminalcheck.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 检核记录列表Adapter, 使用BaseListAdapter封装的模板实现
 */
public class CheckRecordAdapter extends BaseListAdapter {

    private Context context;

    private ArrayList<CheckListItem> records;

    public CheckRecordAdapter(Context context, ArrayList<CheckListItem> records) {
        super(context);
        this.context = context;
        this.records = records;
    }

    @Override
    public int getLayoutId() {
        return R.layout.check_record_item;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent,
            ViewHolder holder) {
        TextView cusName = (TextView) holder.findView(convertView, R.id.id_checkitem_cmname);
        TextView cusCode = (TextView) holder.findView(convertView, R.id.id_checkitem_cmcode);
        TextView formName = (TextView) holder.findView(convertView, R.id.id_checkitem_templetname);
        TextView createInfo = (TextView) holder.findView(convertView,R.id.id_checkitem_remarks);

        // position indexes records directly, so it must lie within 0..getCount()-1.
        CheckListItem record = records.get(position);
        cusName.setText(record.cmName);
        // Code and template name each collapse to GONE when null or empty, so the row keeps no
        // space for them.
        if(!TextUtils.isEmpty(record.cmCode)) {
            cusCode.setVisibility(View.VISIBLE);
            cusCode.setText(record.cmCode);
        } else {
            cusCode.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(record.templateName)) {
            formName.setVisibility(View.VISIBLE);
            formName.setText(record.templateName);
        } else {
            formName.setVisibility(View.GONE);
        }
        // createInfo takes the first case that fits. If both are present it shows them joined by
        // one space, so time "T" and name "N" show "T N". Otherwise it shows whichever one is set,
        // and if neither is set the view is hidden.
        if(!TextUtils.isEmpty(record.createTime) && !TextUtils.isEmpty(record.empName)) {
            createInfo.setVisibility(View.VISIBLE);
            createInfo.setText(String.format("%s %s", record.createTime,record.empName));
        } else if(!TextUtils.isEmpty(record.createTime)) {
            createInfo.setVisibility(View.VISIBLE);
            createInfo.setText(record.createTime);
        } else if(!TextUtils.isEmpty(record.empName)) {
            createInfo.setVisibility(View.VISIBLE);
            createInfo.setText(record.empName);
        } else {
            createInfo.setVisibility(View.GONE);
        }
        return convertView;
    }

    public CheckListItem getRecord(int position) {
        return records.get(position);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so an id does not stay with a record when the list changes.
        return position;
    }
}
