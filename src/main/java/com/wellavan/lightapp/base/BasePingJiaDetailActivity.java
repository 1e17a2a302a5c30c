/*
 * Base screen that shows one rating record: its time, text, star rating and pictures. onCreate
 * inflates the layout, and initViews binds the views while keeping the content area hidden.
 * Subclasses supply the four values through the abstract getters and call showDetail once the data
 * is ready; it reveals the content and fills each view. The views are found in onCreate, so
 * showDetail must not run before it.
 */
package com.wellavan.lightapp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelView_vertical;

public abstract class BasePingJiaDetailActivity extends WqBaseActivity{
    private LabelView_vertical timeLabel;
    private LabelView_vertical contentLabel;
    private RatingBar ratingBar;
    private ImagePreview_Vertical imagePreview;

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.GONE);
        titleBar.leftButton.setOnClickListener(new BackClickListener(BasePingJiaDetailActivity.this));
        titleBar.titleText.setText(getString(R.string.qiaoshou_pingjia_detail));

        timeLabel = (LabelView_vertical) findViewById(R.id.pingjiashijian);
        contentLabel = (LabelView_vertical) findViewById(R.id.pingjianeirong);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        imagePreview = (ImagePreview_Vertical) findViewById(R.id.iv);
        // Hidden until showDetail runs, so an empty form never appears while data loads.
        findViewById(R.id.llContent).setVisibility(View.GONE);
    }

    public  abstract String getPingJiaTime();

    public abstract String getPingJiaContent();

    public abstract String getRating();

    public abstract String getImagePaths();

    /**
     * Calls getPingJiaContent and getImagePaths twice each, so subclasses should return the same
     * value on every call.
     */
    public   void showDetail(){

        findViewById(R.id.llContent).setVisibility(View.VISIBLE);
        timeLabel.setLabel(getString(R.string.pingjia_shijian));
        timeLabel.setContent(getPingJiaTime());

        contentLabel.setLabel(getString(R.string.pingjia_neirong));
        contentLabel.setContent(getPingJiaContent());
        // The text is still set before the label is hidden, so only the visibility depends on
        // emptiness.
        if (StringUtils.isEmpty(getPingJiaContent())) {
            contentLabel.setVisibility(View.GONE);
        }

        // The bar is made interactive and then disabled, so it shows the stars but ignores
        // touches. 1.0F is the fallback handed to parseFloat along with the raw rating string.
        ratingBar.setIsIndicator(false);
        ratingBar.setRating(StringUtils.parseFloat(getRating(), 1.0F));
        ratingBar.setEnabled(false);

        imagePreview.setEdit(false);
        imagePreview.setBottomLineStatus(false);
        imagePreview.setLabel(getString(R.string.upload_img));
        if (!StringUtils.isEmpty(getImagePaths())) {
            // Paths are comma-separated; empty entries such as the middle of "a.jpg,,b.jpg" are
            // skipped.
            for (String path : getImagePaths().split(",")) {
                if (!StringUtils.isEmpty(path)) {
                    // thumbnail name: "_small" inserted before the extension
                    int index = path.lastIndexOf('.');
                    // Example: "a/b.jpg" gives "a/b_small.jpg". A path with no dot keeps the full
                    // picture.
                    StringBuffer str = new StringBuffer(path);
                    if (index >= 0) {
                        str.insert(index, "_small");
                    }
                    String smallUrl = str.toString();

                    ImageInfo tag = new ImageInfo();

                    // Both the thumbnail and the full path go through LoginConfig.resolveUrl, so
                    // the preview gets two matching addresses.
                    smallUrl = LoginConfig.getInstance().resolveUrl(mContext, smallUrl);
                    path = LoginConfig.getInstance().resolveUrl(mContext, path);
                    tag.smallUrl = smallUrl;
                    tag.url = path;
                    tag.description = "";
                    imagePreview.addImage(tag);
                }
            }
        } else {
            // With no paths at all, the whole picture block is hidden rather than shown empty.
            imagePreview.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dms_qian_shou_ping_jia_detail_layout);
        initViews();
    }
}
