/*
 * Shows a list of ResultItem rows using one layout that holds three sections. Each row makes one
 * section visible, chosen by the item's category. It fills that section's two text views with the
 * item's name and count, which are shown as given.
 */
package com.wellavan.ai.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.ai.model.ResultItem;
import com.wellavan.base.adapter.BaseListAdapter;

import java.util.List;

public class ResultAdapter extends BaseListAdapter {
    private List<ResultItem> items;

    public ResultAdapter(Context context,List<ResultItem> items) {
        super(context);
        // The list is kept by reference, so edits to it show up once the adapter is told its data
        // changed.
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_result_item_layout;
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup, ViewHolder holder) {
        LinearLayout llLabel = holder.findView(view, R.id.llLabel);
        LinearLayout llContent = holder.findView(view, R.id.llContent);
        LinearLayout llHeJi = holder.findView(view, R.id.llHeJi);

        TextView nameLabel = holder.findView(view, R.id.nameLabel);
        TextView countLabel = holder.findView(view, R.id.countLabel);
        TextView tv = holder.findView(view, R.id.tv);
        TextView tvCount = holder.findView(view, R.id.tvCount);
        TextView tvHj = holder.findView(view, R.id.tvHj);
        TextView tvCountHj = holder.findView(view, R.id.tvCountHj);

        ResultItem item = items.get(i);

        // Category "1" shows the label section, "2" the content section, and any other value, null
        // included, the total section. All three visibilities are set every time because a
        // recycled row still holds the state of its previous item.
        if("1".equals(item.category)){
            llLabel.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            llHeJi.setVisibility(View.GONE);
            nameLabel.setText(item.name);
            countLabel.setText(item.count);
        }else if ("2".equals(item.category)){
            llLabel.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            llHeJi.setVisibility(View.GONE);
            tv.setText(item.name);
            tvCount.setText(item.count);
        }else{
            llLabel.setVisibility(View.GONE);
            llContent.setVisibility(View.GONE);
            llHeJi.setVisibility(View.VISIBLE);
            tvHj.setText(item.name);
            tvCountHj.setText(item.count);
        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }
}
