/*
 * A TextView subclass that only keeps the Context it was built with; its three constructors match
 * TextView's, so it can be created in code or inflated from XML.
 */
package com.wellavan.lightapp.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomerTextView extends TextView{
    private Context context;
    public CustomerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CustomerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomerTextView(Context context) {
        super(context);
        this.context = context;
    }

}
