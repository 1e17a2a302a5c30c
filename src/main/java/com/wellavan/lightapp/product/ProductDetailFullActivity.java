/*
 * Shows a full-screen product detail page. onCreate inflates the layout, reads a serialized
 * ProductItem from the intent extra "product", builds a swipeable image pager with dot indicators
 * from the product's comma-separated image path, and fills labelled text fields. Pages in
 * imageViews, URLs in imageUrls and dots in dotsLayout share the same index order, so page i
 * matches dot i. The activity registers itself as an observer of EventTracker, and update switches
 * the top-bar favorite label when an add or delete action arrives.
 */
package com.wellavan.lightapp.product;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.ImageLoader;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.model.ProductEvent;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.helper.ProductUtils;
import com.wellavan.lightapp.view.LabelViewHLabelWarpconten;
import com.wellavan.lightapp.view.LabelViewV;
import com.wellavan.lightapp.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ProductDetailFullActivity extends WqBaseActivity {

    private View topLeftView;
    private TextView topCenterText;
    private TextView favoriteText;
    private ViewPager imagePager;
    private LinearLayout dotsLayout;
    private TextView nameText;
    private LabelViewHLabelWarpconten codeView;
    private LabelViewHLabelWarpconten barcodeView;
    private LabelViewHLabelWarpconten classView;
    private LabelViewHLabelWarpconten brandView;
    private LabelViewHLabelWarpconten priceView;
    private LabelViewHLabelWarpconten suggestPriceView;
    private LabelViewHLabelWarpconten unitView;
    private LabelViewHLabelWarpconten bigUnitView;
    private LabelViewHLabelWarpconten bigUnitNumView;
    private LabelViewHLabelWarpconten validPeriodView;
    private LabelViewHLabelWarpconten weightView;
    private LabelViewV remarkView;

    /**
     * Set once in onCreate from the intent and may be null when the extra is missing; bindData and
     * loadImages read it afterwards.
     */
    ProductItem product;

    /**
     * Pager pages in display order; the adapter is built from this list, so its order sets the
     * page order.
     */
    List imageViews = new ArrayList();

    /**
     * Resolved image URLs in the same order as the pages; cleared only when a non-empty image path
     * is loaded.
     */
    List imageUrls = new ArrayList();

    private void initViews() {
        topLeftView = findViewById(R.id.visit_topbar_img_left);
        topCenterText = (TextView) findViewById(R.id.visit_topbar_tv_center);
        favoriteText = (TextView) findViewById(R.id.visit_topbar_tv_right);

        imagePager = (ViewPager) findViewById(R.id.vp);
        dotsLayout = (LinearLayout) findViewById(R.id.llDots);

        nameText = (TextView) findViewById(R.id.tvProductName);
        codeView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhCode);
        barcodeView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhBarcode);
        classView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhClassName);
        brandView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhBrand);
        priceView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhPrice);
        suggestPriceView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhSuggestPrice);
        unitView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhUnit);
        bigUnitView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhBigUnit);
        bigUnitNumView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhBigUnitNum);
        validPeriodView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhValidPeriod);
        weightView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhWeight);
        remarkView = (LabelViewV) findViewById(R.id.lvhRemark);

    }

    /**
     * Marks the dot at position as selected and all others as normal; a position outside the child
     * range leaves every dot normal.
     */
    void updateDots(int position) {
        for (int i = 0; i < dotsLayout.getChildCount() && dotsLayout.getChildCount() > 0; i++) {
            ImageView iv = (ImageView) dotsLayout.getChildAt(i);
            if (i == position) {
                iv.setImageResource(R.drawable.dot_s);
            } else {
                iv.setImageResource(R.drawable.dot_n);
            }
        }
    }

    /**
     * The URL comes from the view's tag, which loadImages sets; String.valueOf turns a missing tag
     * into the text "null" rather than throwing.
     */
    void loadImage(ImageView iv) {
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        String url = String.valueOf(iv.getTag());
        ImageLoader.with(context).load(url).into(iv, new FullActivityImageLoadCallback(this, iv));
    }


    /**
     * Membership is checked with the favorites collection's contains, so the toggle relies on
     * ProductItem equality; the manager receives this activity along with the product.
     */
    void toggleFavorite(ProductItem product) {
        if (ProductCartManager.getInstance().getFavorites().contains(product)) {
            ProductCartManager.getInstance().removeFavorite(product, this);
        } else {
            ProductCartManager.getInstance().addFavorite(product, this);
        }
    }

    /**
     * Rebuilds the pages and dots from scratch, clearing imageViews and dotsLayout first so
     * repeated calls do not pile up old views.
     */
    private void loadImages(String imagepath) {
        imageViews.clear();
        dotsLayout.removeAllViews();
        // A null or empty path falls through to a single placeholder page with no dots and no tag.
        if (imagepath != null && !"".equals(imagepath)) {


            // For example "a.jpg,b.jpg" gives two entries, hence two pages and two dots; split
            // drops trailing empty entries.
            String[] imgpaths = imagepath.split(",");

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = DisplayUtils.dipToPx(this, 3);
            param.rightMargin = DisplayUtils.dipToPx(this, 3);

            imageUrls.clear();
            // Only the first image is loaded right away
            boolean first = true;
            for (String icon : imgpaths) {
                // Each raw path is turned into a full URL by LoginDataManager before being stored,
                // and that URL becomes the view's tag.
                String Url = LoginDataManager.getInstance().resolveUrl(
                        this, icon);
                imageUrls.add(Url);

                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iv.setTag(Url);
                // Every page starts with the no-picture image, so pages that are not loaded yet
                // still show something.
                iv.setImageResource(R.drawable.order_product_no_pic);
                // Each page gets its own preview click listener that holds a reference to this
                // activity.
                iv.setOnClickListener(new FullActivityImagePreviewListener(this));


                if (first) {
                    loadImage(iv);
                    first = false;
                }
                imageViews.add(iv);

                // Dots are added blank; updateDots(0) below assigns their images, selecting the
                // first.
                View dot = new ImageView(this);
                dotsLayout.addView(dot, param);
            }

            updateDots(0);
            // With only one image the dots are INVISIBLE rather than GONE, so the row keeps its
            // space in the layout.
            if (imgpaths.length > 1) {
                dotsLayout.setVisibility(View.VISIBLE);
            } else {
                dotsLayout.setVisibility(View.INVISIBLE);
            }

        } else {

            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setImageResource(R.drawable.order_product_no_pic);
            imageViews.add(iv);

        }

        // A new adapter is created on every call, replacing any earlier page set.
        ViewPagerAdapter adapter = new ViewPagerAdapter(imageViews);
        imagePager.setAdapter(adapter);
    }

    private void updateFavoriteText(boolean checked) {
        if (checked) {
            favoriteText.setText("已收藏");
        } else {
            favoriteText.setText("收藏");
        }
    }

    /**
     * Top-bar texts are set before the null check, so they appear even without a product.
     */
    private void bindData() {
        topCenterText.setText("商品详情");
        favoriteText.setText("收藏");
        if (product == null) {
            return;
        }
        nameText.setText(ProductUtils.getDisplayName(context, product));
        codeView.setLabel("编码:");
        codeView.setContent(product.code);
        barcodeView.setLabel("条形码:");
        barcodeView.setContent(product.barcode);
        classView.setLabel("类型:");
        classView.setContent(product.className);
        brandView.setLabel("品牌:");
        brandView.setContent(product.brand);
        priceView.setLabel("单价:");
        // The price always gets the ¥ prefix, so a zero price shows as ¥0.
        priceView.setContent("¥" + product.price);
        suggestPriceView.setLabel("建议零售价:");
        // A suggested price of exactly 0 shows an empty field instead of ¥0.
        suggestPriceView.setContent(product.suggestPrice == 0 ? "" : "¥" + product.suggestPrice);
        unitView.setLabel("基本单位:");
        unitView.setContent(product.unit);
        bigUnitView.setLabel("大包装单位:");
        bigUnitView.setContent(product.bigUnit);
        bigUnitNumView.setLabel("大包装数量:");
        // The int cast keeps only the whole-number part, and concatenating with an empty string
        // turns it into text.
        bigUnitNumView.setContent((int) product.bigUnitNum + "");
        validPeriodView.setLabel("保质期（天）:");
        validPeriodView.setContent(product.validPeriod);
        weightView.setLabel("重量:");
        weightView.setContent(product.weight);
        remarkView.setLabel("备注:");

        remarkView.setContent(product.remark);

    }


    /**
     * Back, page changes and favorite taps are each handled by a separate listener object that is
     * given this activity.
     */
    private void setListeners() {
        topLeftView.setOnClickListener(new FullActivityBackListener(this));
        imagePager.setOnPageChangeListener(new FullActivityPageChangeListener(this));
        favoriteText.setOnClickListener(new FullActivityRefreshListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        setContentView(R.layout.product_layout_productdetail_full);
        initViews();
        product = (ProductItem) getIntent().getSerializableExtra("product");
        setListeners();
        // Without a product, no images are loaded and bindData only sets the top bar text.
        if (product != null) {
            // The image path is read only when a product exists, which avoids dereferencing a null
            // product.
            loadImages(product.imagePath);
        }
        bindData();
        // Registration comes after the views are bound, so favorite events that arrive later find
        // the favorite label ready to update.
        EventTracker.getInstance().addObserver(this);
        // Sets the starting label from whether the current favorites already contain this product;
        // later changes come through update.
        updateFavoriteText(ProductCartManager.getInstance().getFavorites().contains(product));

    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            if (data instanceof ProductDetailFullActivity) {
                ProductEvent event = (ProductEvent) observable;
                if ("addSuccess".equals(event.getAction())) {
                    updateFavoriteText(true);
                } else if ("delSuccess".equals(event.getAction())) {
                    updateFavoriteText(false);
                }
            }
        }
    }


}
