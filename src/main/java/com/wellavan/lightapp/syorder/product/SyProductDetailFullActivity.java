/*
 * Shows the full detail of one product, passed in the launching intent as a serializable OrderLine
 * under the key "product": a pager of product images with position dots on top, and seven caption
 * and value rows below. onCreate sets the order of work: initViews finds and styles every view,
 * then listeners are attached, then setImages fills the pager when a product is present, and
 * bindData writes the texts. The image pages and the dot views share one index, so page i matches
 * dot i. The placeholder case has a page but no dots. updateDots and loadImage work on that shared
 * state and are package-visible; the listener and callback objects are given this activity.
 */
package com.wellavan.lightapp.syorder.product;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.view.SyLabelViewHLabelWarpconten;
import com.wellavan.lightapp.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SyProductDetailFullActivity extends WqBaseActivity
{
    
    private View backButton;
    
    private TextView titleText;
    
    private TextView rightText;
    
    private ViewPager viewPager;
    
    private LinearLayout dotsLayout;
    
    private TextView productNameText;// 名字
    
    private SyLabelViewHLabelWarpconten codeLabel; // 编码
    
    private SyLabelViewHLabelWarpconten barcodeLabel;// 条形码
    
    private SyLabelViewHLabelWarpconten classLabel; // 类型
    
    private SyLabelViewHLabelWarpconten stockLabel;// 主计量
    
    private SyLabelViewHLabelWarpconten priceLabel;// 单价
    
    private SyLabelViewHLabelWarpconten specLabel;// 规格
    
    private SyLabelViewHLabelWarpconten storeHouseLabel;// 库存
    
    /**
     * Filled once in onCreate from the intent extra; bindData and setImages read its fields
     * directly.
     */
    private OrderLine product;// 当前所要显示商品详情的商品
    
    /**
     * Pages of the pager in the order of the URL list; setImages rebuilds it and hands the whole
     * list to ViewPagerAdapter.
     */
    List<View> imageViews = new ArrayList<View>();// ViewPager的imageView
    
    private void initViews()
    {
        backButton = this.findViewById(R.id.visit_topbar_img_left);
        titleText = (TextView)this.findViewById(R.id.visit_topbar_tv_center);
        rightText = (TextView)findViewById(R.id.visit_topbar_tv_right);
        viewPager = (ViewPager)findViewById(R.id.vp);
        dotsLayout = (LinearLayout)findViewById(R.id.llDots);
        productNameText = (TextView)findViewById(R.id.tvProductName);
        codeLabel = (SyLabelViewHLabelWarpconten)findViewById(R.id.lvhCode);
        barcodeLabel = (SyLabelViewHLabelWarpconten)findViewById(R.id.lvhBarcode);
        classLabel = (SyLabelViewHLabelWarpconten)findViewById(R.id.lvhClassName);
        stockLabel = (SyLabelViewHLabelWarpconten)findViewById(R.id.lvhZJLDW);
        priceLabel = (SyLabelViewHLabelWarpconten)findViewById(R.id.lvhPrice);
        specLabel = (SyLabelViewHLabelWarpconten)findViewById(R.id.lvhSpec);
        storeHouseLabel = (SyLabelViewHLabelWarpconten)findViewById(R.id.lvhStoreHouse);
        
        // Sizes come from dimension resources so all seven rows share one style;
        // getDimensionPixelOffset gives whole pixels, and the two text sizes are widened to float
        // for the label setters.
        float titleSize = this.getResources().getDimensionPixelOffset(R.dimen.order_full_title_size_code);
        float labelSize = this.getResources().getDimensionPixelOffset(R.dimen.order_full_content_size_code);
        int topPadding = this.getResources().getDimensionPixelOffset(R.dimen.order_full_padding_top_code);
        int bottomPadding = this.getResources().getDimensionPixelOffset(R.dimen.order_full_padding_bottom_code);
        int leftPadding = this.getResources().getDimensionPixelOffset(R.dimen.order_full_padding_left_code);
        int rightPadding = this.getResources().getDimensionPixelOffset(R.dimen.order_full_padding_right_code);
        
        // Every row gets the same title size, content size and padding; a row added to the layout
        // needs the same three calls here to match.
        codeLabel.setTitleSize(titleSize);
        codeLabel.setContentSize(labelSize);
        codeLabel.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        barcodeLabel.setTitleSize(titleSize);
        barcodeLabel.setContentSize(labelSize);
        barcodeLabel.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        classLabel.setTitleSize(titleSize);
        classLabel.setContentSize(labelSize);
        classLabel.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        stockLabel.setTitleSize(titleSize);
        stockLabel.setContentSize(labelSize);
        stockLabel.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        priceLabel.setTitleSize(titleSize);
        priceLabel.setContentSize(labelSize);
        priceLabel.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        specLabel.setTitleSize(titleSize);
        specLabel.setContentSize(labelSize);
        specLabel.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        storeHouseLabel.setTitleSize(titleSize);
        storeHouseLabel.setContentSize(labelSize);
        storeHouseLabel.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        
    }
    
    /**
     * 更新小圆点
     */
    final void updateDots(int position)
    {
        // Marks exactly the dot whose index equals position with dot_s and resets the rest to
        // dot_n; for three dots and position 1 the result is n, s, n. With no dots the loop does
        // nothing, and a position past the last dot leaves all of them unselected.
        for (int i = 0; i < dotsLayout.getChildCount(); i++)
        {
            if (dotsLayout.getChildCount() <= 0)
            {
                break;
            }
            ImageView iv = (ImageView)dotsLayout.getChildAt(i);
            if (i == position)
            {
                iv.setImageResource(R.drawable.dot_s);
            }
            else
            {
                iv.setImageResource(R.drawable.dot_n);
            }
        }
    }
    
    final void loadImage(ImageView imageView)
    {
        // Switches from the placeholder's CENTER scaling to CENTER_INSIDE before the real picture
        // arrives; the URL is taken from the view's tag, which setImages sets.
        imageView.setScaleType(ScaleType.CENTER_INSIDE);
        ImageLoader.getInstance(mContext).loadImageOrFile(String.valueOf(imageView.getTag()))
                .into(imageView, new ImageLoadCallback(this, imageView));
    }
    
    private void setImages(String imageUrls)
    {
        // Both lists are emptied first, so a second call replaces the pages and dots instead of
        // appending to them.
        imageViews.clear();
        dotsLayout.removeAllViews();
        // A missing or empty picture list still yields one page, the no-picture image, but no
        // dots.
        if (imageUrls == null || "".equals(imageUrls))
        {
            
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ScaleType.CENTER);
            imageView.setImageResource(R.drawable.order_product_no_pic);
            imageViews.add(imageView);
        }
        else
        {
            // A list such as "a.jpg,b.jpg" gives two pages and two dots; each part is resolved to
            // a full URL through LoginConfig and stored as that view's tag.
            String[] imageUrlArr = imageUrls.split(",");
            
            boolean firstLoad = true;
            for (String imageUrl : imageUrlArr)
            {
                String url = LoginConfig.getInstance().resolveUrl(this, imageUrl);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ScaleType.CENTER);
                imageView.setTag(url);
                imageView.setImageResource(R.drawable.order_product_no_pic);
                // Only the first page is loaded here; the others show the placeholder and keep
                // their URL in the tag, so loadImage can fetch them later from the view alone.
                if (firstLoad)
                {
                    loadImage(imageView);
                    firstLoad = false;
                }
                imageViews.add(imageView);
                
                // 加载小圆点
                ImageView imv = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Three dp on each side leaves six dp between neighbouring dots.
                params.leftMargin = StringUtils.dpToPx(this, 3.0F);
                params.rightMargin = StringUtils.dpToPx(this, 3.0F);
                // Dots are added without a drawable; updateDots(0) below gives each one its first
                // image, with the first dot selected.
                dotsLayout.addView(imv, params);
            }
            
            updateDots(0);
        }
        
        // The adapter is built after the list is complete, so the pager gets every page at once.
        ViewPagerAdapter adapter = new ViewPagerAdapter(imageViews);
        viewPager.setAdapter(adapter);
    }
    
    private void bindData()
    {
        titleText.setText("商品详情");
        productNameText.setText(product.name);
        codeLabel.setLabel("编码:");
        codeLabel.setContent(product.code);
        barcodeLabel.setLabel("条形码:");
        barcodeLabel.setContent(product.barcode);
        classLabel.setLabel("类型:");
        classLabel.setContent(product.className);
        stockLabel.setLabel("主计量:");
        // The row held in stockLabel shows the measure unit name, while storeHouseLabel below
        // carries the stock count.
        stockLabel.setContent(product.measureUnitName);
        priceLabel.setLabel("单价:");
        // Reads as currency sign, price, slash, unit: price 12.5 with unit "box" shows
        // "¥12.5/box".
        priceLabel.setContent("¥" + product.price + "/" + product.measureUnitName);
        specLabel.setLabel("规格:");
        specLabel.setContent(product.spec);
        storeHouseLabel.setLabel("库存:");
        // Count and unit are joined by two spaces, so 30 and "box" give "30  box".
        storeHouseLabel.setContent(product.storeCount + "  " + product.measureUnitName);
    }
    
    private void bindListeners()
    {
        // Both listener objects receive this activity.
        backButton.setOnClickListener(new BackClickListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.sy_product_layout_productdetail_full);
        
        // 初始化&绑定界面元素
        initViews();
        
        // Read after the views exist; the extra must hold an OrderLine, or the cast throws, and an
        // absent extra leaves product null.
        product = (OrderLine)getIntent().getSerializableExtra("product");
        
        bindListeners();
        
        // Without a product setImages is skipped, so the pager gets no adapter.
        if (product != null)
            setImages(product.productPic);// 设置图片
            
        bindData();
    }
    
}
