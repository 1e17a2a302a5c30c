/*
 * Shows one product's detail screen: an image pager with dot indicators, labelled product fields,
 * an embedded web page, a collect toggle and sharing to WeChat. onCreate takes the product from
 * the intent extra "product", falls back to the offline store by "pdId", and otherwise hands off
 * to CustomerLoader; once a product is present, init() wires listeners and binds the views.
 * Sharing runs in two steps: requestShareUrl starts a request thread that reports to ShareHandler,
 * which stores shareUrlSuffix and opens the share popup; shareToWeChat then builds a webpage
 * message from that suffix and the first image. The collect state comes from ProductSelectManager
 * at init and from EventCenter events afterwards.
 */
package com.wellavan.lightapp.product;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.cockpit.share.SharePopupWindow;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.ShareProductRequest;
import com.wellavan.lightapp.product.request.api.UrlResponse;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.LabelViewHLabelWarpconten;
import com.wellavan.lightapp.widget.ViewPagerAdapter;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 */
public class ProductDetailFullViewActivity extends WqBaseActivity {

	/**
	 * Filled by showImages with one page per image URL; page changes go to
	 * ImagePageChangeListener.
	 */
	private ViewPager viewPager; // 滑动显示图片控件
	/**
	 * Holds one dot ImageView per image, in image order, and selectDot highlights one of them.
	 */
	private LinearLayout dotsLayout; // 点点控件
	private TextView productNameText; // 产品名称
	private ImageView collectIcon; // 收藏
	private TextView collectText; // 收藏说明
	private View collectLayout; // 收藏布局
	private TextView topBarCenterText; // 标题
	private TextView topBarRightText; // 分享
	private View topBarLeftView;
	private LabelViewHLabelWarpconten codeView; // 产品编码
	private LabelViewHLabelWarpconten barcodeView; // 条形码
	private LabelViewHLabelWarpconten classNameView; // 类别
	private LabelViewHLabelWarpconten brandView; // 品牌
	private LabelViewHLabelWarpconten priceView; // 订货单位价格
	private LabelViewHLabelWarpconten suggestPriceView; // 建议零售价
	private LabelViewHLabelWarpconten unitView; // 基本单位
	private LabelViewHLabelWarpconten bbUnitView; // 报表单位
	private LabelViewHLabelWarpconten validPeriodView; // 保质期
	private SharePopupWindow shareDialog;

	/**
	 * Set in onCreate from the intent or the offline store; bindProductInfo dereferences it, so
	 * init() must run only after it is set.
	 */
	Product productInfo;
	/**
	 * Pages of the pager; index 0 is the page whose drawable shareToWeChat turns into the
	 * thumbnail.
	 */
	List<View> imageViews = new ArrayList<View>();
	/**
	 * Resolved image URLs in the same order as imageViews; rebuilt only when the product has
	 * images.
	 */
	List<String> imageUrls = new ArrayList<String>();
	WebView detailWebView;

	/**
	 * Set only by a successful share response and later appended to GlobalSettings.getBaseUrl() in
	 * shareToWeChat.
	 */
	private String shareUrlSuffix; // 分享网页地址后的内容

	private IWXAPI wxApi;

	/**
	 * Holds the activity weakly, so a pending request result does not keep a finished activity
	 * alive; results that arrive after it is collected are dropped.
	 */
	static class ShareHandler extends Handler {

		private WeakReference<ProductDetailFullViewActivity> activityRef;

		public ShareHandler(ProductDetailFullViewActivity activity) {
			super();
			this.activityRef = new WeakReference<ProductDetailFullViewActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ProductDetailFullViewActivity activity = activityRef.get();
			if (activity != null) {
				// Every message dismisses the progress dialog before its type is checked, which
				// pairs with showProgressDialog in requestShareUrl.
				activity.dismissProgressDialog();
				switch (msg.what) {

				case 1011: {

					UrlResponse response = (UrlResponse) msg.obj;
					// All three must hold: isSuccess(), code "1" and a non-empty url; otherwise
					// the server message is toasted, or share_error when that message is empty.
					if (response.isSuccess() && "1".equals(response.code)
							&& !StringUtils.isEmpty(response.url)) {

						activity.shareUrlSuffix = response.url;
						// The popup is anchored to the share button, so it opens only after a
						// share URL has been obtained.
						activity.showPopup(activity.topBarRightText);

					} else {

						String message = response.message;
						if (StringUtils.isEmpty(message)) {
							message = activity.getString(R.string.share_error);
						}
						activity.showToast(message);
					}

				}
					break;

				default:
					break;
				}
			}
		}
	}

	private ShareHandler uiHandler;

	/**
	 * Defaults to "product" in init() when the "type" extra is missing, and is sent as the type
	 * parameter of the web page URL.
	 */
	private String pageType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		this.setContentView(R.layout.product_layout_productdetail_view_full);
		// Created before any request, so requestShareUrl always has a handler to report to.
		uiHandler = new ShareHandler(this);

		// The API object is registered with the app key from resources; shareToWeChat checks
		// installation and sends requests through it.
		wxApi = WXAPIFactory.createWXAPI(this,
				getString(R.string.key_weixin), true);
		wxApi.registerApp(getString(R.string.key_weixin));

		// Views are resolved before the product lookup, because both init() and the loader path
		// depend on them.
		initViews();

		productInfo = (Product) getIntent()
				.getSerializableExtra("product");
		if (productInfo == null) {
			String pdId = getIntent().getStringExtra("pdId");
			// The literal "undefined" is treated as no id and becomes an empty string before the
			// offline lookup.
			if ("undefined".equals(pdId)) {
				pdId = "";
			}
			productInfo = OfflineProductStore.getInstance(mContext)
					.getProductById(pdId);
		}
		// Neither the intent nor the offline store had the product, so loading is handed to
		// CustomerLoader with ProductDetailLoadListener, and init() is not called here.
		if (productInfo == null) {
			CustomerLoader.load(mContext, true, false,
					new ProductDetailLoadListener(this));
		} else {
			init();
		}
	}

	final void init() {

		pageType = getIntent().getStringExtra("type");
		if (StringUtils.isEmpty(pageType)) {
			pageType = "product";
		}

		bindListeners();
		if (productInfo != null) {

			showImages(productInfo.getImages());
		}
		bindProductInfo();

		// Registers for hasData callbacks; the initial collect state is whether the selection list
		// contains this product, judged by List.contains and so by Product.equals.
		EventCenter.getInstance().addObserver(this);
		updateCollectState(ProductSelectManager.getInstance().getProducts()
				.contains(productInfo));

	}

	/**
	 * Returns the backing bitmap of a BitmapDrawable, or renders a NinePatchDrawable into a new
	 * bitmap at its intrinsic size (ARGB_8888 unless opaque, then RGB_565); any other drawable, or
	 * null, yields null.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {// 转化为bitmap
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {// 转化为bitmap
			Bitmap bitmap2 = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
							: Config.RGB_565);
			Canvas canvas = new Canvas(bitmap2);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			bitmap = bitmap2;
		}
		return bitmap;
	}

	/**
	 * 显示分享弹窗
	 * 
	 * @param btn
	 */
	private void showPopup(View btn) {

		// The popup is created lazily once and reused; updateSize runs only at creation.
		if (shareDialog == null) {
			shareDialog = new SharePopupWindow(ProductDetailFullViewActivity.this);
			shareDialog.updateSize();
		}
		shareDialog.show(btn, 100);
	}

	/**
	 * 按控件tag中的地址加载图片
	 * 
	 * @param imagesView
	 */
	void loadImage(ImageView imagesView) {

		// The URL comes from the view's tag, which showImages sets; the image is loaded into the
		// view with PicassoImageCallback as the callback.
		imagesView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		String tag = String.valueOf(imagesView.getTag());
		ImageLoader
				.getInstance(mContext).loadImageOrFile(tag)
				.into(imagesView, new PicassoImageCallback(this, imagesView));

	}

	/**
	 * Calls openProductWith when the product is already in the selection list and openProduct
	 * otherwise, passing this activity's class along.
	 */
	void toggleCollect(Product productInfo) {
		if (ProductSelectManager.getInstance().getProducts()
				.contains(productInfo)) {
			ProductSelectManager.getInstance().openProductWith(productInfo,
					this, this.getClass());
		} else {
			ProductSelectManager.getInstance().openProduct(productInfo, this,
					this.getClass());
		}
	}

	/**
	 * Splits a comma-separated URL list into pages: for example "a.jpg,b.jpg" gives two pages, two
	 * dots and visible dots. Only the first image is loaded here; the others keep the placeholder
	 * and carry their URL in the tag for loadImage.
	 */
	private void showImages(String url) {

		imageViews.clear();
		dotsLayout.removeAllViews();

		// A null or empty list gives a single placeholder page with no tag and no click listener,
		// an empty dot row, and imageUrls left unchanged.
		if ((url != null && !"".equals(url))) {
			String[] urlItems = url.split(",");

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// One LayoutParams object with 3dp side margins is shared by every dot.
			lp.leftMargin = StringUtils.dpToPx(this, 3.0f);
			lp.rightMargin = StringUtils.dpToPx(this, 3.0f);

			imageUrls.clear();
			boolean isFirstDownloadImage = true;
			for (String urlItem : urlItems) {

				// Each entry is resolved through LoginConfig before it is stored and used as the
				// view tag.
				urlItem = LoginConfig.getInstance().resolveUrl(this, urlItem);
				imageUrls.add(urlItem);

				ImageView view = new ImageView(this);
				LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				view.setLayoutParams(imageViewLp);
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				view.setTag(urlItem);
				view.setImageResource(R.drawable.order_product_no_pic);
				view.setOnClickListener(new ImagePreviewClickListener(this));
				if (isFirstDownloadImage) {
					loadImage(view);
					isFirstDownloadImage = false;
				}
				imageViews.add(view);

				ImageView dot = new ImageView(this);
				dotsLayout.addView(dot, lp);
			}
			// Dot 0 is highlighted to match the pager's initial page.
			selectDot(0);
			// With a single image the dots are hidden, but INVISIBLE keeps their space in the
			// layout.
			if (urlItems.length > 1) {
				dotsLayout.setVisibility(View.VISIBLE);
			} else {
				dotsLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			view.setLayoutParams(imageViewLp);
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			view.setImageResource(R.drawable.order_product_no_pic);
			imageViews.add(view);
		}

		// A new adapter replaces any pages from an earlier call.
		ViewPagerAdapter adapter = new ViewPagerAdapter(imageViews);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Switches the label, the text color and the icon together between the collected and
	 * uncollected looks.
	 */
	private void updateCollectState(boolean isCollecting) {
		if (isCollecting) {
			collectText.setText(getString(R.string.collected));
			collectText.setTextColor(Color.parseColor("#ff9008"));
			collectIcon.setImageResource(R.drawable.product_view_cd);
		} else {
			collectText.setText(getString(R.string.collect));
			collectText.setTextColor(Color.parseColor("#808080"));
			collectIcon.setImageResource(R.drawable.product_view_c);
		}
	}

	/**
	 * 
	 * Bitmap转byte[]<br/>
	 * 
	 * @param b
	 * @param isRecycled 转换后是否回收bitmap
	 * @return PNG格式的字节
	 */
	public static byte[] bitmapToBytes(Bitmap b, boolean isRecycled) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (isRecycled && b != null)
			b.recycle();
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Price rows are hidden when the extra "isShowPrice" is false (it defaults to true); the unit
	 * rows are always hidden, though bindProductInfo still fills them.
	 */
	private void initViews() {

		topBarLeftView = findViewById(R.id.visit_topbar_img_left);
		topBarCenterText = (TextView) findViewById(R.id.visit_topbar_tv_center);
		topBarRightText = (TextView) findViewById(R.id.visit_topbar_tv_right);
		viewPager = (ViewPager) findViewById(R.id.vp);
		dotsLayout = (LinearLayout) findViewById(R.id.llDots);
		collectIcon = (ImageView) findViewById(R.id.ivSC);
		collectText = (TextView) findViewById(R.id.tvSC);
		collectLayout = findViewById(R.id.llSC);

		productNameText = (TextView) findViewById(R.id.tvProductName);
		codeView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhCode);
		barcodeView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhBarcode);
		classNameView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhClassName);
		brandView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhBrand);
		priceView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhPrice);
		suggestPriceView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhSuggestPrice);
		unitView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhUnit);
		bbUnitView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhBBUnit);
		validPeriodView = (LabelViewHLabelWarpconten) findViewById(R.id.lvhValidPeriod);

		detailWebView = (WebView) findViewById(R.id.webview);

		if (!getIntent().getBooleanExtra("isShowPrice",
				true)) {
			priceView.setVisibility(View.GONE);
			suggestPriceView.setVisibility(View.GONE);
		}

		unitView.setVisibility(View.GONE);
		bbUnitView.setVisibility(View.GONE);
	}

	/**
	 * Sets dot_s on the dot at position and dot_n on all others; a position out of range leaves
	 * every dot normal.
	 */
	final void selectDot(int position) {
		for (int i = 0; i < dotsLayout.getChildCount()
				&& dotsLayout.getChildCount() > 0; i++) {
			ImageView towerImage = (ImageView) dotsLayout.getChildAt(i);
			if (i == position) {
				towerImage.setImageResource(R.drawable.dot_s);
			} else {
				towerImage.setImageResource(R.drawable.dot_n);
			}
		}
	}

	private void bindProductInfo() {

		topBarCenterText.setText(getString(R.string.label_store_16));
		topBarRightText.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(
						R.drawable.wq_titlebar_share_seletor), null, null,
				null);

		// The name label from ProductPriceHelper gets "[nameSpec]" appended when nameSpec is
		// non-empty.
		productNameText.setText(ProductPriceHelper.buildProductNameLabel(
				mContext, productInfo, true, false).append(
				StringUtils.isEmpty(productInfo.nameSpec) ? "" : "["
						+ productInfo.nameSpec + "]"));
		codeView.setLabel(mContext.getString(R.string.code));
		codeView.setContent(productInfo.getCode());
		codeView.setContentGravity(Gravity.RIGHT);
		// The barcode label gets a "(unit)" suffix when the unit is non-empty.
		barcodeView.setLabel(mContext.getString(R.string.barcode_2)
				+ (StringUtils.isEmpty(productInfo.getUnit()) ? "" : "("
						+ productInfo.getUnit() + ")"));
		barcodeView.setContent(productInfo.getBarcode());
		barcodeView.setContentGravity(Gravity.RIGHT);
		classNameView.setLabel(mContext.getString(R.string.daily_comment_type_2));
		classNameView.setContent(productInfo.getClassName());
		classNameView.setContentGravity(Gravity.RIGHT);

		brandView.setLabel(getString(R.string.label_print_14));
		brandView.setContent(productInfo.getBrand());
		brandView.setContentGravity(Gravity.RIGHT);

		priceView.setLabel(mContext.getString(R.string.wholesale_price));
		String priceStr;
		// Origin type one shows the wholesale price per sale unit. Otherwise the unit price is
		// multiplied by bigPkgNum, which defaults to 1 when it cannot be parsed, and shown per
		// big-package unit; for example price "2.5" with bigPkgNum "12" gives 30.0, which
		// formatNumberFixed formats before "/" and the unit are added. A price that cannot be
		// parsed counts as 0.
		if (LoginConfig.getInstance().isOriginTypeOne()) {
			priceStr = ProductPriceHelper.formatNumberFixed(StringUtils
					.toDouble(productInfo.getWholesalePrice(), 0.0d)
					+ "", ProductPriceHelper.getPriceDecimalMaxLength(), true)
					+ "/" + productInfo.getSaleUnit();
		} else {
			priceStr = ProductPriceHelper.formatNumberFixed(StringUtils
					.toDouble(productInfo.getPrice(), 0.0d)
					* StringUtils.toDouble(productInfo.getBigPkgNum(), 1.0d)
					+ "", ProductPriceHelper.getPriceDecimalMaxLength(), true)
					+ "/" + productInfo.getBigPkgUnit();
		}
		// The yuan sign is prefixed only when the formatted string is non-empty.
		priceView.setContent(StringUtils.isEmpty(priceStr) ? ""
				: "\u00a5" + priceStr);
		priceView.setContentGravity(Gravity.RIGHT);

		suggestPriceView.setLabel(getString(R.string.suggest_price));
		// The suggested price is shown only when it parses to a non-zero value; zero or
		// unparseable input leaves the content empty.
		suggestPriceView.setContent(StringUtils.toDouble(
				productInfo.getSuggestPrice(), 0.0d) == 0.0d ? ""
				: "\u00a5"
						+ ProductPriceHelper.formatNumberFixed(
								productInfo.getSuggestPrice() + "",
								ProductPriceHelper.getPriceDecimalMaxLength(),
								true) + "/" + productInfo.getUnit());
		suggestPriceView.setContentGravity(Gravity.RIGHT);

		unitView.setLabel(getString(R.string.base_unit));
		unitView.setContent(productInfo.getUnit());
		unitView.setContentGravity(Gravity.RIGHT);

		bbUnitView.setLabel(getString(R.string.report_unit_name));
		bbUnitView.setContent(productInfo.getBigPkgUnit());
		bbUnitView.setContentGravity(Gravity.RIGHT);

		validPeriodView.setLabel(getString(R.string.shelf_life));
		// The shelf-life text is shown only when the shelf life parses to a positive integer.
		validPeriodView
				.setContent(StringUtils.toInt(
						productInfo.getShelfLife(), 0) > 0 ? productInfo
						.getShelfLifeText() : "");
		validPeriodView.setContentGravity(Gravity.RIGHT);
		validPeriodView.setBottomLineStatus(false);

		// For example, id "P1", tenant "T9" and type "product" give the base URL +
		// "/app/bas_pd/h5/appInner.html?id=P1&tid=T9&type=product".
		detailWebView.loadUrl(GlobalSettings.getBaseUrl()
				+ "/app/bas_pd/h5/appInner.html" + "?id="
				+ productInfo.getId() + "&tid="
				+ LoginConfig.getInstance().getPersonTenantId(mContext)
				+ "&type=" + pageType);
	}

	/**
	 * init() calls this before bindProductInfo, so the WebView settings and DetailWebViewClient
	 * are in place before loadUrl runs.
	 */
	private void bindListeners() {
		topBarLeftView.setOnClickListener(new BackClickListener(this));
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));

		topBarRightText.setOnClickListener(new ShareClickListener(this));

		collectLayout.setOnClickListener(new DetailDataClickListener(this));

		WebSettings webSettings = detailWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// API-level guards: the file-URL access setters exist from API 16, and the mixed content
		// mode from API 21.
		if (Build.VERSION.SDK_INT >= 16) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings
					.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Every load goes to the network; the WebView cache is not used.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		// 将图片调整到适合webview的大小
		webSettings.setUseWideViewPort(true);
		// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);

		webSettings.setDefaultTextEncodingName("utf-8");
		// This later call overrides the earlier setBuiltInZoomControls(true), so the built-in zoom
		// controls end up disabled.
		webSettings.setBuiltInZoomControls(false);
		
		detailWebView.setWebViewClient(new DetailWebViewClient(this));

	}

	/**
	 * Shows a progress dialog and sends the product id with auth_code on a ProductRequestThread
	 * that reports to uiHandler; ShareHandler's case 1011 handles the UrlResponse and dismisses
	 * the dialog.
	 */
	final void requestShareUrl() {

		this.showProgressDialog("");
		ShareProductRequest request = new ShareProductRequest(auth_code,
				productInfo.getId());
		new ProductRequestThread(uiHandler, request).start();

	}

	/**
	 * 分享到微信
	 * 
	 * @param position
	 *            0:好友列表 1:朋友圈
	 */
	public void shareToWeChat(int position) {


		// 如果没安装手机微信
		if (wxApi.isWXAppInstalled() == false) {
			CustomToast.showToast(this,
					getString(R.string.share_error), Toast.LENGTH_SHORT);
		} else {
			// 获得图片
			if (imageViews.size() == 0) {
				CustomToast.showToast(this,
						getString(R.string.pic_require_failure),
						Toast.LENGTH_SHORT);
			} else {

				// Uses whatever the first page currently shows, either the placeholder or the
				// loaded image.
				Bitmap bmp = toBitmap(((ImageView) imageViews.get(0)).getDrawable());

				if (bmp == null) {
					CustomToast.showToast(this,
							getString(R.string.share_error_2),
							Toast.LENGTH_SHORT);
				} else {
					String title = productInfo.getName() + "  " + productInfo.getSpecText();
					// Depends on shareUrlSuffix having been set by a successful share response
					// first.
					String url = GlobalSettings.getBaseUrl() + shareUrlSuffix;

					WXWebpageObject webpage = new WXWebpageObject(url);
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = "   " + getString(R.string.share_msg);
					// The thumbnail is 100 px wide and keeps the aspect ratio with integer math:
					// an 800x600 image becomes 100x75.
					Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100,
							bmp.getHeight() * 100 / bmp.getWidth(), true);

					// Only the scaled thumbnail is recycled after conversion; bmp itself is left
					// untouched.
					msg.thumbData = ProductDetailFullViewActivity.bitmapToBytes(thumb, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The timestamp makes each transaction id distinct between sends.
					req.transaction = "weburl" + System.currentTimeMillis();
					req.message = msg;
					req.scene = position;
					wxApi.sendReq(req);
				}
			}
		}

	}

	/**
	 * Only the data strings "addSuccess" and "delSuccess" change the collect state; any other
	 * event is ignored.
	 */
	@Override
	public void hasData(EventCenter.EventMessage event) {
		if (event != null && event.data != null) {
			if ("addSuccess".equals(event.data)) {
				updateCollectState(true);
			} else if ("delSuccess".equals(event.data)) {
				updateCollectState(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed and the field cleared before the base class tears down.
		if (detailWebView != null) {
			detailWebView.destroy();
			detailWebView = null;
		}
		super.onDestroy();
	}

}
