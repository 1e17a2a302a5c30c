/*
 * Base for list adapters that use one row layout per subclass. getView inflates a row view or
 * reuses one, attaches a per-row ViewHolder that caches child lookups, and hands both to the
 * subclass's bindView.
 */
package com.wellavan.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmerex.wellavan.client.R;

/**
 * listview的基础adapter封装和viewHolder的使用,可以避免多次在adapter中写findviewbyid方法
 */
public abstract class BaseListAdapter extends BaseAdapter{

    Context context;

    protected BaseListAdapter(Context context){
        this.context = context;
    }


    /**
     * 指定id的view布局
     */
    abstract public int getLayoutId();

    /**
     * 绑定数据时会回调
     * @param viewHolder viewHolder.findView(convertView,R.id.xxx)  可以获取控件
     */
    abstract public View bindView(int position, View convertView, ViewGroup parent,ViewHolder viewHolder);

    public Context getContext(){
        return context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListAdapter.ViewHolder holder;
        // A recycled view is reused only when the layout id stored under the R.drawable.alivelogo
        // tag key matches this adapter's layout. Otherwise a fresh row is inflated with no parent,
        // so the XML root's layout_ attributes are not applied.
        if (convertView == null || Integer.parseInt(convertView.getTag(R.drawable.alivelogo).toString()) != getLayoutId()) {
            holder = new BaseListAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            convertView.setTag(holder);
            convertView.setTag(R.drawable.alivelogo,getLayoutId());
        } else {
            holder = (BaseListAdapter.ViewHolder) convertView.getTag();
        }
        return bindView(position, convertView, parent,holder);
    }


    public class ViewHolder {
        public SparseArray<View> views = new SparseArray<View>();

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(View convertView, int viewid) {
            View view = views.get(viewid);
            if (view == null) {
                view = convertView.findViewById(viewid);
                views.put(viewid, view);
            }
            return (T) view;
        }
    }
}
