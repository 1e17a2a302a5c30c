/*
 * Lists queued visit submissions, one row per SVSubmitInfo, each showing a title, the customer,
 * the submit time, an optional failure hint and a delete button. Each row's delete button carries
 * its record as the view tag and gets a QueueDeleteClickListener. That listener opens a
 * confirmation dialog held in deleteDialog; confirming calls deleteRecord and removes the record
 * from records. Sending results come back through onItemFailed, which marks a row position for the
 * hint, and onItemSent, which deletes the record's file and database rows.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager;
import com.wellavan.compons.view.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubmitQueueAdapter extends BaseListAdapter {
    
    /**
     * Holds the dialog currently shown so QueueDeleteConfirmListener can dismiss it from either
     * button.
     */
    ConfirmDialog deleteDialog;
    Context context;
    /**
     * Shared with the delete listeners, which remove entries directly; getCount and bindView read
     * it by index.
     */
    List<SVSubmitInfo> records;
    private boolean deletable = true;
    /**
     * Stores row positions, not records; adding the same index twice leaves a duplicate until
     * clearHints empties the list.
     */
    private ArrayList<Integer> hintPositions = new ArrayList<Integer>();
    
    public SubmitQueueAdapter(Context context, List<SVSubmitInfo> records) {
        super(context);
        this.context = context;
        this.records = records;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.visit_senior_queue_item;
    }
    
    @Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // 拜访名称
        TextView tvTitle = (TextView) holder.findView(convertView, R.id.queueitem_id_title);
        // 客户名称
        TextView tvCmName = (TextView) holder.findView(convertView, R.id.queueitem_id_cm);
        // 提交时间
        TextView tvTime = (TextView) holder.findView(convertView, R.id.queueitem_id_time);
        // 删除
        TextView tvDelete = (TextView) holder.findView(convertView, R.id.queueitem_id_delete);
        // 进度条
        ProgressBar progressBar = (ProgressBar) holder.findView(convertView, R.id.queueitem_id_progressbar);
        // 提示
        TextView tvHint = (TextView) holder.findView(convertView, R.id.queueitem_id_hint);
        // The hint is tied to the position, so it is set on every bind; this undoes hint state
        // left on a reused row view.
        if (hintPositions.contains(position)) {
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.GONE);
        }
        SVSubmitInfo record = records.get(position);
        // With a function name, the title reads as the senior-visit label, a dash and the name;
        // otherwise it shows the label alone.
        if (!TextUtils.isEmpty(record.getFunName())) {
            tvTitle.setText(context.getString(R.string.senior_visit) + "—" + record.getFunName());
        } else {
            tvTitle.setText(context.getString(R.string.senior_visit));
        }
        tvCmName.setText(context.getString(R.string.customer) + "：" + record.getCmName());
        tvTime.setText(context.getString(R.string.submit_time_2) +record.getSubmitTime());
        tvDelete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // The delete confirmation reads the record back from this tag, so it must be reset on each
        // bind for a reused row.
        tvDelete.setTag(record);
        tvDelete.setOnClickListener(new QueueDeleteClickListener(this));
        return convertView;
    }
    
    public SVSubmitInfo getRecord(int index) {
        return records.get(index);
    }
    
    /**
     * 删除记录
     */
    public void deleteRecord(String path) {
        // A missing file is skipped, but the database rows for the path are deleted either way.
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        SubmitDbManager.getInstance(context).deleteInfosByDataPath(path);
        // The record stays in records; the delete confirmation removes it from the list itself
        // after this call.
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return records.size();
    }
    
    public void setDeletable(boolean b) {
        deletable = b;
        notifyDataSetChanged();
    }
    
    public void showHint(int index) {
        hintPositions.add(index);
        notifyDataSetChanged();
    }
    
    public void clearHints() {
        hintPositions.clear();
        notifyDataSetChanged();
    }

    /** 发送失败：该项留在队列中并显示失败提示 */
    public void onItemFailed(int index) {
        showHint(index);
    }

    /** 发送成功：删除该项的表单文件和记录 */
    public void onItemSent(String path) {
        deleteRecord(path);
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when earlier records are removed.
        return position;
    }

}
