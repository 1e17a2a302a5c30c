/*
 * Lists check templates in the assetprocess_listview_item layout. Each row shows a name, a status
 * label only for executed templates, and divider lines set by the row's place in the list. Rows
 * are recycled through a ViewHolder kept in the view's tag, so the view lookups run once per
 * inflated view. setItems swaps the whole list and notifies the list to redraw. The public items
 * field can also be replaced directly, but that path sends no notification.
 */
package com.wellavan.lightapp.terminalcheck.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

/**
 * 模板选择列表Adapter
 */
public class TemplateAdapter extends BaseAdapter {

    private Context context;

    public ArrayList<CheckItem> items;

    /**
     * 构造器.
     * 
     * @param context
     *            上下文
     * @param items
     *            数据集合
     */
    public TemplateAdapter(Context context, ArrayList<CheckItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 初始化数据.
     * 
     * @param items
     *            数据集合
     */
    public void setItems(ArrayList<CheckItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from XML are not
            // applied, so the row takes the list's defaults.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.assetprocess_listview_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.topLineView = convertView.findViewById(R.id.toplineView);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.nameTv);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.statusTv);
            holder.bottomLineView = convertView.findViewById(R.id.bottomlineView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row hides its top line, and only the last row shows a bottom line. With three
        // rows, positions 1 and 2 show top lines and position 2 alone shows the bottom one. A
        // single row shows only a bottom line.
        if (position == 0) {
            holder.topLineView.setVisibility(View.GONE);
        } else {
            holder.topLineView.setVisibility(View.VISIBLE);
        }
        if (position == items.size() - 1) {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLineView.setVisibility(View.GONE);
        }
        CheckItem item = items.get(position);
        holder.nameView.setText(item.templateName);
        // Only the exact string "1" marks a template as executed; null, empty or any other value
        // hides the status label.
        if("1".equals(item.executed)) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * 顶线
         */
        View topLineView;
        /**
         * 名称
         */
        TextView nameView;
        /**
         * 状态
         */
        TextView statusView;
        /**
         * 底线
         */
        View bottomLineView;
    }
}
