/*
 * Builds a small conversation menu view from im_menu_layout, holding a title row, a top item and a
 * bottom item, each with its dividers. Callers attach row listeners, set row texts by item id, and
 * choose a style method that swaps the top item's background and hides or shows the bottom item
 * and its divider. The item id and conversation are only stored, so a click handler can read them
 * back later. Clicks on the root view pass through MenuClickListener to the clickListener field.
 */
package com.wellavan.lightapp.im.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import io.rong.imkit.model.UIConversation;

/**
 * conversation history menu Box
 */
public class ConversationMenu {
    private Context context;
    private View rootView;
    private TextView topTextView;
    private TextView bottomTextView;
    private TextView titleTextView;
    private View topDivider;
    private View bottomDivider;
    private int itemId;
    private UIConversation conversation;

    /**
     * Package-visible so MenuClickListener can read it when a click happens; while it is null,
     * root clicks do nothing.
     */
    View.OnClickListener clickListener;

    public ConversationMenu(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the caller decides where the view goes; every setter below
        // depends on these lookups, which the constructor runs.
        rootView = View.inflate(context, R.layout.im_menu_layout, null);
        titleTextView = (TextView) rootView.findViewById(R.id.tvTitle);
        topTextView = (TextView) rootView.findViewById(R.id.tv1);
        bottomTextView = (TextView) rootView.findViewById(R.id.tv2);
        topDivider = rootView.findViewById(R.id.iml_view_1);
        bottomDivider = rootView.findViewById(R.id.iml_view_2);
        // The relay reads clickListener at click time, so setClickListener may be called after
        // construction.
        rootView.setOnClickListener(new MenuClickListener(this));
    }

    public View getView() {
        return rootView;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * One listener serves all three rows; the root view is not covered here and goes through
     * setClickListener instead.
     */
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        topTextView.setOnClickListener(onClickListener);
        bottomTextView.setOnClickListener(onClickListener);
        titleTextView.setOnClickListener(onClickListener);
    }

    public void setConversation(UIConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Ids 65537, 65538 and 65539 select the top, bottom and title rows; any other id is ignored,
     * and the itemId field is not changed.
     */
    public void setItemText(String text, int itemId) {
        switch (itemId) {
            case 65537:
                topTextView.setText(text);
                break;
            case 65538:
                bottomTextView.setText(text);
                break;
            case 65539:
                titleTextView.setText(text);
                break;
        }
    }

    public void setTitleClickable(boolean click){
        titleTextView.setClickable(click);
    }

    /**
     * Has the same effect as applyCompactBottomStyle; the title's visibility is left as it was.
     */
    public void applyBottomStyle() {
        topTextView.setBackgroundResource(R.drawable.btn_item_bottom_selector);
        bottomTextView.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
    }

    public void setTopBackground(int resId){
        topTextView.setBackgroundResource(resId);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows the bottom item and divider again and resets the top background; a title hidden by
     * applyTopStyle stays hidden.
     */
    public void applyNormalStyle(){
        topTextView.setBackgroundResource(R.drawable.customer_mainlist_item_selector);
        bottomTextView.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
    }

    public int getItemId() {
        return itemId;
    }

    public UIConversation getConversation() {
        return conversation;
    }

    public void applyTopStyle() {
        titleTextView.setVisibility(View.GONE);
        topTextView.setBackgroundResource(R.drawable.btn_item_top_selector);
    }

    public void applyCompactBottomStyle() {
        bottomDivider.setVisibility(View.GONE);
        bottomTextView.setVisibility(View.GONE);
        topTextView.setBackgroundResource(R.drawable.btn_item_bottom_selector);
    }
}
