/*
 * A LinearLayout that inflates a layout holding one text view, adds it as its only child, and
 * exposes setContent to set that view's text. Every constructor stores the context and then runs
 * initView, so contentView is ready as soon as construction ends.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class MemoPushDetailDataInfoAdapterContentView extends LinearLayout{
    public Context context;
    
    public TextView contentView;
    
    public MemoPushDetailDataInfoAdapterContentView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public MemoPushDetailDataInfoAdapterContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MemoPushDetailDataInfoAdapterContentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    public void initView(){
        // Inflated with no parent and then added, so the layout's root becomes a child of this
        // view.
        View v = View.inflate(context, R.layout.acty_visit_memo_push_list_item_content_view, null);
        this.addView(v);
        
        contentView = (TextView) v.findViewById(R.id.avmpli_tv_content);
        
    }

    public void setContent(String content){
    	contentView.setText(content);
    }
}
