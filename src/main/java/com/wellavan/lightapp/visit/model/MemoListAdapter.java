/*
 * Binds a list of memos to list rows, one row per memo in list order. Each row shows the content,
 * an optional reminder time and a shortened creation time. A full-width line ends the last row and
 * a short line ends every other row. Row views are reused through a holder kept in the view's tag.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.ArrayList;
import java.util.List;

public class MemoListAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which must not be null; the
     * adapter keeps that same reference, so later changes to it show after a refresh.
     */
    private List<MemoInfo> memos = new ArrayList<MemoInfo>();
    
    public MemoListAdapter(Context context,List<MemoInfo> memos){
        this.context = context;
        this.memos = memos;
    }

    @Override
    public int getCount() {
        return memos.size();
    }

    @Override
    public Object getItem(int position) {
        return memos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemoItemHolder holder;
        // A new row inflates the layout once and caches its views in a holder stored as the tag; a
        // recycled row reads the holder back instead of searching again.
        if(convertView == null){
            holder = new MemoItemHolder();
            convertView = View.inflate(context, R.layout.acty_visit_memo_list_item, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.avmli_tv_content);
            holder.noticeTimeText = (TextView) convertView.findViewById(R.id.avmli_tv_notice_time);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.avmli_tv_create_time);
            holder.halfLine = convertView.findViewById(R.id.avmli_half_line);
            holder.line = convertView.findViewById(R.id.avmli_line);
            convertView.setTag(holder);
        }else{
            holder = (MemoItemHolder) convertView.getTag();
        }
        
        MemoInfo memo = memos.get(position);
        holder.contentText.setText(memo.content);
        // A recycled row may have had its reminder hidden by an earlier memo, so both branches set
        // the visibility.
        if(TextUtils.isEmpty(memo.noticeTime)){
            holder.noticeTimeText.setVisibility(View.GONE);
        }else{
            holder.noticeTimeText.setVisibility(View.VISIBLE);
            holder.noticeTimeText.setText(memo.noticeTime);
        }
        
        // Parses createTime with the full date-time pattern and reformats it to month-day
        // hour:minute; if that gives an empty string, the raw createTime is shown instead.
        String date = KaoqinUtils.formatDate(KaoqinUtils.parseDate(memo.createTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
        if(TextUtils.isEmpty(date)){
        	date = memo.createTime;
        }
        // The string resource is a format pattern that takes the chosen date text as its argument.
        holder.createTimeText.setText(String.format(context.getString(R.string.visit_memo_createtime), date));
        
        // 最后一项底部显示长线，否则短线
        if (position == memos.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
            holder.halfLine.setVisibility(View.GONE);
        } 
        else {
            holder.line.setVisibility(View.GONE);
            holder.halfLine.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
    
    public class MemoItemHolder {
        
        private TextView contentText;
        private TextView noticeTimeText;
        private TextView createTimeText;
        private View halfLine;
        private View line;
    }


}
