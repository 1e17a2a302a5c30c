/*
 * Shows one product's stock-report entry screen. It reads the product id and the already selected
 * cart list from the intent, loads the product from the offline store, and fetches date intervals
 * on a background thread; when the handler gets a successful reply, it builds the form. The form
 * is a column of blocks under contentLayout: products with a shelf life get one block per date,
 * with a date picker and one count view per unit, while other products get a single undated block
 * of count views. Each count view carries a CartItem as its tag. saveCart later walks the same
 * view tree by fixed child indexes, reads those tags, merges them per date and unit, and posts the
 * updated cart list through EventCenter before closing. The structure built in renderDetail and by
 * the add button must therefore stay in step with the indexes saveCart reads.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CheXiaoCountView;
import com.wellavan.lightapp.store.StoreCartActivity;
import com.wellavan.lightapp.store.model.StoreBean;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.store.upload.response.DateIntervalListRequest;
import com.wellavan.lightapp.store.response.DateIntervalListResponse;
import com.wellavan.lightapp.store.upload.StoreReportThread;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.LabelViewH;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Handles its own clicks for the back, save and add-date buttons, and registers itself as an
 * EventCenter observer in onCreate.
 */
public class ProductDetailActivityNewForJinXiaoQi extends WqBaseActivity implements View.OnClickListener{

	Product product;
	private TextView titleText;
	private ImageView productImage;
	private TextView productNameText ;
	private LinearLayout contentLayout;
	/**
	 * Set from the isModify extra. When true, saveCart posts the list to StoreCartActivity;
	 * otherwise it posts to the product select and search screens.
	 */
	private boolean modifyMode = false;
	private TextView storeText ;
	private TextView codeText;
	private TextView addPdText;

	/**
	 * Filled from a successful interval response; it is cleared first so a repeated reply does not
	 * duplicate entries.
	 */
	List<StoreBean> resultList = new ArrayList<>();
	/**
	 * This product's entry from the passed-in selection, or null. Its subItems prefill the count
	 * views and its remark fills the remark row.
	 */
	private CartItem cartItem;
	private UiHandler handler;
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * The product's units from the offline store. Their order drives splitByUnits, where units
	 * before the selected one only reduce the remainder.
	 */
	private List<OfflineProduct> batchList;
	/**
	 * Starts empty so showRemark hides the remark row when no remark is found; saveCart copies it
	 * onto the new entry unchanged.
	 */
	private String remark = "";
	/**
	 * Working copy of the selection. saveCart replaces this product's entry in it and posts the
	 * whole list.
	 */
	private List<CartItem> cartList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_productdetail_new_for_jinxiaoqi);
		handler = new UiHandler(this);

		modifyMode = getIntent().getBooleanExtra("isModify", false);

		if (getIntent().hasExtra("selected")) {
			// The selection arrives as a serialized list; a null payload leaves cartList empty.
			List<CartItem> tmp = (List<CartItem>) getIntent().getSerializableExtra("selected");
			if(tmp != null){
				cartList.addAll(tmp);
			}
		}
		EventCenter.getInstance().addObserver(this);

		String pdId = getIntent().getStringExtra("pdId");

		//参数错误
		if(StringUtils.isEmpty(pdId)) {
			back();
		}

		// Compares ids as strings, and only the first entry for this product is used.
		for (int i = 0; i < cartList.size(); i++) {
			if (cartList.get(i).getProductId().equals(""+pdId)) {
				cartItem = cartList.get(i);
				break;
			}
		}

		if (cartItem != null) {
			remark = cartItem.getRemark();
		} else{
			// With no current entry, the remark falls back to the last cached store report,
			// matched on the same product id.
			List<CartItem> historyCartList = JxcCacheManager.getInstance(mContext).getCache("jinxiaoqi_last_store_cache");
			if(historyCartList != null) {
				for (CartItem item : historyCartList) {
					if(("" + item.getProductId()).equals(pdId)){
						remark = item.getRemark();
						break;
					}
				}
			}
		}

		// A product missing from the offline store goes through CustomerLoader; otherwise the
		// interval request starts at once.
		product = OfflineProductStore.getInstance(this).getProduct(pdId);

		if(product == null){
			CustomerLoader.load(mContext, true, false, new JinXiaoQiLoadCallback(this));
		} else{
			loadProduct();
		}
	}


	/**
	 * Holds the activity weakly so a pending reply does not keep a finished screen alive. Every
	 * message dismisses the progress dialog before its what code is checked.
	 */
	static class UiHandler extends Handler {


		private WeakReference<ProductDetailActivityNewForJinXiaoQi> activityRef;

		public UiHandler(ProductDetailActivityNewForJinXiaoQi activity) {
			activityRef = new WeakReference<ProductDetailActivityNewForJinXiaoQi>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ProductDetailActivityNewForJinXiaoQi activity = activityRef.get();
			if (activity != null) {
				activity.dismissProgressDialog();
				switch (msg.what) {
					case 1025:{
						DateIntervalListResponse res = (DateIntervalListResponse) msg.obj;
						// Only a successful response whose resultCode is "1" builds the form; any
						// other reply shows an error toast and closes the screen.
						if(res.isSuccess() && "1".equals(res.resultCode)){
							activity.resultList.clear();
							activity.resultList.addAll(res.intervals);
							activity.renderDetail();
						} else{
							activity.showToast(activity.getString(R.string.require_params_failure));
							activity.back();
						}
					}
						break;
				}
			}
		}
	}

	/**
	 * Runs the interval request on a StoreReportThread that is given the UiHandler, so the form is
	 * built in handleMessage once a reply with what 1025 arrives.
	 */
	final void loadProduct() {
		showProgressDialog("");

		DateIntervalListRequest request = new DateIntervalListRequest(auth_code);
		StoreReportThread thread = new StoreReportThread(handler, request);
		thread.start();
	}

	private void showRemark(){
		// An empty remark hides the whole remark row instead of showing blank text.
		if(StringUtils.isEmpty(remark)){
			findViewById(R.id.llLast).setVisibility(View.GONE);
		} else{
			storeText.setText(remark);
		}
	}

	/**
	 * Takes a comma-separated list of image names and shows only the first. Its resolved URL is
	 * stored as the view tag, which loadImage reads.
	 */
	private void loadFirstImage(String images) {
		if(images == null || "".equals(images)){
			return;
		}
		String[] imageArray = images.split(",");
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin=StringUtils.sizeToPx(mContext, 3);
		params.rightMargin=StringUtils.sizeToPx(mContext, 3);

		if(0 < imageArray.length){
			String imageName=imageArray[0];
			String url=LoginConfig.getInstance().resolveUrl(mContext, imageName);
			productImage.setTag(url);
			loadImage(productImage);
		}
	}

	private void loadImage(ImageView imageView) {
		ImageLoader.with(mContext).load(String.valueOf(imageView.getTag())).into(imageView);
	}


	/**
	 * Must run before bindClickListeners and showRemark, which use the fields it assigns.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleText.setText(getString(R.string.store_report2));
		findViewById(R.id.order_topbar_submit).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.order_topbar_submit)).setText(getString(R.string.save));
		((TextView) findViewById(R.id.order_topbar_submit)).setTextColor(Color.parseColor("#1a1a1a"));
		productImage = (ImageView)findViewById(R.id.imageView2);
		productNameText = (TextView)findViewById(R.id.product_cartwindow_productname_tv);
		storeText = (TextView)findViewById(R.id.product_cartwindow_product_store_tv);
		codeText = (TextView)findViewById(R.id.product_cartwindow_product_code_tv);
		addPdText = (TextView)findViewById(R.id.tvAddPd);

		contentLayout  = (LinearLayout)findViewById(R.id.ll_content);
	}

	private void bindClickListeners(){
		findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
		findViewById(R.id.order_topbar_submit).setOnClickListener(this);
		addPdText.setOnClickListener(this);
	}

	// Splits a total count over the units; only the last unit keeps the fractional part
	private double splitByUnits(List<OfflineProduct> units, double count, String selectedUnit){
		double result = 0;
		// Units before the selected one reduce count to the remainder of their ratio; the selected
		// unit then takes the quotient. With ratios 12 then 1 and a total of 30, the first unit
		// gets floor(30/12)=2, and the second sees 30%12=6 and gets 6/1=6. A selected unit not in
		// the list yields 0, and an unparseable ratio counts as 1.
		for (int i = 0; i < units.size(); i++) {
			if(units.get(i).getUnitId().equals(selectedUnit)){
				if(i == units.size() - 1){
					result = count/StringUtils.parseDouble(units.get(i).getRatio(), 1.0);
				} else{
					result = Math.floor(count/StringUtils.parseDouble(units.get(i).getRatio(), 1.0));

				}
				break;
			} else{
				count = count % StringUtils.parseDouble(units.get(i).getRatio(), 1.0);
			}
		}

		return result;
	}

	/**
	 * True when the shelf life is empty or "0". This chooses the single undated count block over
	 * per-date blocks.
	 */
	private boolean isQuantityZero(){
		return StringUtils.isEmpty(product.getShelfLife()) || "0".equals(product.getShelfLife());
	}

	/**
	 * Called only after the interval reply arrives, so the views are created then, not in
	 * onCreate.
	 */
	private void renderDetail() {
		initViews();
		loadFirstImage(product.getImages());
		bindClickListeners();
		productNameText.setText(ProductPriceHelper.buildProductNameLabel(mContext, product, true, false));
		showRemark();
		// Shows the shelf-life line only for a positive integer; text that does not parse counts
		// as 0 and hides it.
		if(!isQuantityZero() && StringUtils.parseInt(product.getShelfLife(), 0) > 0){
			codeText.setText(getString(R.string.shelf_life2) + product.getShelfLifeText());
		} else{
			codeText.setVisibility(View.GONE);
		}

		batchList = OfflineProductStore.getInstance(mContext).getUnits(product.getId());

		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = StringUtils.dip2px(mContext, 12);

		// In undated mode contentLayout gets a divider, the count layout, then two dividers.
		// saveCart relies on the count layout being child 1.
		if(isQuantityZero()){
			findViewById(R.id.llAdd).setVisibility(View.GONE);
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);

			List<CartItem> list = cartItem == null ? null : cartItem.subItems;
			fillCountViews(list, layout, batchList);
			contentLayout.addView(createDivider(Color.parseColor("#e0e0e0"), 0.5f));
			contentLayout.addView(layout);
			contentLayout.addView(createDivider(Color.parseColor("#e0e0e0"), 0.5f), lp);
			contentLayout.addView(createDivider(getResources().getColor(R.color.system_bg), 12));
		} else{
			// With no earlier sub-items, one empty date block is shown.
			if (cartItem == null || cartItem.subItems.size() <= 0) {
				LinearLayout layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(createDivider(Color.parseColor("#e0e0e0"), 0.5f));
				layout.addView(createShelfLifeRow(null, batchList));
				layout.addView(createDivider(Color.parseColor("#e0e0e0"), 0.5f), lp);
				layout.addView(createDivider(getResources().getColor(R.color.system_bg), 12));
				contentLayout.addView(layout);
			} else{
				// Groups earlier sub-items by production date into one block each. Because the map
				// is a HashMap, block order need not follow the sub-item order.
				Map<String, List<CartItem>> childItems = new HashMap<>();
				for (int i = 0; i < cartItem.subItems.size(); i++) {
					CartItem item = cartItem.subItems.get(i);
					if (childItems.containsKey(item.getProductionDate())) {
						childItems.get(item.getProductionDate()).add(item);
					} else {
						List<CartItem> list = new ArrayList<>();
						list.add(item);
						childItems.put(item.getProductionDate(), list);
					}
				}

				for (String prodTime : childItems.keySet()) {
					List<CartItem> list = childItems.get(prodTime);

					// Each block holds a divider, the shelf-life row at child 1, then two
					// dividers. saveCart reads child 1 of every block.
					LinearLayout layout = new LinearLayout(mContext);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.addView(createDivider(Color.parseColor("#e0e0e0"), 0.5f));
					layout.addView(createShelfLifeRow(list, batchList));
					layout.addView(createDivider(Color.parseColor("#e0e0e0"), 0.5f), lp);
					layout.addView(createDivider(getResources().getColor(R.color.system_bg), 12));
					contentLayout.addView(layout);
				}

			}
		}
	}

	/**
	 * Builds the date view as child 0, the shelf-life label as child 1, and the count layout as
	 * child 2, which saveCart reads. The date label follows the date type chosen in
	 * StoreCountHelper.
	 */
	private LinearLayout createShelfLifeRow(List<CartItem> list, List<OfflineProduct> batchList) {
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = StringUtils.dip2px(mContext, -6);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		LabelViewH shelfLifeView = new LabelViewH(mContext);
		shelfLifeView.setLabel(getString(R.string.left_shelf_life));
		shelfLifeView.setBottomLineStatus(false);
		shelfLifeView.setContentGravity(Gravity.RIGHT);

		DateViewNoClear dateView = new DateViewNoClear(mContext);
		dateView.setContentGravity(Gravity.RIGHT);
		dateView.setBottomLineStatus(false);
		dateView.setEditable(false);
		if (StoreCountHelper.getInstance().getDateType() == StoreCountHelper.DisplayType.PRODUCTION_DATE) {
			dateView.setLabel(getString(R.string.production_date2));
		} else {
			dateView.setLabel(getString(R.string.due_date2));
		}
		dateView.setOnDateChangedHasViewListener(new ProductionDateListener(this));

		layout.addView(dateView, lp);
		layout.addView(shelfLifeView, lp);

		LinearLayout layout2 = new LinearLayout(mContext);
		layout2.setOrientation(LinearLayout.VERTICAL);
		fillCountViews(list, layout2, batchList);

		layout.addView(layout2);

		// Items in a group share a production date, so the first item's production or due date
		// prefills the picker.
		if (list != null && list.size() > 0) {
			if (StoreCountHelper.getInstance().getDateType() == StoreCountHelper.DisplayType.PRODUCTION_DATE) {
				dateView.setValue(list.get(0).getProductionDate());
			} else {
				dateView.setValue(list.get(0).getDueDate());
			}
		} else {
			dateView.clearValue();
		}

		return layout;
	}

	/**
	 * In merged mode one stored total is spread over all units; otherwise each unit is matched to
	 * an earlier item by unit name.
	 */
	private void fillCountViews(List<CartItem> list, LinearLayout layout, List<OfflineProduct> batchList) {
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = StringUtils.dip2px(mContext, 12);
		lp.rightMargin = StringUtils.dip2px(mContext, 12);

		if (StoreCountHelper.getInstance().isUnitMerged()) {
			double total = 0;

			if (list != null && list.size() > 0) {
				// Only the first item's count is read as the total, and unparseable text counts as
				// 0.
				total = StringUtils.parseDouble(list.get(0).getCount(), 0.0);
			}

			for (int i = 0; i < batchList.size(); i++) {
				OfflineProduct item = batchList.get(i);
				CartItem cartItem = new CartItem();
				cartItem.setPrice(product.getPrice());
				cartItem.setProductId(product.getId());
				cartItem.setUnitId(item.getUnitId());
				cartItem.setUnitName(item.getUnitName());
				cartItem.setCount(splitByUnits(batchList, total, item.getUnitId()));
				layout.addView(createCountView(item, cartItem), lp);
			}
		} else {
			for (int i = 0; i < batchList.size(); i++) {
				OfflineProduct item = batchList.get(i);

				CartItem mItem = null;

				if (list != null) {
					for (CartItem cartItem : list) {
						// Prefixing "" lets null unit names compare as text instead of throwing.
						if (("" + item.getUnitName()).equals("" + cartItem.getUnitName())) {
							mItem = cartItem;
							break;
						}
					}
				}
				CartItem cartItem = new CartItem();
				// Unit price is product price times unit ratio; for example, price 2.5 with ratio
				// 12 gives 30.
				cartItem.setPrice(StringUtils.parseDouble(product.getPrice(), 0.0) * StringUtils.parseDouble(item.getRatio(), 1.0));
				cartItem.setProductId(product.getId());
				cartItem.setUnitId(item.getUnitId());
				cartItem.setUnitName(item.getUnitName());
				// A null count marks a unit with no earlier value; in non-merged mode
				// collectCartItems skips such items.
				cartItem.setCount(mItem == null ? null : mItem.getCount());
				layout.addView(createCountView(item, cartItem), lp);
			}
		}
	}

	private View createDivider(int color, float h) {
		View divider = new View(mContext);
		// The height is given in dp and converted to pixels.
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext, h)));
		divider.setBackgroundColor(color);
		return divider;
	}

	/**
	 * Returns the first cart entry with this product's id, or null.
	 */
	private CartItem findCartItem() {
		for (int i = 0; i < cartList.size(); i++) {
			if (cartList.get(i).getProductId().equals(product.getId())) {
				return cartList.get(i);
			}
		}

		return null;
	}


	/**
	 * The tag is the CartItem that collectCartItems later reads, so counts are taken from that
	 * object rather than the view text. A null count shows as empty.
	 */
	private CheXiaoCountView createCountView(OfflineProduct item, CartItem cartItem) {
		CheXiaoCountView countView = new CheXiaoCountView(mContext);
		countView.setPdUnit(item);
		countView.setShowLabel(false);
		countView.setTag(cartItem);
		countView.setCount(cartItem.getCount() == null ? "" : "" + cartItem.getCount());
		countView.setDataListener(new JinXiaoQiCountListener(this));
		return countView;
	}


	/**
	 * Builds a fresh entry for this product from the current views and replaces any earlier entry
	 * in cartList.
	 */
	private void saveCart() {
		CartItem cartItem = new CartItem();
		cartItem.setProductId(product.getId());
		cartItem.setRemark(remark);

		if (isQuantityZero()) {
			// Index 1 is the count layout placed by renderDetail in undated mode.
			LinearLayout childLayout = (LinearLayout) contentLayout.getChildAt(1);
			collectCartItems(cartItem, childLayout);

		} else {
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				// Every child is expected to be a block built by renderDetail or the add button;
				// child 1 is the shelf-life row and its child 2 is the count layout.
				LinearLayout view = (LinearLayout) contentLayout.getChildAt(i);
				LinearLayout parentLayout = (LinearLayout) view.getChildAt(1);
				LinearLayout countLayout = (LinearLayout) parentLayout.getChildAt(2);
				collectCartItems(cartItem, countLayout);
			}
		}

		// Merge items with the same date and unit
		Map<String, List<CartItem>> childMap = new HashMap<>();
		for (int i = 0; i < cartItem.subItems.size(); i++) {
			CartItem item = cartItem.subItems.get(i);
			// In dated mode, items without a production date are dropped; in undated mode all
			// items are kept. Keys use "" + date, so a null date groups under the text null.
			if(isQuantityZero() || !StringUtils.isEmpty(item.getProductionDate()) && !isQuantityZero()){
				if (childMap.containsKey("" + item.getProductionDate())) {
					List<CartItem> selected = childMap.get("" + item.getProductionDate());
					boolean exit = false;
					for (int j = 0; j < selected.size(); j++) {
						CartItem selectedItem = selected.get(j);
						// The same unit name under the same date is summed into one item; two
						// blocks dated alike, each with 3 pieces, become one item of 6.
						if (("" + selectedItem.getUnitName()).equals("" + item.getUnitName())) {
							exit = true;
							selectedItem.setCount(StringUtils.parseDouble(selectedItem.getCount(), 0.0) + StringUtils.parseDouble(item.getCount(), 0.0));
							break;
						}
					}

					if (!exit) {
						selected.add(item);
					}
				} else{
					List<CartItem> selected = new ArrayList<>();
					selected.add(item);
					childMap.put("" + item.getProductionDate(), selected);
				}
			}
		}

		// Sub-items are rebuilt from the map, so their order follows HashMap iteration.
		cartItem.subItems.clear();
		Set<String> keys = childMap.keySet();
		for (String key : keys) {
			List<CartItem> values = childMap.get(key);
			cartItem.subItems.addAll(values);
		}

		// If nothing was entered, the old entry is still removed, which drops the product from the
		// cart.
		CartItem oldItem = findCartItem();
		if (oldItem != null) {
			cartList.remove(oldItem);
		}

		if(cartItem.subItems.size() > 0){
			cartList.add(cartItem);
		}

		if (modifyMode) {
			// In modify mode the list itself is posted to StoreCartActivity; otherwise it is
			// wrapped in a map under "key" for the two selection screens.
			EventCenter.getInstance().postEvent("has_data", cartList, StoreCartActivity.class);
			back();
		} else {
			HashMap<String, List<CartItem>> result = new HashMap<>();
			result.put("key", cartList);
			List<Class> classes = new ArrayList<>();
			classes.add(ProductSelectActivityNew.class);
			classes.add(ProductSearchActivityNew.class);
			EventCenter.getInstance().postEvent("has_data", result, classes);
			back();
		}
	}

	/**
	 * In merged mode all unit counts are converted by ratio into one total stored on the last
	 * unit's item, and only that item is added. For example, 2 at ratio 12 plus 6 at ratio 1
	 * stores 30.
	 */
	private void collectCartItems(CartItem cartItem, LinearLayout childLayout) {
		if (StoreCountHelper.getInstance().isUnitMerged()) {
			if(childLayout.getChildCount() > 0 && childLayout.getChildCount() > 0){
				CheXiaoCountView countView = (CheXiaoCountView) childLayout.getChildAt(childLayout.getChildCount() - 1);
				CartItem mCartItem = (CartItem) countView.getTag();

				double total = 0;
				for (int i = 0; i < childLayout.getChildCount(); i++) {
					CheXiaoCountView childView = (CheXiaoCountView) childLayout.getChildAt(i);
					CartItem childItem = (CartItem) childView.getTag();
					total += StringUtils.parseDouble(childView.getPdUnit().getRatio(), 1.0) * StringUtils.parseDouble(childItem.getCount(), 0.0);
				}
				mCartItem.setCount(total);
				cartItem.subItems.add(mCartItem);
			}
		} else {
			if(childLayout.getChildCount() > 0){
				for (int i = 0; i < childLayout.getChildCount(); i++) {
					CheXiaoCountView countView = (CheXiaoCountView) childLayout.getChildAt(i);
					CartItem mCartItem = (CartItem) countView.getTag();
					// Untouched units keep a null count and are left out.
					if (mCartItem.getCount() != null) {
						cartItem.subItems.add(mCartItem);
					}
				}
			}
		}
	}


	/**
	 * Opens the full detail screen for the same product id.
	 */
	private void openFullView() {
		Intent intent = new Intent(this, ProductDetailFullViewActivity.class);
		intent.putExtra("pdId", product.getId());
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_topbar_img_left:
				// Closes without saving, so edits made here are discarded.
				finish();
				break;

			case R.id.order_topbar_submit:
				saveCart();
				break;

			case R.id.tvAddPd:
				// Appends an empty date block with the same structure renderDetail builds, so the
				// indexes in saveCart still match.
				LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.topMargin = StringUtils.dip2px(mContext, 12);
				LinearLayout layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(createDivider(Color.parseColor("#e0e0e0"), 0.5f));
				layout.addView(createShelfLifeRow(null, batchList));
				layout.addView(createDivider(Color.parseColor("#e0e0e0"), 0.5f), lp);
				layout.addView(createDivider(getResources().getColor(R.color.system_bg), 12));
				contentLayout.addView(layout);
				break;

			case R.id.view_detail:
				openFullView();
				break;
		}

	}

}
