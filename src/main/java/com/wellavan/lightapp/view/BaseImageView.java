/*
 * Shows a titled image field. The constructor inflates a layout through createView, finds its
 * title, image and bottom-line views, and adds the layout at full width. setValue keeps the given
 * string and hands it to ImageLoader, which draws it into the image view. getValue returns that
 * kept string, and getLabel returns the title text.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

public class BaseImageView extends CMCustomView {

    public View rootView;

    protected ImageView contentImage;

    public View bottomLine;

    protected TextView titleView;
    private String value;
    private Context context;

    public BaseImageView(Context context) {
        super(context, null);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors, so a createView override executes before the subclass's own
     * field initializers. Any layout it returns needs the tvTitle, imgContent and bottomLine ids,
     * or later calls fail on null views.
     */
    private void init(Context context) {
        rootView = createView();
        this.context=context;
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        contentImage = (ImageView) rootView.findViewById(R.id.imgContent);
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
        return value;
    }

    public View createView() {
        return View.inflate(getContext(), R.layout.image_view_layout, null);
    }

    @Override
    public void setBottomLineStatus(boolean isShown) {
        bottomLine.setVisibility(isShown ? VISIBLE : GONE);
    }

    @Override
    public void setLabel(CharSequence s) {
        titleView.setText(s);
    }

    public void setTitleVisible(boolean isVisible) {
        titleView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setValue(String value) {
        // Stored first, so getValue returns the string passed here rather than anything read back
        // from the image.
        this.value=value;
        ImageLoader.getInstance(context).loadImageOrFile(this.value).into(contentImage);
    }
}
