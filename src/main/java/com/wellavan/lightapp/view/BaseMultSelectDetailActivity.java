/*
 * Lists a chosen set of items, received as the Serializable intent extra "data", and returns the
 * final list through EventCenter as a ResultEvent. Subclasses supply the title and the text for
 * each item. finishWithResult tags the event with the intent's "returnTo" extra, which the
 * selection fields in this package compare against their requestId, and then leaves the screen.
 * The top-bar buttons and the per-row clear buttons get listener objects that receive this
 * activity or the adapter.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.List;

public abstract class BaseMultSelectDetailActivity<T> extends WqBaseActivity {

    private ListView listView;
    private Context activity;
    private ImageView leftButton;
    private TextView centerTitle;
    private TextView rightButton;

    public abstract String getTitleText();

    public abstract String getItemText(T item);

    List<T> items;
    ItemAdapter adapter;

    /**
     * Builds and posts the result event before back() is called; the items reference itself is
     * sent.
     */
    void finishWithResult(List<T> items) {
        ResultEvent event = new ResultEvent();
        event.returnTo = getIntent().getStringExtra("returnTo");
        event.data = items;
        EventCenter.getInstance().notifyObservers(event);
        back();
    }
    
    @Override
    public void onBackPressed() {
        // Back sends null data, which the selection fields here reject because it is not an
        // ArrayList, so their current selection stays.
        finishWithResult(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.mult_select_detail_layout);
        // Unchecked cast: Serializable extras carry no generic type, so no element type is checked
        // here.
        items = (List<T>) this.getIntent().getSerializableExtra("data");
        listView = (ListView) findViewById(R.id.listView1);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        leftButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
        leftButton.setOnClickListener(new MultSelectClearAllListener(this));
        centerTitle = (TextView) findViewById(R.id.visit_topbar_tv_center);
        centerTitle.setText(getTitleText());
        rightButton = (TextView) findViewById(R.id.visit_topbar_tv_right);
        rightButton.setText(getString(R.string.ok));
        rightButton.setOnClickListener(new MultSelectClickListener(this));
    }

    static class ItemHolder {
        TextView textView;
        View clearButton;
    }

    class ItemAdapter extends BaseAdapter {

        /**
         * Holds the enclosing activity so code that is given this adapter can reach it.
         */
        final BaseMultSelectDetailActivity<T> outer = BaseMultSelectDetailActivity.this;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a new row is inflated and its child views cached in the tag only
            // when convertView is null, and recycled rows take their holder from the tag.
            ItemHolder holder = null;
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = View.inflate(activity,
                        R.layout.mult_select_detail_item, null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.tvItem1);
                holder.clearButton = convertView.findViewById(R.id.itemClear1);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.textView.setText(getItemText(items.get(position)));
            // The clear button is re-tagged with this row's item and given a new listener on every
            // bind, because a recycled row may have shown a different item.
            holder.clearButton.setTag(items.get(position));
            holder.clearButton.setOnClickListener(new MultSelectItemRemoveListener(this));
            return convertView;
        }
    }
}
