/*
 * Lets the user enter counts and prices for one product, unit by unit, in sale, gift, return,
 * return-gift, exchange and order-meeting sections, then folds them into a shared cart list and
 * posts it to a caller class through EventCenter. onCreate runs loadArguments, bindViews (which
 * builds every section's rows), applyHeaderState and bindListeners in that order, because the row
 * builders read product, units, selectedUnit, unitMode and selectedItems set earlier. Each
 * CheXiaoCountView row keeps a working CartItem as its tag. The sale, return and order-meeting
 * per-unit layouts end with a total row, so their loops stop at getChildCount() - 1. saveData
 * matches rows to selectedItems by product, unit, plan type, gift flag and order-meeting id, then
 * updates, adds or removes entries.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHuiPd;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoAmountItem;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.SalesTypeRequest;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.MultilineTextView;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.view.CheXiaoCountView;
import com.wellavan.lightapp.product.view.DingHuoHuiCountView;
import com.wellavan.lightapp.view.SingleSelectViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener for the top bar buttons routed through onClick. Tabs, the scroll
 * view and the sale-type selector get their own listener objects, each built with this activity so
 * they can call its package-visible methods.
 */
public class XiaoShouDanItemModifyActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * When true, the builders skip units that have no existing cart item, order-meeting records
	 * with no matching item are dropped, the sale-type selector is disabled, and saveData posts
	 * the list itself rather than a map.
	 */
	private boolean isModify;
	/**
	 * Receiver class for the result event; when it is null, saveData changes selectedItems but
	 * posts nothing and leaves the screen open.
	 */
	private Class<?> notifyClass;
	private String title = "";
	/**
	 * Read from the "type" extra; an empty value finishes the activity, and applyHeaderState uses
	 * it to pick a single section or fall back to the tab strip.
	 */
	private String billType;
	private Product product;
	/**
	 * Units of the product as returned by the store. unitQuantity walks them in this order,
	 * carrying the remainder of each ratio division to the next entry, and the last entry is the
	 * fallback default unit.
	 */
	private List<OfflineProduct> units;
	/**
	 * The store's default unit, or the last entry of units when there is none; in unitMode every
	 * existing-item lookup and every merged item written by saveData uses this unit's id.
	 */
	private OfflineProduct selectedUnit;

	ArrayList<ChexiaoAmountItem> saleTypes = new ArrayList<ChexiaoAmountItem>();
	/**
	 * Fallback selection with id "10" and ratio 1.0, applied when no existing sale item supplies a
	 * sale type; "10" is also the selected id that lets the gift section show.
	 */
	private ChexiaoAmountItem defaultSaleType = new ChexiaoAmountItem("10",
			"\u6b63\u5e38\u9500\u552e", 1.0);

	/**
	 * Maps a type-"2" record's index in cacheRecords to its row layout; its rows and total row
	 * carry the same index under R.id.tag_key_dhh, so applyPriceToLayout, layoutHasCount and
	 * updateLayoutTotal can look it up. Keys can have gaps because records of other types add no
	 * entry.
	 */
	HashMap<Integer, LinearLayout> layoutMap = new HashMap<Integer, LinearLayout>();
	/**
	 * Rows built for order-meeting records whose type is not "2"; saveData reads the CartItem each
	 * one holds under R.id.tag_key_dhh.
	 */
	private List<DingHuoHuiCountView> dingHuoHuiViews = new ArrayList<DingHuoHuiCountView>();
	/**
	 * The same per-unit layouts as layoutMap, in build order, which saveData walks when folding
	 * order-meeting rows back into the cart.
	 */
	private List<LinearLayout> orderMeetingLayouts = new ArrayList<LinearLayout>();
	/**
	 * The cart shared with the caller: replaced by the "selectedList" extra when present, read by
	 * every find method, and updated, added to or trimmed by saveData before being posted.
	 */
	List<CartItem> selectedItems = new ArrayList<CartItem>();

	/**
	 * Order-meeting records to render, filled by loadArguments and consumed by
	 * buildOrderMeetingRows; in modify mode it keeps only records referenced by some cart item.
	 */
	private List<DingHuoHui> cacheRecords = new ArrayList<DingHuoHui>();

	private MultilineTextView reasonView;
	SingleSelectViewNew typeSelector;
	private TextView productName;
	private TextView carStockText;
	private TextView returnText;
	private TextView propDetailText;
	private ImageView productImage;
	private View saleLayout;
	View giftLayout;
	private View returnGiftLayout;
	private View returnLayout;
	private View exchangeLayout;
	private View orderMeetingLayout;
	LinearLayout saleContent;
	private LinearLayout giftContent;
	private LinearLayout returnGiftContent;
	LinearLayout returnContent;
	private LinearLayout exchangeContent;
	private FloatScrollView scrollView;
	private TextView tabXs, tabTh, tabHh, tabDhh;
	private View tabLineTh, tabLineXs, tabLineHh, tabLineDhh;
	/**
	 * Set in onCreate before loadArguments from two CarSaleHelper flags; when true, entries are
	 * stored as one total per plan type under selectedUnit and spread over the unit rows for
	 * editing.
	 */
	private boolean unitMode;
	private LinearLayout orderMeetingContent;
	private LinearLayout promotionContent;
	/**
	 * Initial tab code from the "tab_type" extra, used only when billType matches none of the
	 * single-section codes.
	 */
	private String tabType;

	/**
	 * Converts a quantity held in the smallest unit into the amount shown on the row for unitCode.
	 * Each unit before the match reduces the running value modulo its ratio; at the match the
	 * value is divided by that ratio, floored unless the match is the last unit. Example with
	 * ratios 24, 6, 1 and a total of 60: the first unit gets floor(60/24)=2, the second gets
	 * floor((60%24)/6)=2, the third gets 60%24%6=0. A ratio that does not parse counts as 1.0, and
	 * an unknown unitCode yields 0.0.
	 */
	private double unitQuantity(double unitConvert, String unitCode) {
		for (int i = 0; i < units.size(); i++) {
			if (units.get(i).getId().equals(unitCode)) {
				return i == units.size() - 1 ? unitConvert
						/ StringUtils.toDouble(units.get(i).getRatio(), 1.0) : Math
						.floor(unitConvert
								/ StringUtils.toDouble(units.get(i).getRatio(), 1.0));
			}
			// Carries only the part not covered by this larger unit forward to the next entry.
			unitConvert = unitConvert % StringUtils.toDouble(units.get(i).getRatio(), 1.0);
		}
		return 0.0;
	}

	/**
	 * Full-width 12dp block in the system background color, placed between order-meeting records.
	 */
	private View createThickDivider() {
		return createDivider(getResources().getColor(
				R.color.system_bg));
	}

	/**
	 * Full-width half-dp grey line used between records and between rows of type-"2" records.
	 */
	private View createThinDivider() {
		View divider2 = new View(mContext);
		divider2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,  StringUtils.dip2px(mContext, 0.5f)));
		divider2.setBackgroundColor(Color.parseColor("#e0e0e0"));
		return divider2;
	}

	/**
	 * Full-width view 12dp tall filled with the given color; createThickDivider and the white
	 * spacer after each type-"2" layout both use it.
	 */
	private View createDivider(int color) {
		View divider = new View(mContext);
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				StringUtils.dip2px(mContext, 12f)));
		divider.setBackgroundColor(color);
		return divider;
	}

	/**
	 * Lookup restricted to entries whose gift flag is false or null.
	 */
	final CartItem findItem(String pdCode, String unitCode,
			String operationPlanType) {
		return findItemWithFlag(pdCode, unitCode, operationPlanType, false);
	}

	/**
	 * Returns the first cart entry whose product id, unit id and plan type equal the arguments and
	 * whose gift flag matches giftFlag, with a null flag counting as false. Any empty key returns
	 * null without scanning. Matching entries' product, unit and plan ids are dereferenced, so
	 * entries in selectedItems need them set.
	 */
	private CartItem findItemWithFlag(String pdCode, String unitCode,
			String operationPlanType, boolean giftFlag) {
		if (!StringUtils.isEmpty(pdCode) && !StringUtils.isEmpty(unitCode)
				&& !StringUtils.isEmpty(operationPlanType)) {
			for (CartItem item : selectedItems) {
				if (item.getProductId().equals(pdCode) && item.getUnitId().equals(unitCode)
						&& item.getPlanType().equals(operationPlanType)
						&& giftFlag == (item.getGift() != null && item.getGift())) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Like findItemWithFlag but also requires the entry's order-meeting id to equal cacheName;
	 * that id is read only after the plan type has matched, so non-order-meeting entries never
	 * have it dereferenced.
	 */
	private CartItem findItemWithType(String pdCode, String unitCode,
			String operationPlanType, String cacheName, boolean giftFlag) {
		if (!StringUtils.isEmpty(pdCode) && !StringUtils.isEmpty(unitCode)
				&& !StringUtils.isEmpty(operationPlanType)
				&& !StringUtils.isEmpty(cacheName)) {
			for (CartItem item : selectedItems) {
				if (item.getProductId().equals(pdCode) && item.getUnitId().equals(unitCode)
						&& item.getPlanType().equals(operationPlanType)
						&& item.getOrderMeetingId().equals(cacheName)
						&& giftFlag == (item.getGift() != null && item.getGift())) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the intent extras and loads the product, its units, the default unit and the
	 * order-meeting records. A missing type, product id, product or unit list calls finish();
	 * onCreate checks isFinishing() right after and skips building the screen.
	 */
	private void loadArguments() {
		isModify = getIntent().getBooleanExtra("isModify", false);
		notifyClass = (Class<?>) getIntent().getSerializableExtra("notifyClass");
		title = getIntent().getStringExtra("titleName");
		tabType = getIntent().getStringExtra("tab_type");
		// A missing title falls back to a string resource.
		if (StringUtils.isEmpty(title))
			title = getString(R.string.label_store_16);

		billType = getIntent().getStringExtra("type");
		if (StringUtils.isEmpty(billType)) {
			finish();
		}
		// The deserialized list becomes selectedItems, so saveData edits and posts that list
		// rather than a fresh one.
		if (getIntent().hasExtra("selectedList")) {
			selectedItems = (List<CartItem>) getIntent()
					.getSerializableExtra("selectedList");
		} else {
			selectedItems = new ArrayList<CartItem>();
		}

		String pdId = getIntent().getStringExtra("pId");
		if (StringUtils.isEmpty(pdId)) {
			finish();
			return;
		}
		// Product lookup goes through the offline store; an unknown id ends the activity.
		product = OfflineProductStore.getInstance(this).getProductById(pdId);
		if (product == null) {
			finish();
			return;
		}
		units = OfflineProductStore.getInstance(mContext).getUnits(
				product.getId());
		// Every row builder needs at least one unit, so an empty unit list ends the activity here.
		if (units == null || units.size() == 0) {
			finish();
			return;
		}
		selectedUnit = OfflineProductStore.getInstance(mContext)
				.getDefaultUnit(product.getId());
		// Without a store default, the last unit becomes selectedUnit.
		if (selectedUnit == null)
			selectedUnit = units.get(units.size() - 1);
		// Records are loaded by product id and category id; a null result leaves cacheRecords
		// empty.
		List<DingHuoHui> dinghuoduis = JxcCacheManager.getInstance(mContext)
				.loadDingHuoHuis(product.getId(), product.getCategoryId());
		if (dinghuoduis != null) {
			for (int i = 0; i < dinghuoduis.size(); i++) {
				DingHuoHui ghh = dinghuoduis.get(i);
				// In modify mode a record is kept only when some cart item references its id;
				// otherwise every loaded record is kept.
				if (isModify && !hasItemForPromo(ghh.getId())) {
				} else {
					this.cacheRecords.add(ghh);
				}
			}
		}
	}

	/**
	 * True when any cart entry's order-meeting id equals the given id; entries with a null id are
	 * skipped, and an empty id gives false.
	 */
	private boolean hasItemForPromo(String benefitName) {
		if (!StringUtils.isEmpty(benefitName)) {
			for (CartItem item : selectedItems) {
				if (item.getOrderMeetingId() != null && item.getOrderMeetingId().equals(benefitName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Binds the views and then builds all six sections. typeSelector and reasonView are set up
	 * first because buildSaleRows writes the sale type and buildReturnRows writes the return
	 * reason. Sale rows are built before gift rows, so a clearGiftCounts call made while building
	 * sale rows finds giftContent still empty.
	 */
	private void bindViews() {
		scrollView = (FloatScrollView) findViewById(R.id.scrollView1);
		productName = (TextView) findViewById(R.id.tvProductName);
		carStockText = (TextView) findViewById(R.id.tvCZKC);
		returnText = (TextView) findViewById(R.id.tvTH);
		propDetailText = (TextView) findViewById(R.id.tvPropDetail);
		productImage = (ImageView) findViewById(R.id.imageView2);
		reasonView = ((MultilineTextView) findViewById(R.id.etxsthyy));
		reasonView.setLabel(getString(R.string.cx_xs_item_th_yy));
		reasonView.setHint(getString(R.string.input_cx_xs_item_th_yy));
		reasonView.setBottomLineStatus(false);
		typeSelector = ((SingleSelectViewNew) findViewById(R.id.ssvType));
		typeSelector.setBottomLineStatus(false);
		typeSelector.setLabel(getString(R.string.sale_type));
		typeSelector.setShowArrow(true);
		typeSelector.setContentGravityRight();

		saleLayout = findViewById(R.id.llxs);
		giftLayout = findViewById(R.id.llzp);
		returnGiftLayout = findViewById(R.id.llthzp);
		returnLayout = findViewById(R.id.llth);
		exchangeLayout = findViewById(R.id.llhh);
		orderMeetingLayout = findViewById(R.id.lldhh);
		saleContent = (LinearLayout) findViewById(R.id.llXSContent);
		giftContent = (LinearLayout) findViewById(R.id.llZPContent);
		returnGiftContent = (LinearLayout) findViewById(R.id.llThZPContent);
		returnContent = (LinearLayout) findViewById(R.id.llTHContent);
		exchangeContent = (LinearLayout) findViewById(R.id.llHHContent);
		orderMeetingContent = (LinearLayout) findViewById(R.id.llDHHContent);
		promotionContent = (LinearLayout) findViewById(R.id.llCuXiao);
		// Builder order fixes the order of rows inside each content layout, which the save and
		// total loops rely on.
		buildSaleRows();
		buildGiftRows();
		buildReturnGiftRows();
		buildReturnRows();
		buildExchangeRows();
		buildOrderMeetingRows();

		tabXs = (TextView) findViewById(R.id.tabXS);
		tabTh = (TextView) findViewById(R.id.tabTH);
		tabHh = (TextView) findViewById(R.id.tabHH);
		tabDhh = (TextView) findViewById(R.id.tabDHH);

		tabLineXs = findViewById(R.id.tabLineXS);
		tabLineTh = findViewById(R.id.tabLineTH);
		tabLineHh = findViewById(R.id.tabLineHH);
		tabLineDhh = findViewById(R.id.tabLineDHH);

		// Disabled exchange or order-meeting tabs become INVISIBLE, so they keep their space in
		// the tab strip.
		tabHh.setVisibility(CarSaleHelper.isExchangeEnabled() ? View.VISIBLE : View.INVISIBLE);
		tabDhh.setVisibility(CarSaleHelper.isOrderMeetingEnabled() ? View.VISIBLE : View.INVISIBLE);

		// Starts with the sale tab highlighted; applyHeaderState may switch to another tab
		// afterwards.
		tabXs.setTextColor(Color.parseColor("#ff9008"));
		tabTh.setTextColor(Color.parseColor("#1a1a1a"));
		tabHh.setTextColor(Color.parseColor("#1a1a1a"));
		tabDhh.setTextColor(Color.parseColor("#1a1a1a"));
		tabLineXs.setVisibility(View.VISIBLE);
		tabLineTh.setVisibility(View.INVISIBLE);
		tabLineHh.setVisibility(View.INVISIBLE);
		tabLineDhh.setVisibility(View.INVISIBLE);
	}

	 /**
	  * Shows a progress dialog and starts a SalesTypeRequest on a RequestThread, passing an
	  * ItemModifyMessageHandler built with this activity to receive the reply.
	  */
	 final void requestData() {
		showProgressDialog("");
		SalesTypeRequest req = new SalesTypeRequest(this.auth_code);
		new RequestThread(new ItemModifyMessageHandler(this), req).start();
	}

	/**
	 * Given a price for unitCode, reprices every other sale row through applyPriceToView; the loop
	 * stops before the total row.
	 */
	final void applyPriceToMain(double unitPrice, String unitCode) {
		for (int i = 0; i < saleContent.getChildCount() - 1; i++) {
			CheXiaoCountView child = (CheXiaoCountView) saleContent.getChildAt(i);
			applyPriceToView(unitPrice, unitCode, child);
		}
	}

	/**
	 * Same as applyPriceToMain but over the return rows.
	 */
	final void applyPriceToReturn(double unitPrice, String unitCode) {
		for (int i = 0; i < returnContent.getChildCount() - 1; i++) {
			CheXiaoCountView child = (CheXiaoCountView) returnContent.getChildAt(i);
			applyPriceToView(unitPrice, unitCode, child);
		}
	}

	/**
	 * Same repricing over the type-"2" layout stored under the given record index; the index must
	 * be a key in layoutMap, or the layout lookup is null.
	 */
	final void applyPriceToLayout(double unitPrice, String unitCode,
			int textInputLayoutIndex) {
		LinearLayout layout = layoutMap.get(textInputLayoutIndex);
		for (int i = 0; i < layout.getChildCount() - 1; i++) {
			CheXiaoCountView child = (CheXiaoCountView) layout
					.getChildAt(i);
			applyPriceToView(unitPrice, unitCode, child);
		}
	}

	/**
	 * Rows whose unit is unitCode keep their price; every other row's working item gets its unit
	 * ratio times unitPrice. Example: unitPrice 2.5 on a row with ratio 12 gives 30. The shown
	 * price uses the configured price scale and is marked read-only when OrderConfig reports
	 * prices as not editable.
	 */
	private void applyPriceToView(double unitPrice, String unitCode,
			CheXiaoCountView child) {
		OfflineProduct unit = child.getPdUnit();
		if (!unit.getId().equals(unitCode)) {
			CartItem item = (CartItem) child
					.getTag();
			item.setPrice(StringUtils.toDouble(unit.getRatio(), 1.0)
					* unitPrice);
			ProductPriceHelper.getFormatScale(StringUtils.toDouble(item.getPrice(), 0.0));
			double price = StringUtils.toDouble(item.getPrice(), 0.0);
			child.setPrice(ProductPriceHelper.formatNumberFixed(
					"" + price, ProductPriceHelper.getPriceScale(),
					!OrderConfig.getInstance(mContext)
							.isPriceEditable()), false);
		}
	}

	/**
	 * True when any non-total row in the given order-meeting layout reports a non-null count; the
	 * index must be a key in layoutMap.
	 */
	final boolean layoutHasCount(int index) {
		LinearLayout layout = layoutMap.get(index);
		for (int i = 0; i < layout.getChildCount() - 1; i++) {
			CheXiaoCountView child = (CheXiaoCountView) layout
					.getChildAt(i);
			if (child.getCount() != null) {
				return true;
			}
		}
		return false;
	}

	// Re-prices the sale rows from the product price, the selected sale type's ratio and each unit's ratio.
	final void applySaleTypePrice() {
		for (int i = 0; i < saleContent.getChildCount() - 1; i++) {
			// Reads the current selection on each pass, so the selector must hold at least one
			// item.
			ChexiaoAmountItem saleType = (ChexiaoAmountItem) typeSelector.getSelectedItems().get(0);
			CheXiaoCountView child = (CheXiaoCountView) saleContent.getChildAt(i);
			OfflineProduct unit = child.getPdUnit();
			CartItem item = (CartItem) child.getTag();
			// Example: sale price 10, sale-type ratio 0.9 and unit ratio 6 give 54. The product's
			// sale price wins over its list price when it is set.
			item.setPrice((product.getSalePrice() != null ? product.getSalePrice() : product.getPrice()).doubleValue()
					* StringUtils.toDouble(saleType.ratio, 1.0)
					* StringUtils.toDouble(unit.getRatio(), 1.0));
			child.setPrice(ProductPriceHelper.formatNumberFixed(
					"" + StringUtils.toDouble(item.getPrice(), 0.0), ProductPriceHelper.getPriceScale(),
					!CarSaleHelper.isSalePriceEditable()), false);
			// Copies the new price into the matching cart entry too, so an entry that saveData
			// does not touch still carries it.
			CartItem exItem = findItem(product.getId(), unit.getId(),
					XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
			if (exItem != null) {
				exItem.setPrice(item.getPrice());
			}
		}
		// Refreshes the total row after all unit rows have new prices.
		updateSaleTotal();
	}

	/**
	 * Sums price times count over the non-total rows of the indexed layout, with a null count or
	 * price as 0, and writes the sum into the last child's price. Example: 2 at 30 plus 3 at 5
	 * gives 75; a zero sum shows blank.
	 */
	final void updateLayoutTotal(int index) {
		LinearLayout layout = layoutMap.get(index);
		double amount = 0;
		for (int i = 0; i < layout.getChildCount() - 1; i++) {
			CartItem item =
					(CartItem) ((CheXiaoCountView) layout
							.getChildAt(i)).getTag();
			amount += StringUtils.toDouble(item.getPrice(), 0.0)
					* StringUtils.toDouble(item.getCount(), 0.0);
		}
		((CheXiaoCountView) layout.getChildAt(layout
				.getChildCount() - 1)).setPrice(amount == 0 ? "" :
						ProductPriceHelper.formatNumberFixed(
				amount + "", ProductPriceHelper.getAmountScale(), false),
				false);
	}

	/**
	 * Builds one sale row per unit plus a trailing total row, seeding counts from existing sale
	 * entries and setting the sale type from the first entry that has one.
	 */
	private void buildSaleRows() {
		if (saleContent != null && units != null && units.size() > 0) {
			Double price = null;
			boolean saleTypeFound = false;
			for (int i = 0; i < units.size(); i++) {
				// In unitMode every unit looks up the same selectedUnit entry, and unitQuantity
				// later splits its total across the rows.
				CartItem existing = findItem(product.getId(),
						unitMode ? selectedUnit.getId() : units.get(i).getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
				// Modify mode shows only units that already have a sale entry.
				if (isModify && existing == null) {
					continue;
				}
				// The base price is fixed once per build: the first existing sale entry's price
				// divided by its unit ratio, or taken as is in unitMode. Example: an entry priced
				// 36 on a ratio-12 unit gives 3, so a ratio-6 row shows 18.
				if (price == null) {
					for (int j = 0; j < units.size(); j++) {
						CartItem found = findItem(product.getId(), unitMode ? selectedUnit
								.getId() : units.get(j).getId(),
								XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
						if (found != null) {
							price = unitMode ? found.getPrice() : found
									.getPrice()
									/ StringUtils.toDouble(
											units.get(j).getRatio(), 1.0);
							break;
						}
					}
				}
				// With no existing entry, the product's sale price is used, or its list price when
				// the sale price is null.
				if (price == null) {
					price = product.getSalePrice() != null ? product.getSalePrice() : product
							.getPrice();
				}

				// Decimal places of the base price decide how the row prices are formatted below.
				int scale = ProductPriceHelper.getFormatScale(price);
				CartItem item = new CartItem();
				item.setProductId(product.getId());
				double itemPrice = price
						* StringUtils.toDouble(units.get(i).getRatio(), 1.0);

				item.setPrice(itemPrice);

				// A row with no existing entry gets a null count and shows blank; a non-null count
				// is later copied into or added to the cart by saveData.
				item.setCount(existing == null ? null
						: (unitMode ? unitQuantity(
								StringUtils.toDouble(existing.getCount(), 0.0),
								units.get(i).getId())
								: StringUtils.toDouble(existing.getCount(),
										0.0)));
				item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
				item.setUnitId(units.get(i).getId());
				item.setUnitName(units.get(i).getName());

				CheXiaoCountView child = new CheXiaoCountView(
						mContext);
				child.setPdUnit(units.get(i));
				child.setPriceEnable(CarSaleHelper
						.isSalePriceEditable());

				// When the base price has more decimals than the configured price scale, the
				// selectedUnit row keeps that finer scale and other rows use the configured one;
				// otherwise every row uses the base price's scale.
				if (scale > ProductPriceHelper.getPriceScale()) {
					child.setPrice(ProductPriceHelper.formatNumber(
							StringUtils.toDouble(item.getPrice(), 0.0) + "",
							(selectedUnit.getId() + "").equals(units.get(i).getId()
									+ "") ? scale : ProductPriceHelper.getPriceScale(),
							!CarSaleHelper.isSalePriceEditable()), false);

				} else {
					child.setPrice(ProductPriceHelper.formatNumberFixed(
							StringUtils.toDouble(item.getPrice(), 0.0)
									+ "", scale, !CarSaleHelper
									.isSalePriceEditable()));
				}

				child.setCount(item.getCount() == null ? ""
						: ProductPriceHelper.formatNumberFixed(
								item.getCount() + "",
								ProductPriceHelper.getCountScale(),
								false));
				// The tag is a fresh working item, not the cart entry; saveData copies its values
				// across to the cart.
				child.setTag(item);

				child.setDataListener(new ItemQuantityCountListener(this));
				saleContent.addView(child);

				// An existing entry's sale type becomes the selection; with id "10" and gifts
				// enabled the gift section shows, otherwise it hides and gift counts are cleared.
				if (existing != null
						&& !StringUtils.isEmpty(existing.getSaleTypeId())) {
					ChexiaoAmountItem saleType = new ChexiaoAmountItem(
							existing.getSaleTypeId(), existing.getSaleTypeName());
					saleType.ratio = existing.getSaleTypeRatio();
					typeSelector.setValueItem(saleType);
					typeSelector.setSelectedItem(saleType);
					saleTypeFound = true;
					if ("10".equals(typeSelector.getSelectedId()) && CarSaleHelper.isGiftEnabled())
						giftLayout.setVisibility(View.VISIBLE);
					else {
						giftLayout.setVisibility(View.GONE);
						clearGiftCounts();
					}
				} else if (!saleTypeFound) {
					typeSelector.setValueItem(defaultSaleType);
					typeSelector.setSelectedItem(defaultSaleType);
				}
			}
			// The total row is always the last child, with count input disabled; its price is
			// editable only when sale prices and amount input are both enabled.
			CheXiaoCountView total = new CheXiaoCountView(mContext);
			OfflineProduct totalUnit = new OfflineProduct();
			totalUnit.setName(getString(R.string.total));
			total.setPdUnit(totalUnit);
			total.setCountEnable(false);
			total.setPriceEnable(CarSaleHelper
					.isSalePriceEditable()
					&& CarSaleHelper.isAmountInputEnabled());
			total.setDataListener(new ItemTotalCountListener(this));
			saleContent.addView(total);

			// Fills the total row from the initial counts.
			updateSaleTotal();
		}
	}
	/**
	 * Sums price times count over the sale rows and shows it in the total row, blank when the sum
	 * is zero; the same rule as updateLayoutTotal.
	 */
	final void updateSaleTotal() {
		double amount = 0;
		for (int i = 0; i < saleContent.getChildCount() - 1; i++) {
			CartItem item =
					(CartItem) ((CheXiaoCountView) saleContent
							.getChildAt(i)).getTag();
			amount += StringUtils.toDouble(item.getPrice(), 0.0)
					* StringUtils.toDouble(item.getCount(), 0.0);
		}
		((CheXiaoCountView) saleContent.getChildAt(saleContent
				.getChildCount() - 1)).setPrice(amount == 0 ? "" :
						ProductPriceHelper.formatNumberFixed(
				amount + "", ProductPriceHelper.getAmountScale(), false),
				false);
	}

	/**
	 * Builds the return rows like buildSaleRows, using return entries and the return price flag
	 * and without any sale-type handling.
	 */
	private void buildReturnRows() {
		if (returnContent != null &&units != null && units.size() > 0) {
			Double price = null;
			for (int i = 0; i < units.size(); i++) {
				CartItem existing = findItem(product.getId(),
						unitMode ? selectedUnit.getId() : units.get(i).getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN);
				if (isModify && existing == null) {
					continue;
				}
				// Same base-price rule as the sale rows: the first existing return entry's price
				// per unit ratio, or the product price.
				if (price == null) {
					for (int j = 0; j < units.size(); j++) {
						CartItem found = findItem(product.getId(), unitMode ? selectedUnit
								.getId() : units.get(j).getId(),
								XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN);
						if (found != null) {
							price = unitMode ? found.getPrice()
									: found.getPrice()
											/ StringUtils.toDouble(
													units.get(j).getRatio(),
													1.0);
							break;
						}
					}
				}
				if (price == null) {
					price = product.getSalePrice() != null ? product.getSalePrice() : product
							.getPrice();
				}

				int scale = ProductPriceHelper.getFormatScale(price);
				CartItem item = new CartItem();
				item.setProductId(product.getId());
				double itemPrice = price
						* StringUtils.toDouble(units.get(i).getRatio(), 1.0);

				item.setPrice(itemPrice);

				item.setCount(existing == null ? null
						: (unitMode ? unitQuantity(
								StringUtils.toDouble(existing.getCount(), 0.0),
								units.get(i).getId())
								: StringUtils.toDouble(existing.getCount(),
										0.0)));
				item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN);
				item.setUnitId(units.get(i).getId());
				item.setUnitName(units.get(i).getName());

				CheXiaoCountView child = new CheXiaoCountView(
						mContext);
				child.setPdUnit(units.get(i));
				child.setPriceEnable(CarSaleHelper
						.isReturnPriceEditable());
				// Same scale rule as the sale rows, using the return-price editable flag for the
				// read-only state.
				if (scale > ProductPriceHelper.getPriceScale()) {
					child.setPrice(ProductPriceHelper.formatNumber(
							StringUtils.toDouble(item.getPrice(), 0.0) + "",
							(selectedUnit.getId() + "").equals(units.get(i).getId()
									+ "") ? scale : ProductPriceHelper.getPriceScale(),
							!CarSaleHelper.isReturnPriceEditable()), false);

				} else {
					child.setPrice(ProductPriceHelper.formatNumberFixed(
							StringUtils.toDouble(item.getPrice(), 0.0)
									+ "", scale, !CarSaleHelper
									.isReturnPriceEditable()));
				}

				child.setCount(item.getCount() == null ? ""
						: ProductPriceHelper.formatNumberFixed(
								item.getCount() + "",
								ProductPriceHelper.getCountScale(),
								false));
				child.setTag(item);

				child.setDataListener(new ItemAmountCountListener(this));
				returnContent.addView(child);

				// The first row sets the reason, and each later row with an existing item
				// overwrites it, so the last such row decides the text shown.
				if (existing != null || i == 0)
					reasonView.setValue(existing == null ? "" : existing.getReturnReason());
			}
			CheXiaoCountView total = new CheXiaoCountView(mContext);
			OfflineProduct totalUnit = new OfflineProduct();
			totalUnit.setName(getString(R.string.total));
			total.setPdUnit(totalUnit);
			total.setCountEnable(false);
			total.setPriceEnable(CarSaleHelper
					.isReturnPriceEditable()
					&& CarSaleHelper.isAmountInputEnabled());
			// The return total row gets its own price listener, separate from the sale total
			// listener.
			total.setDataListener(new CheXiaoPriceListener(this));
			returnContent.addView(total);

			updateReturnTotal();
		}
	}
	/**
	 * Same summing rule as updateSaleTotal, applied to the return rows.
	 */
	final void updateReturnTotal() {
		double amount = 0;
		for (int i = 0; i < returnContent.getChildCount() - 1; i++) {
			CartItem item =
					(CartItem) ((CheXiaoCountView) returnContent
							.getChildAt(i)).getTag();
			amount += StringUtils.toDouble(item.getPrice(), 0.0)
					* StringUtils.toDouble(item.getCount(), 0.0);
		}
		((CheXiaoCountView) returnContent.getChildAt(returnContent
				.getChildCount() - 1)).setPrice(amount == 0 ? "" :
						ProductPriceHelper.formatNumberFixed(
				amount + "", ProductPriceHelper.getAmountScale(), false),
				false);
	}

	/**
	 * Builds one gift row per unit from gift-flagged sale entries; prices are fixed at zero and
	 * hidden, and there is no total row, so gift loops cover every child.
	 */
	private void buildGiftRows() {
		if (giftContent != null && units != null && units.size() > 0) {
			for (int i = 0; i < units.size(); i++) {
				CartItem existing =
						findItemWithFlag(product.getId(),
								unitMode ? selectedUnit.getId() : units.get(i)
										.getId(), XiaoShouDanTianXieActivity.PLAN_TYPE_SALE,
								true);
				// Modify mode shows only units that already have a gift entry.
				if (isModify && existing == null) {
					continue;
				}
				CartItem item = new CartItem();
				item.setProductId(product.getId());
				item.setPrice(0d);

				item.setCount(existing == null ? null
						: (unitMode ? unitQuantity(
								StringUtils.toDouble(existing.getCount(), 0.0),
								units.get(i).getId())
								: StringUtils.toDouble(existing.getCount(),
										0.0)));
				item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
				item.setUnitId(units.get(i).getId());
				item.setUnitName(units.get(i).getName());
				item.setGift(true);

				CheXiaoCountView child = new CheXiaoCountView(
						mContext);
				child.setPdUnit(units.get(i));
				child.setPriceVisible(false);
				child.setCount(item.getCount() == null ? ""
						: ProductPriceHelper.formatNumberFixed(
								item.getCount() + "",
								ProductPriceHelper.getCountScale(),
								false));
				child.setTag(item);

				child.setDataListener(new CountTagListener(this));
				giftContent.addView(child);
			}
		}
	}

	/**
	 * Return-gift counterpart of buildGiftRows, keyed on gift-flagged return entries.
	 */
	private void buildReturnGiftRows() {
		if (returnGiftContent != null && units != null && units.size() > 0) {
			for (int i = 0; i < units.size(); i++) {
				CartItem existing =
						findItemWithFlag(product.getId(),
								unitMode ? selectedUnit.getId() : units.get(i)
										.getId(), XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN,
								true);
				if (isModify && existing == null) {
					continue;
				}
				CartItem item = new CartItem();
				item.setProductId(product.getId());
				item.setPrice(0d);

				item.setCount(existing == null ? null
						: (unitMode ? unitQuantity(
								StringUtils.toDouble(existing.getCount(), 0.0),
								units.get(i).getId())
								: StringUtils.toDouble(existing.getCount(),
										0.0)));
				item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN);
				item.setUnitId(units.get(i).getId());
				item.setUnitName(units.get(i).getName());
				item.setGift(true);

				CheXiaoCountView child = new CheXiaoCountView(
						mContext);
				child.setPdUnit(units.get(i));
				child.setPriceVisible(false);
				child.setCount(item.getCount() == null ? ""
						: ProductPriceHelper.formatNumberFixed(
								item.getCount() + "",
								ProductPriceHelper.getCountScale(),
								false));
				child.setTag(item);
				child.setDataListener(new ReturnGiftCountListener(this));
				returnGiftContent.addView(child);
			}
		}
	}

	/**
	 * Builds exchange rows with hidden prices and no total row; the base price still follows the
	 * sale-row rule and is stored on each working item for saveData.
	 */
	private void buildExchangeRows() {
		if (exchangeContent != null && units != null && units.size() > 0) {
			Double price = null;
			for (int i = 0; i < units.size(); i++) {
				CartItem existing = findItem(product.getId(),
						unitMode ? selectedUnit.getId() : units.get(i).getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_EXCHANGE);
				if (isModify && existing == null) {
					continue;
				}
				if (price == null) {
					for (int j = 0; j < units.size(); j++) {
						CartItem found = findItem(product.getId(), unitMode ? selectedUnit
								.getId() : units.get(j).getId(),
								XiaoShouDanTianXieActivity.PLAN_TYPE_EXCHANGE);
						// Only an existing exchange entry with a non-null price can set the base
						// price, unlike the sale and return builders.
						if (found != null && found.getPrice() != null) {
							price = unitMode ? found.getPrice()
									: found.getPrice()
											/ StringUtils.toDouble(
													units.get(j).getRatio(),
													1.0);
							break;
						}
					}
				}
				if (price == null) {
					price = product.getSalePrice() != null ? product.getSalePrice() : product
							.getPrice();
				}
				CartItem item = new CartItem();
				item.setProductId(product.getId());
				double itemPrice = price
						* StringUtils.toDouble(units.get(i).getRatio(), 1.0);

				item.setPrice(itemPrice);

				item.setCount(existing == null ? null
						: (unitMode ? unitQuantity(
								StringUtils.toDouble(existing.getCount(), 0.0),
								units.get(i).getId())
								: StringUtils.toDouble(existing.getCount(),
										0.0)));
				item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_EXCHANGE);
				item.setUnitId(units.get(i).getId());
				item.setUnitName(units.get(i).getName());

				CheXiaoCountView child = new CheXiaoCountView(
						mContext);
				child.setPdUnit(units.get(i));
				child.setPriceVisible(false);
				child.setCount(item.getCount() == null ? ""
						: ProductPriceHelper.formatNumberFixed(
								item.getCount() + "",
								ProductPriceHelper.getCountScale(),
								false));
				child.setTag(item);

				child.setDataListener(new ExchangeCountListener(this));
				exchangeContent.addView(child);
			}
		}
	}

	/**
	 * Renders each order-meeting record. Type "2" records get a header with the unpaid amount and
	 * a per-unit layout priced like the sale rows, plus a total row. Other records get one
	 * DingHuoHuiCountView per line item that still has a remaining count.
	 */
	private void buildOrderMeetingRows() {
		if (orderMeetingContent != null) {
			// Clears the index map so a rebuild does not keep layouts from earlier records.
			layoutMap.clear();
			LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			marginParams.leftMargin = StringUtils.dip2px(mContext, 12f);
			marginParams.rightMargin = StringUtils.dip2px(mContext, 12f);
			for (int i = 0; i < cacheRecords.size(); i++) {
				DingHuoHui record = cacheRecords.get(i);

				// A thin divider separates each record from the one before it.
				if (i != 0) {
					orderMeetingContent.addView(createThinDivider());
				}

				if ("2".equals(record.getType())) {
					View header = View.inflate(mContext, R.layout.dhh_item_title_layout, null);
					((TextView)header.findViewById(R.id.tvTitle)).setText(record.getName());
					((TextView)header.findViewById(R.id.tvAmount)).setText(
							getString(R.string.weihuanjine)+
							ProductPriceHelper.formatNumberFixed(
									StringUtils.toDouble(record.getUnpaidAmount(), 0.0)
											+ "",
									ProductPriceHelper.getAmountScale(), true));
					orderMeetingContent.addView(header);

					LinearLayout layout = new LinearLayout(mContext);
					layout.setOrientation(LinearLayout.VERTICAL);

					// The first line item of the record, when present, is the base item that
					// supplies the fallback price, the order-meeting item id and the gift flag for
					// every unit row.
					List<DingHuoHuiPd> items = JxcCacheManager
							.getInstance(mContext)
							.loadDingHuoHuiPds(record.getId(), product.getId());
					OfflineProduct baseUnit = null;
					DingHuoHuiPd baseItem = null;
					if (items != null && items.size() > 0)
						baseItem = items.get(0);
					// The base item's unit is resolved through getTopUnit so its ratio can turn
					// the line price into a per-ratio-1 price.
					if (baseItem != null && !StringUtils.isEmpty(baseItem.getUnitId())) {
						baseUnit = OfflineProductStore.getInstance(
								mContext).getTopUnit(baseItem.getUnitId());
					}
					if (units != null && units.size() > 0) {
						Double price = null;
						for (int j = 0; j < units.size(); j++) {
							CartItem existing =
									findItemWithType(product.getId(),
											unitMode ?
													selectedUnit.getId()
													: units.get(j)
															.getId(),
											XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING,
											record.getId(), false);
							if (isModify && existing == null) {
								continue;
							}
							// The price comes from the first existing order-meeting entry for this
							// record, divided by its unit ratio unless in unitMode.
							if (price == null) {
								for (int k = 0; k < units.size(); k++) {
									CartItem found =
											findItemWithType(
													product.getId(),
													unitMode ?
															selectedUnit
																	.getId()
															: units
																	.get(k)
																	.getId(),
													XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING,
													record.getId(), false);
									if (found != null) {
										price =
												unitMode ?
														found.getPrice() :
														found.getPrice()
																/ StringUtils
																		.toDouble(units
																				.get(k)
																				.getRatio(),
																				1.0);
										break;
									}
								}

								// Next fallback: the base line price divided by the base unit's
								// ratio, 1.0 when it could not be resolved. Example: 48 on a
								// ratio-12 unit gives 4.
								if (price == null
										&& baseItem != null
										&& baseItem.getPrice() != null) {
									price =
											baseItem.getPrice()
													/ (baseUnit == null ?
															1.0 :
															StringUtils.toDouble(
																	baseUnit.getRatio(),
																	1.0));
								}
							}
							if (price == null) {
								price = product.getSalePrice() != null ? product
										.getSalePrice() : product.getPrice();
							}

							int scale = ProductPriceHelper.getFormatScale(price);
							CartItem item =
									new CartItem();
							item.setProductId(product.getId());
							double itemPrice =
									price
											* StringUtils.toDouble(
													units.get(j).getRatio(),
													1.0);

							item.setPrice(itemPrice);

							item.setCount(existing == null ?
									null
									: (unitMode ?
											unitQuantity(
													StringUtils.toDouble(
															existing.getCount(),
															0.0),
													units.get(j)
															.getId())
											: StringUtils
													.toDouble(existing.getCount(),
															0.0)));
							item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING);
							item.setUnitId(units.get(j).getId());
							item.setUnitName(units.get(j).getName());
							item.setOrderMeetingId(record.getId());
							item.setOrderMeetingItemId(baseItem == null ? null
									: baseItem.getId());
							item.setGift(baseItem != null
									&& baseItem.getGift() != null
									&& baseItem.getGift());

							CheXiaoCountView child =
									new CheXiaoCountView(
											mContext);
							child.setPdUnit(units.get(j));
							// Row prices are editable only when sale prices are editable and the
							// record's price edit flag is "1".
							child.setPriceEnable(CarSaleHelper
									.isSalePriceEditable()
									&& "1".equals(record
											.getPriceEditFlag()));

							if (scale > ProductPriceHelper
									.getPriceScale()) {
								child.setPrice(ProductPriceHelper
										.formatNumber(
												StringUtils
														.toDouble(item.getPrice(),
																0.0)
														+ "",
												(selectedUnit
														.getId()
														+ "")
														.equals(units
																.get(j)
																.getId()
																+ "") ?
														scale
														: ProductPriceHelper
																.getPriceScale(),
												!CarSaleHelper
														.isSalePriceEditable()),
										false);

							} else {
								child.setPrice(ProductPriceHelper
										.formatNumberFixed(
												StringUtils
														.toDouble(item.getPrice(),
																0.0)
														+ "",
												scale,
												!CarSaleHelper
														.isSalePriceEditable()));
							}

							child.setCount(item.getCount() == null ? ""
									: ProductPriceHelper
											.formatNumberFixed(
													item.getCount() + "",
													ProductPriceHelper
															.getCountScale(),
													false));
							child.setTag(item);
							// Stores the record index under R.id.tag_key_dhh next to the working
							// item, so row listeners can reach the layout through layoutMap.
							child.setTag(
									R.id.tag_key_dhh,
									i);

							child.setDataListener(new LayoutRowCountListener(
									this));
							layout.addView(child, marginParams);
						}

						// The total row carries the same record index and stays the last child of
						// the layout.
						CheXiaoCountView totalChild =
								new CheXiaoCountView(mContext);
						OfflineProduct totalUnit = new OfflineProduct();
						totalUnit.setName(getString(R.string.total));
						totalChild.setPdUnit(totalUnit);
						totalChild.setCountEnable(false);
						totalChild.setTag(
								R.id.tag_key_dhh, i);
						totalChild.setPriceEnable(CarSaleHelper
								.isSalePriceEditable()
								&& CarSaleHelper.isAmountInputEnabled());
						totalChild.setDataListener(new ItemPriceCountListener(this));
						layout.addView(totalChild, marginParams);

						orderMeetingContent.addView(layout);
						orderMeetingContent.addView(createDivider(Color.WHITE));
						// Thin and thick dividers follow every record except the last.
						if (i != cacheRecords.size() - 1) {
							orderMeetingContent.addView(createThinDivider());
							orderMeetingContent.addView(createThickDivider());
						}
						// Registers the layout under the record index before updateLayoutTotal
						// looks it up on the next line.
						layoutMap.put(i, layout);
						orderMeetingLayouts.add(layout);

						updateLayoutTotal((Integer) totalChild.getTag(
								R.id.tag_key_dhh));
					}
				} else {
					List<DingHuoHuiPd> items = JxcCacheManager
							.getInstance(mContext)
							.loadDingHuoHuiPds(record.getId(), product.getId());
					boolean titleShown = false;
					if (items != null && items.size() > 0) {
						for (int i2 = 0; i2 < items.size(); i2++) {
							DingHuoHuiPd subItem = items.get(i2);
							// Line items with a null or zero remaining count get no row.
							if (subItem == null || StringUtils.toDouble(subItem.getRemainCount(), 0.0) == 0) {
								continue;
							}
							OfflineProduct unit = null;
							// A line with a unit id must resolve to a unit; if it does not, a
							// toast is shown and the activity finishes, and the return leaves the
							// remaining records unbuilt.
							if (!StringUtils.isEmpty(subItem.getUnitId())) {
								unit = OfflineProductStore.getInstance(mContext).getTopUnit(subItem.getUnitId());
								if (unit == null) {
									showToast(getString(R.string.data_error));
									finish();
									return;
								}
							} else {
								unit = new OfflineProduct();
								unit.setProductId(product.getId());
								unit.setId(subItem.getUnitId());
								unit.setRatio(1.0);
							}

							// Existing entries are matched on the line's own unit id, the record
							// id and the line's gift flag, not on selectedUnit.
							CartItem existing =
									findItemWithType(product.getId(), subItem.getUnitId(),
											XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING, record.getId(),
											subItem.getGift() != null && subItem.getGift());
							if (isModify && existing == null) {
								continue;
							}
							CartItem item = new CartItem();
							item.setProductId(product.getId());
							item.setPrice(subItem.getPrice());

							// The count is copied from the existing entry without unitQuantity
							// conversion, since each line has a single unit.
							item.setCount(existing != null ? existing.getCount() : null);
							item.setOrderMeetingId(record.getId());
							item.setOrderMeetingItemId(subItem.getId());
							item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING);
							item.setUnitId(unit.getId());
							item.setUnitName(unit.getName());
							item.setGift(subItem.getGift() != null
									&& subItem.getGift());

							DingHuoHuiCountView child = new DingHuoHuiCountView(
									mContext);
							// Label shows the remaining count at the count scale followed by the
							// line's unit name.
							child.setLabel(getString(
									R.string.weihuan)
									+ ProductPriceHelper.formatNumberFixed(
											StringUtils.toDouble(
													subItem.getRemainCount(),
													0.0) + "",
											ProductPriceHelper.getCountScale(), true)
									+ subItem.getUnitName());
							child.setCountLabel(getString(R.string.tab_dhh_2));
							if (item.getCount() != null)
								child.setCount(ProductPriceHelper.formatNumber(
										StringUtils.toDouble(
												item.getCount(),
												0.0) + "",
										ProductPriceHelper.getCountScale(), false));
							child.setPdUnit(unit);

							child.setTitle(record.getName());
							// Only the first row of a record shows the record name.
							child.setTitleVisible(!titleShown);
							titleShown = true;
							child.setGiftFlag(item.getGift() != null && item.getGift());
							// The plain tag holds the line item, while R.id.tag_key_dhh holds the
							// working CartItem that saveData reads.
							child.setTag(subItem);
							child.setTag(R.id.tag_key_dhh, item);

							child.setDataListener(new ItemDhhCountListener(this));
							child.setBottomLineStatus(false);
							orderMeetingContent.addView(child);

							dingHuoHuiViews.add(child);
						}
						// Between records, the most recent row gets its bottom line back and a
						// thick divider follows.
						if (i != cacheRecords.size() - 1) {
							if (dingHuoHuiViews.size() > 0)
								dingHuoHuiViews.get(dingHuoHuiViews.size() - 1).setBottomLineStatus(true);
							orderMeetingContent.addView(createThickDivider());
						}
					}
				}
			}
		}

	}

	/**
	 * True when any sale row other than the total reports a non-null count.
	 */
	final boolean hasSaleCount() {
		for (int i = 0; i < saleContent.getChildCount() - 1; i++) {
			CheXiaoCountView child = (CheXiaoCountView) saleContent.getChildAt(i);
			if (child.getCount() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any return row other than the total reports a non-null count.
	 */
	final boolean hasReturnCount() {
		for (int i = 0; i < returnContent.getChildCount() - 1; i++) {
			CheXiaoCountView child = (CheXiaoCountView) returnContent.getChildAt(i);
			if (child.getCount() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes gift-flagged sale entries from the cart, one for selectedUnit in unitMode or one per
	 * gift row's unit otherwise, then blanks every gift row and its working item so saveData does
	 * not add them back.
	 */
	final void clearGiftCounts() {
		if (unitMode) {
			CartItem item = findItemWithFlag(product.getId(),
					selectedUnit.getId(), XiaoShouDanTianXieActivity.PLAN_TYPE_SALE, true);
			if (item != null)
				selectedItems.remove(item);
		} else {
			for (int i = 0; i < giftContent.getChildCount(); i++) {
				CheXiaoCountView child = (CheXiaoCountView) giftContent.getChildAt(i);
				OfflineProduct unit = child.getPdUnit();
				CartItem item = findItemWithFlag(product.getId(),
						unit.getId(), XiaoShouDanTianXieActivity.PLAN_TYPE_SALE, true);
				if (item != null)
					selectedItems.remove(item);
			}
		}

		// Clearing the working items matters because saveData reads counts from these tags, not
		// from the views.
		for (int i = 0; i < giftContent.getChildCount(); i++) {
			CheXiaoCountView child = (CheXiaoCountView) giftContent.getChildAt(i);
			CartItem item = (CartItem) child.getTag();
			item.setCount((Double) null);
			child.setCount("", true);
		}
	}

	/**
	 * Must run after bindViews, since it attaches to the tabs, scroll view and selector bound
	 * there.
	 */
	private void bindListeners() {
		findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
		findViewById(R.id.order_topbar_submit).setOnClickListener(this);
		scrollView.setOnScrollListener(new FloatScrollListener(this));
		tabXs.setOnClickListener(new ItemModifySaleTabClickListener(this));
		tabTh.setOnClickListener(new SecondaryClickListener(this));
		tabHh.setOnClickListener(new ReloadClickListener(this));
		tabDhh.setOnClickListener(new ActionClickListener(this));
		typeSelector.setOnClickViewListener(new ItemSelectClickListener(this));
		typeSelector.setOnChangeListener(new ItemSelectResultListener(this));
	}

	/**
	 * Highlights the exchange tab and shows only the exchange section, hiding the promotion list.
	 */
	final void showExchangeTab() {
		tabHh.setTextColor(Color.parseColor("#ff9008"));
		tabTh.setTextColor(Color.parseColor("#1a1a1a"));
		tabXs.setTextColor(Color.parseColor("#1a1a1a"));
		tabDhh.setTextColor(Color.parseColor("#1a1a1a"));
		tabLineHh.setVisibility(View.VISIBLE);
		tabLineTh.setVisibility(View.INVISIBLE);
		tabLineXs.setVisibility(View.INVISIBLE);
		tabLineDhh.setVisibility(View.INVISIBLE);

		// Section visibility is set explicitly for all six sections, so switching tabs needs no
		// record of the previous tab.
		saleLayout.setVisibility(View.GONE);
		giftLayout.setVisibility(View.GONE);
		returnGiftLayout.setVisibility(View.GONE);
		returnLayout.setVisibility(View.GONE);
		orderMeetingLayout.setVisibility(View.GONE);
		exchangeLayout.setVisibility(View.VISIBLE);
		promotionContent.setVisibility(View.GONE);
	}

	/**
	 * Highlights the return tab and shows the return and return-gift sections.
	 */
	final void showReturnTab() {
		tabTh.setTextColor(Color.parseColor("#ff9008"));
		tabXs.setTextColor(Color.parseColor("#1a1a1a"));
		tabHh.setTextColor(Color.parseColor("#1a1a1a"));
		tabDhh.setTextColor(Color.parseColor("#1a1a1a"));
		tabLineTh.setVisibility(View.VISIBLE);
		tabLineXs.setVisibility(View.INVISIBLE);
		tabLineHh.setVisibility(View.INVISIBLE);
		tabLineDhh.setVisibility(View.INVISIBLE);

		saleLayout.setVisibility(View.GONE);
		giftLayout.setVisibility(View.GONE);
		returnGiftLayout.setVisibility(View.VISIBLE);
		returnLayout.setVisibility(View.VISIBLE);
		exchangeLayout.setVisibility(View.GONE);
		orderMeetingLayout.setVisibility(View.GONE);
		promotionContent.setVisibility(View.GONE);
	}

	/**
	 * Highlights the sale tab and shows the sale section and promotions.
	 */
	final void showSaleTab() {
		tabXs.setTextColor(Color.parseColor("#ff9008"));
		tabTh.setTextColor(Color.parseColor("#1a1a1a"));
		tabHh.setTextColor(Color.parseColor("#1a1a1a"));
		tabDhh.setTextColor(Color.parseColor("#1a1a1a"));
		tabLineXs.setVisibility(View.VISIBLE);
		tabLineTh.setVisibility(View.INVISIBLE);
		tabLineHh.setVisibility(View.INVISIBLE);
		tabLineDhh.setVisibility(View.INVISIBLE);

		saleLayout.setVisibility(View.VISIBLE);
		// The gift section needs selected type "10" and gifts enabled; otherwise it hides and gift
		// entries are removed from the cart, so switching to this tab under another type drops
		// gifts before any save.
		if ("10".equals(typeSelector.getSelectedId()) && CarSaleHelper.isGiftEnabled())
			giftLayout.setVisibility(View.VISIBLE);
		else {
			giftLayout.setVisibility(View.GONE);
			clearGiftCounts();
		}

		returnLayout.setVisibility(View.GONE);
		returnGiftLayout.setVisibility(View.GONE);
		exchangeLayout.setVisibility(View.GONE);
		orderMeetingLayout.setVisibility(View.GONE);
		promotionContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Highlights the order-meeting tab and shows only the order-meeting section.
	 */
	final void showOrderMeetingTab() {
		tabDhh.setTextColor(Color.parseColor("#ff9008"));
		tabXs.setTextColor(Color.parseColor("#1a1a1a"));
		tabTh.setTextColor(Color.parseColor("#1a1a1a"));
		tabHh.setTextColor(Color.parseColor("#1a1a1a"));
		tabLineDhh.setVisibility(View.VISIBLE);
		tabLineXs.setVisibility(View.INVISIBLE);
		tabLineTh.setVisibility(View.INVISIBLE);
		tabLineHh.setVisibility(View.INVISIBLE);

		orderMeetingLayout.setVisibility(View.VISIBLE);
		returnLayout.setVisibility(View.GONE);
		exchangeLayout.setVisibility(View.GONE);
		giftLayout.setVisibility(View.GONE);
		returnGiftLayout.setVisibility(View.GONE);
		saleLayout.setVisibility(View.GONE);
		promotionContent.setVisibility(View.GONE);
	}

	/**
	 * Fills the product header and top bar, then decides which sections are visible. Known
	 * billType codes show one section with the tab strip hidden; any other code shows the tab
	 * strip and promotions and picks the tab from tabType.
	 */
	private void applyHeaderState() {
		loadProductImage(product.getImageIds());
		((TextView) findViewById(R.id.order_topbar_tv_center))
				.setText(title);

		findViewById(R.id.order_topbar_submit).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.order_topbar_submit))
				.setText(getString(R.string.save));
		((TextView) findViewById(R.id.order_topbar_submit))
				.setTextColor(Color.parseColor("#ff9008"));

		// The property detail line is hidden when the product has no detail text.
		if (StringUtils.isEmpty(product.propDetail))
			propDetailText.setVisibility(View.GONE);
		else {
			propDetailText.setText(product.propDetail);
			propDetailText.setVisibility(View.VISIBLE);
		}

		productName.setText(ProductPriceHelper.buildProductNameLabel(
				mContext, product, false, false));
		String carStock = ProductPriceHelper.formatProductStockByCode(product.getId(),
				ProductPriceHelper.getStockUnitType());
		// The car stock label falls back to "0" when the formatted stock is empty.
		carStockText.setText(getString(R.string.car_left_count) + "\uff1a"
				+ (StringUtils.isEmpty(carStock) ? "0" : carStock));

		String returnAndChange = "";

		// Return and change text is appended only for non-null, non-zero counts, each prefixed
		// with four spaces.
		if (product.getReturnCount() != null && product.getReturnCount() != 0)
			returnAndChange += "    " + getString(R.string.label_return)
					+ ProductPriceHelper.getReturnText(
							product.getId(),
							ProductPriceHelper.getStockUnitType());
		if (product.getChangeCount() != null && product.getChangeCount() != 0)
			returnAndChange += "    " + getString(R.string.label_change)
					+ ProductPriceHelper.getChangeText(
							product.getId(),
							ProductPriceHelper.getStockUnitType());

		returnText.setText(returnAndChange);
		findViewById(R.id.llTab).setVisibility(View.GONE);

		if ("xs".equals(billType)) {
			saleLayout.setVisibility(View.VISIBLE);
			giftLayout.setVisibility(View.GONE);
			returnGiftLayout.setVisibility(View.GONE);
			returnLayout.setVisibility(View.GONE);
			exchangeLayout.setVisibility(View.GONE);
			orderMeetingLayout.setVisibility(View.GONE);
		} else if ("hh".equals(billType)) {
			saleLayout.setVisibility(View.GONE);
			giftLayout.setVisibility(View.GONE);
			returnGiftLayout.setVisibility(View.GONE);
			returnLayout.setVisibility(View.GONE);
			exchangeLayout.setVisibility(View.VISIBLE);
			orderMeetingLayout.setVisibility(View.GONE);
		} else if ("th".equals(billType)) {
			saleLayout.setVisibility(View.GONE);
			giftLayout.setVisibility(View.GONE);
			returnGiftLayout.setVisibility(View.GONE);
			returnContent.setVisibility(View.VISIBLE);
			exchangeLayout.setVisibility(View.GONE);
			orderMeetingLayout.setVisibility(View.GONE);
		} else if ("zp".equals(billType)) {
			saleLayout.setVisibility(View.GONE);
			returnLayout.setVisibility(View.GONE);
			exchangeLayout.setVisibility(View.GONE);
			returnGiftLayout.setVisibility(View.GONE);
			giftLayout.setVisibility(View.VISIBLE);
			orderMeetingLayout.setVisibility(View.GONE);
		} else if ("thzp".equals(billType)) {
			saleLayout.setVisibility(View.GONE);
			returnLayout.setVisibility(View.GONE);
			exchangeLayout.setVisibility(View.GONE);
			returnGiftLayout.setVisibility(View.VISIBLE);
			giftLayout.setVisibility(View.GONE);
			orderMeetingLayout.setVisibility(View.GONE);
		} else if ("dhh".equals(billType)) {
			saleLayout.setVisibility(View.GONE);
			returnLayout.setVisibility(View.GONE);
			exchangeLayout.setVisibility(View.GONE);
			giftLayout.setVisibility(View.GONE);
			returnGiftLayout.setVisibility(View.GONE);
			orderMeetingLayout.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.llTab).setVisibility(View.VISIBLE);
			buildPromotions();
			// tabType is concatenated with "" so a null extra becomes "null" and falls through to
			// the sale tab.
			if("cxth".equals(tabType+"")){
				showReturnTab();
			}else if("cxhh".equals(tabType+"")){
				showExchangeTab();
			}else if("cxdhh".equals(tabType+"")){
				showOrderMeetingTab();
			}else{
				showSaleTab();
			}
		}
	}

	/**
	 * Rebuilds the promotion list for the product, one inflated row per entry tagged with its id
	 * and wired to its own click listener; a null list leaves it empty.
	 */
	private void buildPromotions() {
		promotionContent.removeAllViews();
		List<ProductValidity> list = JxcCacheManager
				.getInstance(mContext).loadPromotionsByCode(product.getId());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ProductValidity item = list.get(i);
				View v = View.inflate(mContext, R.layout.chexiao_cuxiao_item_layout, null);
				v.setTag(item.getId());
				((TextView) v.findViewById(R.id.tvCXTitle))
						.setText(item.getName());
				v.setOnClickListener(new CuXiaoZuClickListener(this, item));

				// The last row hides one divider line and every other row hides the other.
				if (i == list.size() - 1) {
					v.findViewById(io.rong.imkit.R.id.line1).setVisibility(View.GONE);
				} else
					v.findViewById(R.id.line2).setVisibility(View.GONE);
				promotionContent.addView(v);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_xs_item_modify_layout);

		// unitMode must be set before loadArguments and bindViews, since the row builders read it.
		unitMode = CarSaleHelper.isSingleUnitMode()
				&& CarSaleHelper.isAmountInputEnabled();
		loadArguments();
		// Any finish() call in loadArguments stops setup here, before views that depend on product
		// and units are built.
		if (isFinishing()) {
			return;
		}
		bindViews();
		applyHeaderState();
		bindListeners();

		// Modify mode locks the sale type to the one loaded from the existing entries.
		if (isModify)
			typeSelector.setEnabled(false);
		// Registers this activity with EventCenter after the screen is built.
		EventCenter.getInstance().addObserver(this);
	}

	/**
	 * Splits the comma-separated image ids and loads the first non-empty one into the single
	 * product image view, then stops.
	 */
	private void loadProductImage(String ids) {
		if (ids == null || "".equals(ids))
			return;

		String[] imgs = ids.split(",");

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 设置图片的间距
		llp.leftMargin = StringUtils.toPx(mContext, 3f);
		llp.rightMargin = StringUtils.toPx(mContext, 3f);

		for (String id : imgs) {
			if (StringUtils.isEmpty(id))
				continue;

			String url = LoginConfig.getInstance().resolveUrl(mContext,
					id);
			ImageLoader.getInstance(mContext)
					.loadImageOrFile(url).into(productImage);
			break;
		}
	}

	/**
	 * Writes the edited rows back into selectedItems and posts the result. A zero count removes a
	 * matching entry, a non-zero count updates it or adds the working item. The unitMode branch
	 * folds each section into one entry under selectedUnit; the other branch handles each unit row
	 * separately. Type-"2"-free order-meeting rows are handled after both branches.
	 */
	private void saveData() {
		if (unitMode) {
			// Needs at least one unit row besides the total row.
			if (saleContent.getChildCount() > 1) {
				ChexiaoAmountItem saleType = (ChexiaoAmountItem) typeSelector.getSelectedItems().get(0);
				// The merged price comes from the row just before the total, i.e. the last unit
				// row built.
				double price = StringUtils.toDouble(((CartItem) saleContent
								.getChildAt(saleContent.getChildCount() - 2)
						.getTag()).getPrice(), 0.0);
				double count = 0;
				// Counts are converted to the smallest unit by ratio. Example: 2 on a ratio-24 row
				// plus 3 on a ratio-1 row gives 51.
				for (int i = 0; i < saleContent.getChildCount() - 1; i++) {
					CheXiaoCountView child = (CheXiaoCountView) saleContent.getChildAt(i);
					CartItem item = (CartItem) child.getTag();
					OfflineProduct unit = child.getPdUnit();
					double val = StringUtils.toDouble(unit.getRatio(), 1.0);
					count += val * StringUtils.toDouble(item.getCount(), 0.0);
				}

				CartItem item = new CartItem();
				item.setProductId(product.getId());
				item.setPrice(price);
				item.setCount(count);
				item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
				item.setUnitId(selectedUnit.getId());
				item.setUnitName(selectedUnit.getName());

				CartItem exItem = findItem(product.getId(),
						selectedUnit.getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
				// Sale entries also take the selected sale type's id, name and ratio whenever they
				// are updated or added.
				if (exItem != null) {
					if (count == 0)
						selectedItems.remove(exItem);
					else {
						exItem.setPrice(price);
						exItem.setCount(count);
						exItem.setSaleTypeId(saleType.id);
						exItem.setSaleTypeName(saleType.name);
						exItem.setSaleTypeRatio(saleType.ratio);
					}
				} else if (count != 0) {
					item.setSaleTypeId(saleType.id);
					item.setSaleTypeName(saleType.name);
					item.setSaleTypeRatio(saleType.ratio);
					selectedItems.add(item);
				}
			}
			// Gift entries are saved with a zero price.
			double price = 0.0;
			double count = 0;
			for (int i = 0; i < giftContent.getChildCount(); i++) {
				CheXiaoCountView child = (CheXiaoCountView) giftContent.getChildAt(i);
				CartItem item = (CartItem) child.getTag();
				OfflineProduct unit = child.getPdUnit();
				double val = StringUtils.toDouble(unit.getRatio(), 1.0);
				count += StringUtils.toDouble(item.getCount(), 0.0) * val;
			}
			CartItem item = new CartItem();
			item.setProductId(product.getId());
			item.setPrice(price);
			item.setCount(count);
			item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
			item.setGift(true);
			item.setUnitId(selectedUnit.getId());
			item.setUnitName(selectedUnit.getName());
			CartItem exItem = findItemWithFlag(
					product.getId(), selectedUnit.getId(),
					XiaoShouDanTianXieActivity.PLAN_TYPE_SALE, true);
			if (exItem != null) {
				if (count == 0)
					selectedItems.remove(exItem);
				else {
					exItem.setPrice(price);
					exItem.setCount(count);
				}
			} else if (count != 0) {
				selectedItems.add(item);
			}

			// Return rows are folded the same way, with price from the last unit row before the
			// total; the return reason is not set on this path.
			if (returnContent.getChildCount() > 1) {
				price = StringUtils.toDouble(((CartItem) returnContent
								.getChildAt(returnContent.getChildCount() - 2)
						.getTag()).getPrice(), 0.0);
				count = 0;
				for (int i = 0; i < returnContent
						.getChildCount() - 1; i++) {
					CheXiaoCountView child = (CheXiaoCountView) returnContent
							.getChildAt(i);
					CartItem xf = (CartItem) child
							.getTag();
					OfflineProduct unit = child.getPdUnit();
					double val = StringUtils.toDouble(unit.getRatio(), 1.0);
					count += StringUtils.toDouble(xf.getCount(), 0.0) * val;
				}

				item = new CartItem();
				item.setProductId(product.getId());
				item.setPrice(price);
				item.setCount(count);
				item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN);
				item.setUnitId(selectedUnit.getId());
				item.setUnitName(selectedUnit.getName());

				exItem = findItem(
						product.getId(), selectedUnit.getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN);
				if (exItem != null) {
					if (count == 0)
						selectedItems.remove(exItem);
					else {
						exItem.setPrice(price);
						exItem.setCount(count);
					}
				} else if (count != 0) {
					selectedItems.add(item);
				}
			}
			// Return gifts use a zero price and need no total row check, since that section has
			// none.
			price = 0.0;
			count = 0;
			for (int i = 0; i < returnGiftContent.getChildCount(); i++) {
				CheXiaoCountView child = (CheXiaoCountView) returnGiftContent
						.getChildAt(i);
				CartItem xf = (CartItem) child
						.getTag();
				OfflineProduct unit = child.getPdUnit();
				double val = StringUtils.toDouble(unit.getRatio(), 1.0);
				count += StringUtils.toDouble(xf.getCount(), 0.0) * val;
			}

			item = new CartItem();
			item.setProductId(product.getId());
			item.setPrice(price);
			item.setCount(count);
			item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN);
			item.setGift(true);
			item.setUnitId(selectedUnit.getId());
			item.setUnitName(selectedUnit.getName());
			exItem = findItemWithFlag(
					product.getId(), selectedUnit.getId(),
					XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN, true);
			if (exItem != null) {
				if (count == 0)
					selectedItems.remove(exItem);
				else {
					exItem.setPrice(price);
					exItem.setCount(count);
				}
			} else if (count != 0) {
				selectedItems.add(item);
			}

			// Exchange has no total row, so the price comes from the last child itself, or 0.0
			// when there are no rows.
			price = 0.0;
			if (exchangeContent.getChildCount() > 0) {
				price = StringUtils.toDouble(((CartItem) exchangeContent
						.getChildAt(exchangeContent.getChildCount() - 1)
						.getTag()).getPrice(), 0.0);
			}
			count = 0;
			for (int i = 0; i < exchangeContent.getChildCount(); i++) {
				CheXiaoCountView child = (CheXiaoCountView) exchangeContent.getChildAt(i);
				CartItem jh = (CartItem) child.getTag();
				OfflineProduct unit = child.getPdUnit();
				double val = StringUtils.toDouble(unit.getRatio(), 1.0);
				count += StringUtils.toDouble(jh.getCount(), 0.0) * val;
			}
			item = new CartItem();
			item.setProductId(product.getId());
			item.setPrice(price);
			item.setCount(count);
			item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_EXCHANGE);
			item.setUnitId(selectedUnit.getId());
			item.setUnitName(selectedUnit.getName());

			exItem = findItem(
					product.getId(), selectedUnit.getId(),
					XiaoShouDanTianXieActivity.PLAN_TYPE_EXCHANGE);
			if (exItem != null) {
				if (count == 0)
					selectedItems.remove(exItem);
				else {
					exItem.setPrice(price);
					exItem.setCount(count);
				}
			} else if (count != 0) {
				selectedItems.add(item);
			}

			// Each type-"2" layout becomes one entry; its order-meeting ids and gift flag come
			// from the last unit row's working item, and layouts with only a total row are
			// skipped.
			for (int j = 0; j < orderMeetingLayouts.size(); j++) {
				LinearLayout layoutx = orderMeetingLayouts.get(j);
				if (layoutx.getChildCount() > 1) {
					CartItem child = (CartItem) layoutx.getChildAt(
							layoutx.getChildCount() - 2).getTag();
					price = StringUtils.toDouble(child.getPrice(), 0.0);
					count = 0;
					for (int i = 0; i < layoutx.getChildCount() - 1; i++) {
						CheXiaoCountView child2 =
								(CheXiaoCountView) layoutx
										.getChildAt(i);
						CartItem jh =
								(CartItem) child2.getTag();
						OfflineProduct unit = child2.getPdUnit();
						double val = StringUtils.toDouble(unit.getRatio(), 1.0);
						count += StringUtils.toDouble(jh.getCount(), 0.0) * val;
					}
					item = new CartItem();
					item.setOrderMeetingId(child.getOrderMeetingId());
					item.setOrderMeetingItemId(child.getOrderMeetingItemId());
					item.setProductId(product.getId());
					item.setPrice(price);
					item.setCount(count);
					item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING);
					item.setUnitId(selectedUnit.getId());
					item.setUnitName(selectedUnit.getName());
					item.setGift(child.getGift());

					exItem = findItemWithType(
							product.getId(), selectedUnit.getId(),
							XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING, item.getOrderMeetingId(),
							item.getGift() != null && item.getGift());
					if (exItem != null) {
						if (count == 0)
							selectedItems.remove(exItem);
						else {
							exItem.setPrice(price);
							exItem.setCount(count);
						}
					} else if (count != 0) {
						selectedItems.add(item);
					}
				}
			}
		} else {
			// Without unitMode, each sale row is matched to the entry for its own unit.
			for (int i = 0; i < saleContent.getChildCount() - 1; i++) {
				CheXiaoCountView child = (CheXiaoCountView) saleContent.getChildAt(i);
				CartItem item = (CartItem) child.getTag();
				OfflineProduct unit = child.getPdUnit();
				CartItem exItem = findItem(product.getId(),
						unit.getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_SALE);
				// The current sale type is written onto every updated or added sale entry.
				ChexiaoAmountItem saleType = (ChexiaoAmountItem) typeSelector.getSelectedItems().get(0);
				if (exItem != null) {
					if (StringUtils.toDouble(item.getCount(), 0.0) == 0)
						selectedItems.remove(exItem);
					else {
						exItem.setPrice(StringUtils.toDouble(item.getPrice(), 0.0));
						exItem.setCount(StringUtils.toDouble(item.getCount(), 0.0));
						exItem.setSaleTypeId(saleType.id);
						exItem.setSaleTypeName(saleType.name);
						exItem.setSaleTypeRatio(saleType.ratio);
					}
				} else if (StringUtils.toDouble(item.getCount(), 0.0) != 0) {
					item.setSaleTypeId(saleType.id);
					item.setSaleTypeName(saleType.name);
					item.setSaleTypeRatio(saleType.ratio);
					selectedItems.add(item);
				}
			}

			for (int i = 0; i < giftContent.getChildCount(); i++) {
				CheXiaoCountView child = (CheXiaoCountView) giftContent.getChildAt(i);
				CartItem item = (CartItem) child.getTag();
				OfflineProduct unit = child.getPdUnit();
				CartItem exItem = findItemWithFlag(product.getId(),
						unit.getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_SALE,
						true);
				if (exItem != null) {
					if (StringUtils.toDouble(item.getCount(), 0.0) == 0)
						selectedItems.remove(exItem);
					else {
						exItem.setPrice(StringUtils.toDouble(item.getPrice(), 0.0));
						exItem.setCount(StringUtils.toDouble(item.getCount(), 0.0));
					}
				} else if (StringUtils.toDouble(item.getCount(), 0.0) != 0) {
					selectedItems.add(item);
				}
			}

			// Return rows also carry the reason text from reasonView into updated and added
			// entries.
			for (int i = 0; i < returnContent.getChildCount() - 1; i++) {
				CheXiaoCountView child = (CheXiaoCountView) returnContent
						.getChildAt(i);
				CartItem item = (CartItem) child
						.getTag();
				OfflineProduct unit = child.getPdUnit();
				CartItem exItem = findItem(
						product.getId(), unit.getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN);
				if (exItem != null) {
					if (StringUtils.toDouble(item.getCount(), 0.0) == 0)
						selectedItems.remove(exItem);
					else {
						exItem.setPrice(StringUtils.toDouble(item.getPrice(), 0.0));
						exItem.setCount(StringUtils.toDouble(item.getCount(), 0.0));
						exItem.setReturnReason(reasonView.getValue().toString());
					}
				} else if (StringUtils.toDouble(item.getCount(), 0.0) != 0) {
					item.setReturnReason(reasonView.getValue().toString());
					selectedItems.add(item);
				}
			}

			for (int i = 0; i < returnGiftContent.getChildCount(); i++) {
				CheXiaoCountView child = (CheXiaoCountView) returnGiftContent
						.getChildAt(i);
				CartItem item = (CartItem) child
						.getTag();
				OfflineProduct unit = child.getPdUnit();
				CartItem exItem = findItemWithFlag(
						product.getId(), unit.getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_RETURN, true);
				if (exItem != null) {
					if (StringUtils.toDouble(item.getCount(), 0.0) == 0)
						selectedItems.remove(exItem);
					else {
						exItem.setPrice(StringUtils.toDouble(item.getPrice(), 0.0));
						exItem.setCount(StringUtils.toDouble(item.getCount(), 0.0));
					}
				} else if (StringUtils.toDouble(item.getCount(), 0.0) != 0) {
					selectedItems.add(item);
				}
			}

			for (int i = 0; i < exchangeContent.getChildCount(); i++) {
				CheXiaoCountView child = (CheXiaoCountView) exchangeContent.getChildAt(i);
				CartItem item = (CartItem) child.getTag();
				OfflineProduct unit = child.getPdUnit();
				CartItem exItem = findItem(product.getId(),
						unit.getId(),
						XiaoShouDanTianXieActivity.PLAN_TYPE_EXCHANGE);
				if (exItem != null) {
					if (StringUtils.toDouble(item.getCount(), 0.0) == 0)
						selectedItems.remove(exItem);
					else {
						exItem.setPrice(StringUtils.toDouble(item.getPrice(), 0.0));
						exItem.setCount(StringUtils.toDouble(item.getCount(), 0.0));
					}
				} else if (StringUtils.toDouble(item.getCount(), 0.0) != 0) {
					selectedItems.add(item);
				}
			}

			// Order-meeting rows are matched by record id and gift flag from their own working
			// items.
			for (int j = 0; j < orderMeetingLayouts.size(); j++) {
				LinearLayout layoutx = orderMeetingLayouts.get(j);
				for (int i = 0; i < layoutx.getChildCount() - 1; i++) {
					CheXiaoCountView child =
							(CheXiaoCountView) layoutx
									.getChildAt(i);
					CartItem item =
							(CartItem) child.getTag();
					OfflineProduct unit = child.getPdUnit();
					CartItem exItem =
							findItemWithType(product.getId(),
									unit.getId(),
									XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING, item.getOrderMeetingId(),
									item.getGift() != null && item.getGift());
					if (exItem != null) {
						if (StringUtils.toDouble(item.getCount(), 0.0) == 0)
							selectedItems.remove(exItem);
						else {
							exItem.setPrice(StringUtils.toDouble(item.getPrice(), 0.0));
							exItem.setCount(StringUtils.toDouble(item.getCount(), 0.0));
						}
					} else if (StringUtils.toDouble(item.getCount(), 0.0) != 0) {
						selectedItems.add(item);
					}
				}
			}
		}

		// Runs in both modes. Rows built from line items map one to one onto cart entries; an
		// existing entry only gets its count updated, keeping its stored price.
		for (int i = 0; i < dingHuoHuiViews.size(); i++) {
			CartItem tag = (CartItem) dingHuoHuiViews.get(i)
					.getTag(R.id.tag_key_dhh);
			CartItem item = new CartItem();
			item.setOrderMeetingId(tag.getOrderMeetingId());
			item.setOrderMeetingItemId(tag.getOrderMeetingItemId());
			item.setProductId(product.getId());
			item.setPrice(tag.getPrice());
			item.setCount(tag.getCount());
			item.setPlanType(XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING);
			item.setUnitId(tag.getUnitId());
			item.setUnitName(tag.getUnitName());
			item.setGift(tag.getGift());

			CartItem exItem = findItemWithType(product.getId(), item.getUnitId(),
					XiaoShouDanTianXieActivity.PLAN_TYPE_ORDER_MEETING, item.getOrderMeetingId(),
					item.getGift() != null && item.getGift());
			if (exItem != null) {
				if (StringUtils.toDouble(item.getCount(), 0.0) == 0)
					selectedItems.remove(exItem);
				else {
					exItem.setCount(item.getCount());
				}
			} else if (StringUtils.toDouble(item.getCount(), 0.0) != 0) {
				selectedItems.add(item);
			}
		}

		// New entries are posted wrapped in a map under "key"; modify mode posts the list
		// directly. Both go only to notifyClass, and the screen closes only when notifyClass is
		// set.
		HashMap<String, List<CartItem>> resultMap = new HashMap<String, List<CartItem>>();
		resultMap.put("key", selectedItems);
		List<Class<?>> classes = new ArrayList<Class<?>>();
		if (this.isModify) {
			if (notifyClass != null) {
				classes.add(notifyClass);
				EventCenter.getInstance().postEvent("has_data",this.selectedItems,classes);
				finish();
			}
		} else {
			if (notifyClass != null) {
				classes.add(notifyClass);
				EventCenter.getInstance().postEvent("has_data",resultMap,classes);
				finish();
			}
		}
	}

	/**
	 * Back closes without saving; save runs saveData, which closes the screen when a receiver is
	 * set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			finish();
			break;
		case R.id.order_topbar_submit:
			saveData();

			break;
		// Opens the full product detail screen for this product's id.
		case R.id.view_detail:
			Intent intent = new Intent(this, ProductDetailFullViewActivity.class);
			intent.putExtra("pdId", this.product.getId());// ----查看详细
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
