/*
 * Shows a title and a text value side by side as one form row, inflated through createView and
 * added at full width by the constructors. The value lives only in the content TextView: setValue
 * and setContent write it, and getValue and getContentText read it back. setLabel and setTitle
 * likewise both write the title. The other setters restyle the two text views or the separator
 * lines.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

public class BaseLabelView extends CMCustomView {

    public View rootView;
    public View bottomLine;

    protected TextView contentView;
    protected TextView titleView;

    public BaseLabelView(Context context) {
        super(context, null);
        init();
    }

    public BaseLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Same layout rule as the image field: the view returned by createView must contain tvTitle,
     * tvContent and bottomLine.
     */
    private void init() {
        rootView = createView();
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
        bottomLine = rootView.findViewById(R.id.bottomLine);
        addView(rootView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public CharSequence getLabel() {
        return titleView.getText();
    }

    @Override
    public CharSequence getValue() {
        return contentView.getText();
    }

    public View createView() {
        return View.inflate(getContext(), R.layout.label_view_layout, null);
    }

    public CharSequence getContentText() {
        return contentView.getText();
    }

    /**
     * 设置底线
     */
    @Override
    public void setBottomLineStatus(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
        // bottomLineTwo may be absent from the layout, so a null lookup is skipped; when it is
        // present it is hidden whatever show is.
        View bottomLinew2 = rootView.findViewById(R.id.bottomLineTwo);
        if (bottomLinew2 != null) {
            bottomLinew2.setVisibility(GONE);
        }
    }

    public void setContent(String value) {
        contentView.setText(value);
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    /**
     * TextView.setTextSize(float) reads the size in scaled pixels, so 14f here means 14sp.
     */
    public void setContentSize(float size) {
        contentView.setTextSize(size);
    }

    @Override
    public void setLabel(CharSequence s) {
        titleView.setText(s);
    }

    /**
     * 设置title的宽度
     */
    public void setLabelWidth(float sizeInDp) {
        // Edits the existing layout params in place and sets them again so the new pixel width is
        // applied. The width comes from passing sizeInDp and this view's context through
        // StringUtils.dpToPx.
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        layoutParams.width = StringUtils.dpToPx(getContext(), sizeInDp);
        titleView.setLayoutParams(layoutParams);

    }

    public void setTitle(String value) {
        titleView.setText(value);
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }

    public void setTitleVisible(boolean isVisible) {
        titleView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setValue(String s) {
        contentView.setText(s);
    }
}
