/*
 * Static helpers for product screens. They choose a cart line's unit price and the unit suffix
 * that matches it, and they format quantities, stock, prices and amounts to decimal limits read
 * from the login configuration's "stdProductParam" group. They split a quantity across a product's
 * units, build product titles with tag images appended, and check cart lines against stock or a
 * per-product limit. Other helpers start background requests whose results go to handler objects.
 * Most lookups go through the offline product store and the cart cache manager via the application
 * instance, and every setting is read again from the login configuration on each call, since the
 * class keeps no fields.
 */
package com.wellavan.lightapp.product.handler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.listener.OnActionListener;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.AddCollectProductRequest;
import com.wellavan.lightapp.product.request.api.DelCollectProductRequest;
import com.wellavan.lightapp.product.request.api.GetBookOrderListRequest;
import com.wellavan.lightapp.product.request.api.GetCatalogProductsRequest;
import com.wellavan.lightapp.product.request.api.GetCmProductsPriceRequest;
import com.wellavan.lightapp.product.request.api.GetProdCanSaleCountRequest;
import com.wellavan.lightapp.product.request.api.GetStorehouseProdStockRequest;
import com.wellavan.lightapp.store.model.StoreBean;
import com.wellavan.lightapp.view.CustomToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 商品价格、库存、标签相关的工具集合
 */
public class ProductPriceHelper {

	/**
	 * 四舍五入
	 *
	 * @param value
	 * @param scale
	 * @return
	 */
	public static double roundDouble(double value, int scale) {
		// A negative scale falls back to 2 decimals. Scale 0 is kept, so 2.5 becomes 3.0.
		if (scale < 0) {
			scale = 2;
		}
		// BigDecimal.valueOf(double) takes the double's shortest decimal text, so 2.675 rounds
		// HALF_UP at scale 2 to 2.68.
		BigDecimal b = BigDecimal.valueOf(value);
		return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * @param data
	 * @param product
	 * @return
	 */
	public static double getItemPrice(CartItem data, Product product) {
		// Uses the sale price, applies the unit ratio on the fallback path, and lets the product's
		// own sale price win over its raw price.
		return getItemPrice(data, product, true);
	}

	/**
	 * @param data
	 * @param product
	 * @param isSalePrice
	 * @return
	 */
	/** The sale price of the item in its own unit (the pack price a unit change scales from). */
	public static Double getPackPrice(CartItem data, Product product) {
		// Takes the same path as getItemPrice(data, product). The double is boxed, so the returned
		// Double is never null.
		return getItemPrice(data, product, true);
	}

	/** The sale price of a product in its default unit. */
	public static double getDefaultPrice(CartItem data, Product product) {
		return getItemPrice(data, product);
	}

	/**
	 * Fixes useProdPrice to true, so a product sale or list price beats the price × ratio
	 * fallback.
	 */
	public static double getItemPrice(CartItem data, Product product, boolean isSalePrice) {
		return getItemPrice(data, product, isSalePrice, true);
	}

	/**
	 * 获取明细单价
	 *
	 * @param data
	 * @param product
	 * @param isSalePrice
	 * @param useProdPrice 是否使用商品单价
	 * @return
	 */
	public static double getItemPrice(CartItem data, Product product, boolean isSalePrice, boolean useProdPrice) {
		// Fixes doUnitRate to true, so the fallback path always scales the raw price by the unit
		// ratio.
		return getItemPrice(data, product, isSalePrice, true, useProdPrice);
	}

	/**
	 * 获取明细单价
	 *
	 * @param data
	 * @param product
	 * @param isSalePrice
	 * @param doUnitRate 是否乘以单位实际数量
	 * @param useProdPrice
	 *            是否使用商品单价
	 * @return
	 */
	public static double getItemPrice(CartItem data, Product product, boolean isSalePrice, boolean doUnitRate, boolean useProdPrice) {
		// The price comes from the first source that applies. An override price on the line wins,
		// then the product's sale or list price (when useProdPrice is set and that price is
		// non-null), then the raw price times the unit ratio. The product is only touched when the
		// line has no override, so product may be null only while data carries an override price.
		double price = 0f;
		if (isSalePrice) {
			// An override price on the line is used as is; no unit ratio is applied to it.
			if (data != null && data.getOverridePrice() != null) {
				price = data.getOverridePrice();
			} else {
				if (useProdPrice && product.getSalePrice() != null) {
					price = product.getSalePrice();
				} else {
					price = StringUtils.toDouble(product.getPrice(), 0) * (doUnitRate ? StringUtils.toDouble(product.getUnitRatio(), 1) : 1);
				}
			}

		} else {
			if (data != null && data.getOverridePrice() != null) {
				price = data.getOverridePrice();
			} else {
				// The list-price branch uses the same order as the sale branch, with getListPrice
				// in place of getSalePrice.
				if (useProdPrice && product.getListPrice() != null) {
					price = product.getListPrice();
				} else {
					price = StringUtils.toDouble(product.getPrice(), 0) * (doUnitRate ? StringUtils.toDouble(product.getUnitRatio(), 1) : 1);
				}
			}
		}
		return price;
	}

	/**
	 * @param price
	 * @param product
	 * @return
	 */
	public static double resolvePrice(Double price, Product product) {
		// Resolves against the sale price.
		return resolvePrice(price, product, true);
	}

	/**
	 * 取单价
	 *
	 * @param price
	 * @param product
	 * @param isSalePrice
	 * @return
	 */
	public static double resolvePrice(Double price, Product product, boolean isSalePrice) {
		// An explicit non-null price always wins. Otherwise the product's sale or list price is
		// parsed, with the raw price as the fallback and 0 behind that. Example: price null, sale
		// price null, raw price "3.2" gives 3.2.
		if (isSalePrice) {
			return (price == null ? StringUtils.toDouble(product.getSalePrice(), StringUtils.toDouble(product.getPrice(), 0)) : price);
		} else {
			return (price == null ? StringUtils.toDouble(product.getListPrice(), StringUtils.toDouble(product.getPrice(), 0)) : price);
		}
	}

	/**
	 * 获取数量整数最大位参数
	 *
	 * @return
	 */
	public static int getNumMaxLength() {
		// The integer-digit limit for quantities. It stays 2 when there are no login params or no
		// "stdProductParam" group.
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(ExmobiApp.getInstance());
		int numMax = 2;
		if (params == null) {
			return numMax;
		}
		HashMap<String, String> paramSet = params.get("stdProductParam");
		if (paramSet == null)
			return numMax;

		// A missing key returns null here, and Integer.parseInt(null) throws
		// NumberFormatException. That is caught and logged, so a missing key and an unparsable one
		// both keep the default of 2.
		String numMaxStr = paramSet.get("numMaxLength");
		try {
			numMax = Integer.parseInt(numMaxStr);
		} catch (Exception e) {
			FileLog.writeErrorLog("数量整数最大位参数异常，服务端获取参数为：" + numMaxStr);
		}

		return numMax;
	}

	/**
	 * 获取当前单价小数的最大位数
	 *
	 * @param price
	 * @return
	 */
	public static int getFormatScale(double price) {
		// Starts from the configured price decimals and only switches to 8 when the price has more
		// decimals than that limit.
		int i = getPriceDecimalMaxLength();
		// Rounds to 12 decimals without grouping and strips trailing zeros, so 3.50 becomes "3.5"
		// and 1.234 becomes "1.234". Example with a limit of 2: 1.234 leaves "234" after the
		// point, which is longer than 2, so the scale is 8.
		String value = formatNumber(price + "", 12, false);
		if (value.contains(".")) {
			String ext = value.substring(value.indexOf(".") + 1);
			// ext excludes the point, so ".25" counts as 2. With the default limit of 2, only a
			// price with more than 2 decimals selects a scale of 8.
			if (ext.length() > getPriceDecimalMaxLength()) {
				i = 8;
			}
		}

		return i;
	}

	// ===================带标签的商品名称Start=========================================
	/**
	 * 名称 培品 单品 新品 促销
	 *
	 * @param context
	 * @param productCacheDetail
	 * @param showLabels 是否显示培品、单品、新品、促销标签
	 * @return
	 */
	public static SpannableStringBuilder buildProductLabel(Context context, ProductCacheDetail productCacheDetail, boolean showLabels) {
		if (productCacheDetail == null) {
			return new SpannableStringBuilder("");
		}
		// The offline product is looked up by the detail's code. It is used only for the tag flags
		// below.
		Product product = OfflineProductStore.getInstance(context).getProductById(productCacheDetail.getCode());

		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The text is the detail's product name, two spaces, then its unit name. Nulls become
		// empty text.
		builder.append(Product.emptyIfNull(productCacheDetail.productName));
		builder.append("  ");
		builder.append(Product.emptyIfNull(productCacheDetail.unitName));

		// A null gift flag adds no icon. True appends icon_zeng and false appends icon_cu.
		if (productCacheDetail.isGift() != null) {
			if (productCacheDetail.isGift()) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.icon_zeng);
			} else {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.icon_cu);
			}
		}

		// The four label flags are checked only when the offline product was found. Each
		// appendTagSpan result is kept as the builder, so the tags stack in the order zp, zd, xp,
		// cx.
		if (showLabels) {
			if (product != null) {
				if (product.isLabelZp()) {
					builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_zp);
				}

				if (product.isLabelZd()) {
					builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_zd);
				}

				if (product.isLabelXp()) {
					builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_xp);
				}

				if (product.isLabelCx()) {
					builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_cx);
				}
			}
		}
		if (builder.length() == 0) {
			builder.append(Product.emptyIfNull(product.getName()));
		}
		return builder;
	}

	/**
	 * @param context
	 * @param item
	 * @param showLabels 是否显示培品、单品、新品、促销标签
	 * @param useSimple 是否使用成规名
	 * @return
	 */
	public static SpannableStringBuilder buildItemLabel(Context context, ProductInfo item, boolean showLabels,
		boolean useSimple) {
		// A null item gives an empty builder.
		if (item == null) {
			return new SpannableStringBuilder("");
		}
		// The offline store is tried first. When it has no record, a Product is built from the
		// item itself, and an unnamed result yields an empty builder.
		Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(item.productId);
		if (product == null) {
			product = new Product(item);
			if (StringUtils.isEmpty(product.getName())) {
				return new SpannableStringBuilder("");
			}
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The alias is shown only when useSimple is set and the alias is non-empty; otherwise the
		// name is shown. Either is followed by two spaces and the spec text.
		builder.append(StringUtils.isEmpty(Product.emptyIfNull(product.getAlias())) || !useSimple ? Product.emptyIfNull(product
			.getName()) : Product.emptyIfNull(product.getAlias()));
		builder.append("  ");
		builder.append(Product.emptyIfNull(product.getSpecText()));

		// A null promo flag adds no icon. True appends icon_zeng. False appends icon_cu only when
		// promoFlag is non-empty and not "-1".
		if (item.isPromo() != null) {
			if (item.isPromo()) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.icon_zeng);
			} else if (!StringUtils.isEmpty(item.getPromoFlag()) && !"-1".equals(item.getPromoFlag())) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.icon_cu);
			}
		}

		// Unlike buildProductLabel, the label flags here come from the store product or from the
		// one built from the item, so they can be shown even for products missing offline.
		if (showLabels) {
			if (product.isLabelZp()) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_zp);
			}

			if (product.isLabelZd()) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_zd);
			}

			if (product.isLabelXp()) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_xp);
			}

			if (product.isLabelCx()) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_cx);
			}
		}
		if (builder.length() == 0) {
			builder.append(Product.emptyIfNull(product.getName()));
		}
		return builder;
	}

	/**
	 * 名称 培品 单品 新品 促销
	 *
	 * @param context
	 * @param product
	 * @param showLabels 是否显示培品、单品、新品、促销标签
	 * @param useSimple 是否使用成规名
	 * @return
	 */
	public static SpannableStringBuilder buildProductNameLabel(Context context, Product product, boolean showLabels, boolean useSimple) {
		// A null product gives an empty builder.
		if (product == null) {
			return new SpannableStringBuilder("");
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The name is chosen the same way as in buildItemLabel: the alias only when useSimple is
		// set and the alias is non-empty.
		builder.append(StringUtils.isEmpty(Product.emptyIfNull(product.getAlias())) || !useSimple ? Product.emptyIfNull(product
			.getName()) : Product.emptyIfNull(product.getAlias()));
		builder.append("  ");
		builder.append(Product.emptyIfNull(product.getSpecText()));

		// Each flag goes through StringUtils.toBoolean with false as the fallback passed. The tags
		// append in the order zp, zd, xp, cx.
		if (showLabels) {
			if (StringUtils.toBoolean(product.isLabelZp(), false)) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_zp);
			}

			if (StringUtils.toBoolean(product.isLabelZd(), false)) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_zd);
			}

			if (StringUtils.toBoolean(product.isLabelXp(), false)) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_xp);
			}

			if (StringUtils.toBoolean(product.isLabelCx(), false)) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_cx);
			}
		}
		if (builder.length() == 0) {
			builder.append(Product.emptyIfNull(product.getName()));
		}
		return builder;
	}

	/**
	 * 单据产品库存判断
	 * @param data
	 * @param products
	 * @return checked 为 true：库存没问题；false：text 中为提示信息
	 */
	public static ListState checkStoreCount(List<? extends CartItem> data, List<Product> products) {
		// Compares against total stock rather than available stock.
		return checkStoreCount(data, products, false);
	}

	/**
	 * 单据产品库存判断
	 * @param data
	 * @param products
	 * @param useAvaliableStock 库存是否使用可销售库存
	 * @return checked 为 true：库存没问题；false：text 中为提示信息
	 */
	public static ListState checkStoreCount(List<? extends CartItem> data, List<Product> products,
		boolean useAvaliableStock) {
		// Builds a map keyed by product id holding the quantity needed in base units. Alongside it
		// sits a second entry, "<id>_storeCount", that holds the product's stock. A second pass
		// then compares the two. An empty or null list returns checked false with no text.
		ListState state = new ListState();
		if (data == null || data.size() == 0) {
			state.checked = false;
			return state;
		}

		Product product = null;
		OfflineProduct topUnit = null;
		LinkedHashMap<String, Double> result = new LinkedHashMap<String, Double>();
		for (CartItem item : data) {
			// 跳过 cxxs_th_cache、cxxs_th_sv_cache 分组
			if (("cxxs_th_cache").equals("" + item.getGroupKey()) || ("cxxs_th_sv_cache").equals("" + item.getGroupKey())) {
				continue;
			}

			// 组合品单据分解
			if (item.isPromotion() != null && item.isPromotion()) {
				ProductValidity validity = JxcCacheManager.getInstance(ExmobiApp.getInstance()).loadPromotion(
					item.getProductId());
				// A promotion with no stored batches contributes nothing but is still skipped by
				// the continue below.
				if (validity != null && validity.batches.size() > 0) {
					for (ProductCacheDetail detail : validity.batches) {

						// 优先在传入商品列表中查询
						product = null;
						// The passed list is searched first by id, and the offline store second. A
						// component found in neither ends the check with checked false and no
						// text.
						if (products != null) {
							for (Product product2 : products) {
								if (product2.getId().equals(detail.getCode())) {
									product = product2;
									break;
								}
							}
						}

						if (product == null) {
							product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(
								detail.getCode());
						}
						if (product == null) {
							state.checked = false;
							return state;
						}
						// Need = component quantity × line quantity. Example: a batch of 2 on a
						// line of 3 adds 6. A repeated id only adds to the need; the stock entry
						// is written the first time the id is seen.
						if (result.containsKey(product.getId())) {
							double val = result.get(product.getId());
							result.put(product.getId(), val + StringUtils.toDouble(detail.getQuantity(), 0)
									* StringUtils.toDouble(item.getQuantity(), 0));
						} else {
							result.put(product.getId(), StringUtils.toDouble(detail.getQuantity(), 0)
									* StringUtils.toDouble(item.getQuantity(), 0));
							result.put(product.getId() + "_storeCount",
								StringUtils.toDouble((useAvaliableStock ? product.getAvailableStock() : product
									.getStock()), 0));
						}
					}
				}
				continue;
			}

			// 优先在传入商品列表中查询
			product = null;
			// An ordinary line is matched the same way as a component: the passed list first, then
			// the offline store. If neither finds it, the check ends with checked false.
			if (products != null) {
				for (Product product2 : products) {
					if (product2.getId().equals(item.getProductId())) {
						product = product2;
						break;
					}
				}
			}

			if (product == null) {
				product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(item.getProductId());
			}
			if (product == null) {
				state.checked = false;
				return state;
			}

			// The line's unit is looked up so its quantity can be converted into base units by the
			// unit's rate. With no unit record the rate is 1.
			topUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(item.getUnitId());
			if (result.containsKey(product.getId())) {
				double val = result.get(product.getId());

				// Example: 3 of a unit with rate 12 adds 36 base units. A later line of 5 base
				// units for the same product raises the need to 41.
				result.put(product.getId(), val + StringUtils.toDouble(item.getQuantity(), 0)
						* (topUnit == null ? 1 : StringUtils.toDouble(topUnit.getRate(), 1)));
			} else {
				result.put(product.getId(), StringUtils.toDouble(item.getQuantity(), 0)
						* (topUnit == null ? 1 : StringUtils.toDouble(topUnit.getRate(), 1)));
				result.put(product.getId() + "_storeCount",
					StringUtils.toDouble((useAvaliableStock ? product.getAvailableStock() : product.getStock()),
						0));
			}
		}

		int num = 0;
		String first = "";
		double usedCount;
		double availCount;
		// LinkedHashMap iteration follows first-seen order, so "first" names the earliest product
		// over its stock. The "_storeCount" keys are skipped because they only hold stock.
		for (String key : result.keySet()) {
			if (key.contains("_storeCount")) {
				continue;
			}
			// For the name, the offline store is tried before the passed list, which is the
			// reverse of the first pass.
			product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(key);
			if (product == null && products != null) {
				for (Product product2 : products) {
					if (product2.getId().equals(key)) {
						product = product2;
						break;
					}
				}
			}
			usedCount = result.get(key);
			availCount = result.get(key + "_storeCount");
			// Example: a need of 41 against a stock of 40 counts as one product over.
			if (usedCount > availCount) {
				num++;
				first = StringUtils.isEmpty(first) ? product.getName() : first;
			}
		}

		if (!StringUtils.isEmpty(first)) {
			String tips = "";
			// With more than one product over, the message takes the first name and the count.
			// With exactly one, only the name. The message is returned in text with checked false.
			if (num > 1) {
				tips = String.format(ExmobiApp.getInstance().getString(R.string.num_check_tips_28), first,
					num + "");
			} else {
				tips = String.format(ExmobiApp.getInstance().getString(R.string.num_check_tips_29), first);
			}
			state.checked = false;
			state.text = tips;
			return state;
		}

		state.checked = true;
		return state;
	}

	// ===============阶梯价START=======================
	/**
	 * 获取匹配的阶梯等级（storeName 为下限，storeId 为上限）
	 *
	 * @param qty
	 * @param storeBeans
	 * @return
	 */
	public static StoreBean findPriceTier(long qty, List<StoreBean> storeBeans) {
		// Tiers are scanned in list order and the first match wins. A match needs lower ≤ qty <
		// upper. Example: tiers [0,10) and [10,50) put qty 10 in the second tier. Returns null
		// when no tier matches or the list is empty.
		if (storeBeans != null && storeBeans.size() > 0) {
			for (StoreBean storeBean : storeBeans) {
				// Bounds are parsed with 0 as the fallback passed, so a tier whose upper bound
				// parses to 0 matches no qty of 0 or more.
				if (qty < StringUtils.toInt(storeBean.storeId, 0)
						&& qty >= StringUtils.toInt(storeBean.storeName, 0)) {
					return storeBean;
				}
			}
		}
		return null;
	}

	// ===============阶梯价END=========================

	/**
	 * 天数转为年、月、日文本
	 *
	 * @param day
	 * @return
	 */
	public static String formatDays(long day) {
		String text = "";
		// Uses 30-day months and 360-day years. Example: 400 days gives 1 year and 40 days left,
		// then 1 month and 10 days.
		long year = day / 12 / 30;
		long month = (day - year * 12 * 30) / 30;
		long days = day - year * 12 * 30 - month * 30;
		if (year > 0) {
			text = year + ExmobiApp.getInstance().getString(R.string.year);
		}
		if (month > 0) {
			text = text + month + ExmobiApp.getInstance().getString(R.string.month2);
		}
		// For any day count of 0 or more the days part is always appended, so 360 gives the year
		// text followed by "0" and the day text. A zero month part is left out.
		if (days >= 0) {
			text = text + days + ExmobiApp.getInstance().getString(R.string.day);
		}
		return text;
	}

	/**
	 * 获取明细数量（所有单位转化处理）
	 *
	 * @param data
	 * @param break1 是否标准单位化
	 * @return
	 */
	public static String formatItemQuantity(CartItem data, boolean break1) {
		// Formats the line's main quantity.
		return formatItemQuantityOfType(data, break1, 0);
	}

	/**
	 * 获取明细数量（所有单位转化处理）
	 *
	 * @param data
	 * @param break1
	 * @param unitType 0默认单位，1第一单位，2第二单位
	 * @return
	 */
	private static String formatItemQuantityOfType(CartItem data, boolean break1, int unitType) {
		if (data == null || StringUtils.isEmpty(data.getUnitId())) {
			return "";
		}
		// A unit id containing "default" returns the raw Double text of the chosen quantity, with
		// no unit name and no rounding. A zero quantity returns "".
		if (data.getUnitId().contains("default")) {
			// 默认单位
			String dataStr = "";
			switch (unitType) {
			case 0:
				dataStr = StringUtils.toDouble(data.getQuantity(), 0) == 0 ? "" : (data.getQuantity() + "");
				break;
			case 1:
				dataStr = StringUtils.toDouble(data.getQuantity2(), 0) == 0 ? "" : (data.getQuantity2() + "");
				break;
			case 2:
				dataStr = StringUtils.toDouble(data.getQuantity3(), 0) == 0 ? "" : (data.getQuantity3() + "");
				break;
			default:
				dataStr = StringUtils.toDouble(data.getQuantity(), 0) == 0 ? "" : (data.getQuantity() + "");
				break;
			}
			return dataStr;
		}

		// When the line has a unit id but no unit name, the name is copied from the unit record
		// onto the CartItem. This changes the caller's object.
		if (StringUtils.isEmpty(data.getUnitName()) && !StringUtils.isEmpty(data.getUnitId())) {
			OfflineProduct topUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(
				data.getUnitId());
			if (topUnit != null) {
				data.setUnitName(topUnit.getUnitName());
			}
		}

		OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(data.getProductId());
		// top is the line's own unit, whose rate turns the quantity into base units. units is the
		// product's full unit list and drives the split below.
		OfflineProduct top = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(data.getUnitId());
		List<OfflineProduct> units = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getUnits(
			data.getProductId());
		// With no unit list, the chosen quantity is formatted to the quantity decimals with
		// grouping and followed by the line's matching unit name. A zero quantity returns "".
		if (units == null || units.size() == 0) {
			String dataStr = "";
			switch (unitType) {
			case 0:
				dataStr = StringUtils.toDouble(data.getQuantity(), 0) == 0 ? "" : (formatNumberFixed(data
						.getQuantity() + "", getDecimalMaxLength(), true) + data.getUnitName());
				break;
			case 1:
				dataStr = StringUtils.toDouble(data.getQuantity2(), 0) == 0 ? "" : (formatNumberFixed(data
						.getQuantity2() + "", getDecimalMaxLength(), true) + data.getUnitName2());
				break;
			case 2:
				dataStr = StringUtils.toDouble(data.getQuantity3(), 0) == 0 ? "" : (formatNumberFixed(data
						.getQuantity3() + "", getDecimalMaxLength(), true) + data.getUnitName3());
				break;
			default:
				dataStr = StringUtils.toDouble(data.getQuantity(), 0) == 0 ? "" : (formatNumberFixed(data
						.getQuantity() + "", getDecimalMaxLength(), true) + data.getUnitName());
				break;
			}
			return dataStr;
		}

		String data2 = "";
		Double dataValue = null;
		switch (unitType) {
		case 0:
			dataValue = data.getQuantity();
			break;
		case 1:
			dataValue = data.getQuantity2();
			break;
		case 2:
			dataValue = data.getQuantity3();
			break;
		default:
			dataValue = data.getQuantity();
			break;
		}
		// A null quantity returns "" in both modes.
		if (dataValue != null) {
			if (break1) {
				// When splitting, the quantity is first converted to base units by the line unit's
				// rate, with 1 when there is no unit record.
				double val = StringUtils.toDouble(dataValue, 0D) * (top == null ? 1 : StringUtils.toDouble(top.getRate(), 1.0));
				// Units are taken in the order the store returns them. Every unit but the last
				// takes the whole part of val / rate, appended as an integer with its name. The
				// last unit gets the remainder, formatted to the quantity decimals. Example: units
				// box (rate 12) then piece (rate 1), and 2.5 boxes give val 30, so box takes 2,
				// leaving 6, and with 2 decimals the text is "2box6.00piece".
				for (int i = 0; i < units.size(); i++) {
					OfflineProduct unit1 = units.get(i);
					// A zero remainder at the last unit falls to the else branch, which appends
					// nothing, so an exact split has no trailing part.
					if (units.size() - 1 == i && val != 0) {
						data2 += formatNumberFixed(val + "", getDecimalMaxLength(), true) + unit1.getUnitName();
					} else {
						// The int cast truncates toward zero, and Math.abs lets negative
						// quantities split the same way. A unit whose share is 0 is left out.
						int tempValue = (int) (val / unit1.getRate());
						if (Math.abs(tempValue) > 0) {
							val -= tempValue * (unit1.getRate());
							data2 += tempValue + unit1.getUnitName();
						}
					}
				}
			} else {
				// Without splitting, the quantity for the chosen type is formatted to the quantity
				// decimals with grouping and followed by that type's unit name from the line.
				switch (unitType) {
				case 0:
					data2 = formatNumberFixed((StringUtils.toDouble(dataValue, 0D) + ""), getDecimalMaxLength(), true)
							+ data.getUnitName();
					break;
				case 1:
					data2 = formatNumberFixed((StringUtils.toDouble(dataValue, 0D) + ""), getDecimalMaxLength(), true)
							+ data.getUnitName2();
					break;
				case 2:
					data2 = formatNumberFixed((StringUtils.toDouble(dataValue, 0D) + ""), getDecimalMaxLength(), true)
							+ data.getUnitName3();
					break;
				default:
					data2 = formatNumberFixed((StringUtils.toDouble(dataValue, 0D) + ""), getDecimalMaxLength(), true)
							+ data.getUnitName();
					break;
				}
			}
		}
		return data2;
	}

	/**
	 * 获取商品库存（所有单位转化处理）
	 *
	 * @param product
	 * @param break1
	 * @return
	 */
	public static String formatProductStock(Product product, boolean break1) {
		// Formats the main stock.
		return formatProductStockOfType(product, break1, 0);
	}

	/**
	 * 获取商品库存（所有单位转化处理）
	 *
	 * @param product
	 * @param break1
	 * @param stockType 0默认单位，1第一单位，2第二单位
	 * @return
	 */
	private static String formatProductStockOfType(Product product, boolean break1, int stockType) {
		if (product == null) {
			return "";
		}
		OfflineProduct topUnit = null;
		// units drives the split. topUnit here is the product's default unit and only supplies the
		// name in the unsplit branch.
		List<OfflineProduct> units = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getUnits(product.getId());
		topUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getDefaultUnit(product.getId());
		// With no unit list, the chosen stock is formatted and followed by the product's unit name
		// for all three stock types. A zero stock returns "".
		if (units == null || units.size() == 0) {
			String dataStr = "";
			switch (stockType) {
			case 0:
				dataStr = StringUtils.toDouble(product.getStock(), 0) == 0 ? "" : formatNumberFixed(
					product.getStock() + "", getDecimalMaxLength(), true) + product.getUnit();
				break;
			case 1:
				dataStr = StringUtils.toDouble(product.getStockSecond(), 0) == 0 ? "" : formatNumberFixed(
					product.getStockSecond() + "", getDecimalMaxLength(), true) + product.getUnit();
				break;
			case 2:
				dataStr = StringUtils.toDouble(product.getStockThird(), 0) == 0 ? "" : formatNumberFixed(
					product.getStockThird() + "", getDecimalMaxLength(), true) + product.getUnit();
				break;
			default:
				dataStr = StringUtils.toDouble(product.getStock(), 0) == 0 ? "" : formatNumberFixed(
					product.getStock() + "", getDecimalMaxLength(), true) + product.getUnit();
				break;
			}
			return dataStr;
		}
		String data2 = "";
		Double data = null;
		switch (stockType) {
		case 0:
			data = product.getStock();
			break;
		case 1:
			data = product.getStockSecond();
			break;
		case 2:
			data = product.getStockThird();
			break;
		default:
			data = product.getStock();
			break;
		}
		// A null or zero stock returns "" in both branches below.
		if (data == null || data == 0) {
			return "";
		}

		if (break1) {
			// Unlike the item quantity, the stock is not multiplied by any unit rate before the
			// split. It is divided across the units in the store's order, with the last unit
			// taking the remainder.
			double val = StringUtils.toDouble(data, 0D);
			for (int i = 0; i < units.size(); i++) {
				OfflineProduct unit1 = units.get(i);
				if (units.size() - 1 == i && val != 0) {
					data2 += formatNumberFixed(val + "", getDecimalMaxLength(), true) + unit1.getUnitName();
				} else {
					int tempValue = (int) (val / unit1.getRate());
					if (Math.abs(tempValue) > 0) {
						val -= tempValue * (unit1.getRate());
						data2 += tempValue + unit1.getUnitName();
					}
				}
			}
		} else {
			// Without splitting, the default unit's name is used, falling back to the product's
			// unit when there is no default unit record.
			if (topUnit == null) {
				data2 = formatNumberFixed((StringUtils.toDouble(data, 0D) + ""), getDecimalMaxLength(), true)
						+ product.getUnit();
			} else {
				data2 = formatNumberFixed((StringUtils.toDouble(data, 0D) + ""), getDecimalMaxLength(), true)
						+ topUnit.getUnitName();
			}
		}
		return data2;
	}

	/**
	 * 格式化数量值
	 *
	 * @param quantity
	 * @param break1 是否加入千位分隔符
	 * @return
	 */
	public static String formatQuantityValue(Double quantity, boolean break1) {
		// A null quantity is formatted as 0, to the configured quantity decimals, with trailing
		// zeros kept.
		return formatNumberFixed((StringUtils.toDouble(quantity, 0D) + ""), getDecimalMaxLength(), break1);
	}

	/**
	 * 数量 + 标准单位
	 *
	 * @param productId
	 * @param quanity
	 * @return
	 */
	public static String formatQuantityByUnits(String productId, double quanity, boolean break1) {
		// Leaves a zero split result empty rather than showing a unit.
		return formatQuantityWithUnit(productId, quanity, break1, false);
	}

	/**
	 * 数量 + 标准单位
	 * @param productId
	 * @param quanity
	 * @param break1 数量是否拆单位
	 * @param showUnitOnZero 当数量为0时，是否显示单位
	 * @return
	 */
	public static String formatQuantityWithUnit(String productId, double quanity, boolean break1,
		boolean showUnitOnZero) {
		// An empty id, an unknown product or an empty unit list returns the plain Java text of the
		// double, such as "3.0", with no unit and no rounding.
		if (StringUtils.isEmpty(productId)) {
			return "" + quanity;
		}
		if (OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(productId) == null) {
			return "" + quanity;
		}
		List<OfflineProduct> units = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getUnits(productId);
		if (units == null || units.size() == 0) {
			return "" + quanity;
		}
		String data2 = "";
		if (break1) {
			String topUnit = "";
			// The name of the unit flagged as top unit is remembered during the split, for the
			// zero case below.
			for (int i = 0; i < units.size(); i++) {
				OfflineProduct unit1 = units.get(i);
				if (unit1.isTopUnit()) {
					topUnit = unit1.getUnitName();
				}
				// The split follows the same rule as the item quantity. Every unit but the last
				// takes the truncated whole share, and the last takes the remainder formatted to
				// the quantity decimals. The quantity is used as given, with no rate applied
				// first.
				if (units.size() - 1 == i && quanity != 0) {
					data2 += formatNumberFixed(quanity + "", getDecimalMaxLength(), true) + unit1.getUnitName();
				} else {
					int tempValue = (int) (quanity / unit1.getRate());
					if (Math.abs(tempValue) > 0) {
						quanity -= tempValue * (unit1.getRate());
						data2 += tempValue + unit1.getUnitName();
					}
				}
			}
			// Nothing written means the quantity was 0. showUnitOnZero then gives "0" plus the top
			// unit's name (empty if no unit is flagged); otherwise the result stays "".
			if (StringUtils.isEmpty(data2)) {
				if (showUnitOnZero) {
					data2 = "0" + topUnit;
				} else {
					data2 = "";
				}
			}
		} else {
			OfflineProduct defaultUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getDefaultUnit(
				productId);
			// A missing default unit, or one whose unit type is "default", gives the plain double
			// text. Otherwise the rounded quantity is followed by the default unit's name.
			if (defaultUnit == null || "default".equals(defaultUnit.getUnitType())) {
				data2 = "" + quanity;
			} else {
				data2 = formatNumberFixed((StringUtils.toDouble(quanity, 0D) + ""), getDecimalMaxLength(), true)
						+ defaultUnit.getUnitName();
			}
		}
		return data2;
	}

	/**
	 * 精确到指定精度(小数点保留)
	 *
	 * @param str
	 * @param length
	 * @param grouping 是否加入千位分隔符
	 * @return
	 */
	public static String formatNumber(String str, int length, boolean grouping) {
		try {
			// The text is parsed as a BigDecimal, rounded HALF_UP to length decimals, then printed
			// with Locale.CHINA. If parsing fails, str has not yet been reassigned, so the input
			// text is returned unchanged.
			BigDecimal b = new BigDecimal(str);
			// A negative length falls back to 2 decimals.
			if (length < 0) {
				length = 2;
			}
			double f1 = b.setScale(length, RoundingMode.HALF_UP).doubleValue();
			if (grouping) {
				// With decimals, trailing zeros and then a bare point are stripped. Example with 2
				// decimals and grouping: 1234.5 prints "1,234.50" and becomes "1,234.5", and 100
				// prints "100.00", which loses "00" and then "." to become "100".
				if (length > 0) {
					str = String.format(Locale.CHINA, "%1$,." + length + "f", f1)
							.replaceAll("0+?$", "") // 去掉后面无用的零
							.replaceAll("[.]$", ""); // 如小数点后面全是零则去掉小数点
				} else {
					// With 0 decimals no stripping is done, since removing trailing zeros would
					// turn "100" into "1".
					str = String.format(Locale.CHINA, "%1$,." + length + "f", f1);
				}
			} else {
				if (length > 0) {
					str = String.format(Locale.CHINA, "%1$." + length + "f", f1)
							.replaceAll("0+?$", "") // 去掉后面无用的零
							.replaceAll("[.]$", ""); // 如小数点后面全是零则去掉小数点
				} else {
					str = String.format(Locale.CHINA, "%1$." + length + "f", f1);
				}
			}
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 获取商品库存（所有单位转化处理）
	 *
	 * @param productId
	 * @param break1
	 * @return
	 */
	public static String formatProductStockByCode(String productId, boolean break1) {
		// An unknown id gives a null product, which the formatter turns into "".
		Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(productId);
		return formatProductStockOfType(product, break1, 0);
	}

	/**
	 * 获取商品辅助库存（所有单位转化处理）
	 *
	 * @param productId
	 * @param break1
	 * @return
	 */
	public static String formatProductSecondaryStockByCode(String productId, boolean break1) {
		Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(productId);
		return formatProductStockOfType(product, break1, 1);
	}

	/**
	 * 获取商品第三库存（所有单位转化处理）
	 *
	 * @param productId
	 * @param break1
	 * @return
	 */
	public static String formatProductTertiaryStockByCode(String productId, boolean break1) {
		Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(productId);
		return formatProductStockOfType(product, break1, 2);
	}

	/**
	 * "cxxs_xs_temp" is returned unchanged. Any other key gets "_gift" appended, so "order"
	 * becomes "order_gift" and a null type becomes "null_gift".
	 */
	public static String getGiftKey(String type) {
		return "cxxs_xs_temp".equals(type) ? type : type + "_gift";
	}

	/**
	 * 格式化数量数值
	 *
	 * @param quantity
	 * @param break1 是否加入千位分隔符
	 * @return
	 */
	public static String formatQuantityText(String quantity, boolean break1) {
		// Unparsable or null text is formatted as 0, with trailing zeros kept.
		return formatNumberFixed((StringUtils.toDouble(quantity, 0D) + ""), getDecimalMaxLength(), break1);
	}

	/**
	 * 格式化金额数值
	 *
	 * @param quantity
	 * @param break1 是否加入千位分隔符
	 * @return
	 */
	public static String formatAmountText(String quantity, boolean break1) {
		// Uses the amount decimals rather than the quantity decimals, so "12.5" with a limit of 2
		// gives "12.50".
		return formatNumberFixed((StringUtils.toDouble(quantity, 0D) + ""), getAmountDecimalMaxLength(),
			break1);
	}

	/**
	 * 合计
	 *
	 * @param data
	 * @return
	 */
	public static String buildPriceSummary(List<? extends CartItem> data) {
		// Does not split into units and keeps trailing zeros.
		return buildPriceSummary(data, false);
	}

	public static String buildPriceSummary(List<? extends CartItem> data, boolean break1) {
		return buildPriceSummary(data, break1, false);
	}

	/**
	 * 合计
	 *
	 * @param data
	 * @param break1 是否拆单位
	 * @param trimZeros 是否去掉小数末尾的零
	 * @return
	 */
	public static String buildPriceSummary(List<? extends CartItem> data, boolean break1,
		boolean trimZeros) {
		// Sums the quantities of the visible lines per unit name and writes each unit's total in
		// first-seen order. Example: lines of 2 box, 3 piece and 1 box give "3.00box3.00piece"
		// unsplit with 2 decimals. Any exception turns the whole result into "0".
		String text = "";
		LinkedHashMap<String, Double> result = new LinkedHashMap<String, Double>();
		if (data == null) return text;
		try {
			List<OfflineProduct> units = null;
			OfflineProduct topUnit = null;
			for (CartItem cartItem : data) {
				// Hidden lines are skipped. The flag goes through toBoolean with false as the
				// fallback passed.
				if (StringUtils.toBoolean(cartItem.isHidden(), false)) {
					continue;
				}
				if (break1) {
					units = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getUnits(cartItem.getProductId());
					topUnit = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(cartItem.getUnitId());
				}
				Double dataTemp = result.get(cartItem.getUnitName());
				// A unit's first entry is created only for a positive quantity. Once it exists,
				// later lines add their quantity whatever its sign.
				if (dataTemp == null) {
					if (StringUtils.toDouble(cartItem.getQuantity(), 0) > 0) {
						result.put(cartItem.getUnitName(), cartItem.getQuantity());
					}
				} else {
					result.put(cartItem.getUnitName(),
						dataTemp + StringUtils.toDouble(cartItem.getQuantity(), 0));
				}
			}
			for (String key : result.keySet()) {
				Double qty = result.get(key);
				// The split branch runs only when break1 is set and a unit list was loaded. It
				// converts by the top unit's rate and splits with the same whole-share and
				// remainder rule as formatItemQuantityOfType.
				if (break1 && units != null && units.size() > 0) {
					double val = StringUtils.toDouble(qty, 0D) * (topUnit == null ? 1 : StringUtils.toDouble(topUnit.getRate(), 1.0));
					for (int i = 0; i < units.size(); i++) {
						OfflineProduct unit = units.get(i);
						if (units.size() - 1 == i && val != 0) {
							// trimZeros chooses formatNumber, which strips trailing zeros, over
							// formatNumberFixed, which keeps them.
							if (trimZeros) {
								text += formatNumber(val + "", getDecimalMaxLength(), true) + unit.getUnitName();
							} else {
								text += formatNumberFixed(val + "", getDecimalMaxLength(), true) + unit.getUnitName();
							}
						} else {
							int data2 = (int) (val / unit.getRate());
							if (Math.abs(data2) > 0) {
								val -= data2 * (unit.getRate());
								text += data2 + unit.getUnitName();
							}
						}
					}
				} else {
					if (trimZeros) {
						text += formatNumber(qty + "", getDecimalMaxLength(), true) + key;
					} else {
						text += formatNumberFixed(qty + "", getDecimalMaxLength(), true) + key;
					}
				}
			}
		} catch (Exception e) {
			text = "0";
		}
		return text;
	}

	/**
	 * 根据产品id查询缓存
	 *
	 * @param productId
	 * @return
	 */
	public static List<CartItem> queryCacheItems(String productId) {
		// An empty id returns null without touching the cache.
		if (StringUtils.isEmpty(productId)) return null;

		return JxcCacheManager.getInstance(ExmobiApp.getInstance()).loadPdCaches(productId);
	}

	/**
	 * 查询商品可销售数量
	 *
	 * @param productId
	 * @param custmerId
	 * @param listener
	 */
	public static void queryPriceByCodeDefault(Context context, String productId, String custmerId,
		OnTextListener listener) {
		// Uses available stock.
		queryPriceByCode(context, productId, custmerId, listener, true);
	}

	/**
	 * 查询商品可销售数量
	 *
	 * @param context
	 * @param productId
	 * @param custmerId
	 * @param listener
	 * @param useAvailableStock 是否使用可销售库存（否则使用总库存）
	 */
	public static void queryPriceByCode(Context context, String productId, String custmerId,
		OnTextListener listener, boolean useAvailableStock) {
		// An empty product id returns without starting a request or calling the listener. The
		// request runs on its own thread, and its result goes to the handler built here, which
		// holds the listener and the stock choice.
		if (StringUtils.isEmpty(productId)) return;

		StoreCountHandler resultHandler = new StoreCountHandler(context, listener, useAvailableStock);
		final String token = LoginConfig.getInstance().getToken(context);
		GetProdCanSaleCountRequest request = new GetProdCanSaleCountRequest(token, productId, custmerId);
		ProductRequestThread thread = new ProductRequestThread(resultHandler, request);
		thread.start();
	}

	/**
	 * 查询客户商品价格、库存
	 *
	 * @param context
	 * @param productId
	 * @param custmerId
	 * @param listener
	 */
	public static void queryCustomerPriceByCodeDefault(Context context, final String productId,
		String custmerId, OnTextListener listener) {
		// Uses available stock.
		queryCustomerPriceByCode(context, productId, custmerId, listener, true);
	}

	/**
	 * 查询客户商品价格、库存
	 *
	 * @param context
	 * @param productId
	 * @param custmerId
	 * @param listener
	 * @param useAvailableStock false 使用总库存
	 */
	public static void queryCustomerPriceByCode(Context context, final String productId,
		String custmerId, OnTextListener listener, boolean useAvailableStock) {
		// An empty customer id returns silently, without calling the listener.
		if (StringUtils.isEmpty(custmerId)) return;

		StockHandler resultHandler = new StockHandler(context, listener, useAvailableStock);
		final String token = LoginConfig.getInstance().getToken(context);
		GetStorehouseProdStockRequest request = new GetStorehouseProdStockRequest(token, productId,
			custmerId);
		ProductRequestThread thread = new ProductRequestThread(resultHandler, request);
		thread.start();
	}

	/**
	 * 查询客户商品价格
	 *
	 * @param context
	 * @param productId
	 * @param custmerId
	 * @param listener
	 */
	public static void queryCustomerPrice(Context context, String productId, String custmerId,
		OnTextListener listener) {
		// Unlike the other queries, an empty customer id is reported to the listener with a fixed
		// text before returning.
		if (StringUtils.isEmpty(custmerId)) {
			if (listener != null) listener.onSubmit("No cmId!");
			return;
		}

		ProductCacheHandler resultHandler = new ProductCacheHandler(context, listener);
		final String token = LoginConfig.getInstance().getToken(context);
		GetBookOrderListRequest request = new GetBookOrderListRequest(token, custmerId, productId);
		ProductRequestThread thread = new ProductRequestThread(resultHandler, request);
		thread.start();
	}

	/**
	 * 查询商品价格和库存
	 *
	 * @param context
	 * @param productCode 多个用逗号分隔
	 * @param customerCode
	 * @param type 页面类型,1-下单页面,2-特殊陈列销售和退货,3-商品及DMS订货
	 * @param listener
	 */
	public static void queryPriceByType(Context context, String productCode, String customerCode, ProductSelectManager.ProductPageType type, OnTextListener listener) {
		// Uses available stock and passes false for the stock, promo and extra-item flags.
		queryPriceByType(context, productCode, customerCode, type, listener, true, false,false, false);
	}

	/**
	 * 查询商品价格和库存
	 *
	 * @param context
	 * @param productCode 多个用逗号分隔
	 * @param customerCode
	 * @param type 页面类型,1-下单页面,2-特殊陈列销售和退货,3-商品及DMS订货
	 * @param listener
	 * @param useAvailableStock true：可销售库存  false：总库存
	 * @param queryDssProdStock 传给请求的库存查询标志
	 * @param includePromoItem 传给请求的促销商品标志
	 * @param includeCpddItem 传给请求的附加商品标志
	 */
	public static void queryPriceByType(Context context, String productCode, String customerCode, ProductSelectManager.ProductPageType type, OnTextListener listener,
										boolean useAvailableStock, boolean queryDssProdStock, boolean includePromoItem, boolean includeCpddItem) {
		PriceSaveHandler handler = new PriceSaveHandler(context, listener, useAvailableStock);
		final String token = LoginConfig.getInstance().getToken(context);
		String pageType = "";
		// ORDER maps to "1"; CXXS_XS, CXXS_TH and CXXS_DHH map to "2"; PRODUCT and DMS_ORDER map
		// to "3". Any value not listed leaves pageType empty.
		switch (type) {
		case ORDER:
			pageType = "1";
			break;
		case CXXS_XS:
		case CXXS_TH:
		case CXXS_DHH:
			pageType = "2";
			break;
		case PRODUCT:
		case DMS_ORDER:
			pageType = "3";
			break;
		}
		// Prints the start time, to the millisecond, to standard output before the request is
		// built.
		String time= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
		System.out.println("time========客户价格查询开始========="+time);
		GetCmProductsPriceRequest request = new GetCmProductsPriceRequest(token, productCode, customerCode,
				pageType, queryDssProdStock , includePromoItem, includeCpddItem);
		ProductRequestThread thread = new ProductRequestThread(handler, request);
		thread.start();
	}


	/**
	 * 发起商品目录请求
	 *
	 * @param listener
	 */
	public static void requestPriceSync(OnActionListener listener) {
		// onStart is called on the caller's thread before the request thread starts. Later
		// callbacks depend on the handler.
		OrderResultHandler handler = new OrderResultHandler(listener);
		if (listener != null) {
			listener.onStart();
		}

		final String token = LoginConfig.getInstance().getToken(ExmobiApp.getInstance());
		GetCatalogProductsRequest request = new GetCatalogProductsRequest(token);
		ProductRequestThread thread = new ProductRequestThread(handler, request);
		thread.start();
	}
	/**
	 * 发起添加收藏商品请求
	 *
	 * @param listener
	 */
	public static void requestPriceOfProduct(Product product, OnActionListener listener) {
		// A null product does nothing, and onStart is not called.
		if(product != null) {
			QueryResultHandler handler = new QueryResultHandler(listener);
			if (listener != null) {
				listener.onStart();
			}

			// Sends an add-collect request built from the product with the current login token.
			final String token = LoginConfig.getInstance().getToken(ExmobiApp.getInstance().getApplicationContext());
			AddCollectProductRequest request = new AddCollectProductRequest(token,product);
			ProductRequestThread thread = new ProductRequestThread(handler, request);
			thread.start();
		}
	}

	/**
	 * 自定义Toast
	 * @param text
	 * @param context
	 */
	public static void showToastMessage(String text, Context context) {
		// Always uses the short toast duration.
		CustomToast.showToast(context, text, Toast.LENGTH_SHORT);
	}
	/**
	 * 发起删除收藏商品请求
	 *
	 * @param id
	 * @param listener
	 */
	public static void requestProductByCode(String id, OnActionListener listener) {
		// An empty id returns before onStart is called.
		if (TextUtils.isEmpty(id)) {
			return;
		}

		DetailResultHandler handler = new DetailResultHandler(listener);
		if (listener != null) {
			listener.onStart();
		}

		final String token = LoginConfig.getInstance().getToken(ExmobiApp.getInstance()
			.getApplicationContext());
		// Sends a delete-collect request for the id with the current login token.
		DelCollectProductRequest request = new DelCollectProductRequest(token, id);
		ProductRequestThread thread = new ProductRequestThread(handler, request);
		thread.start();
	}

	/**
	 * 获取数量小数最大位参数
	 *
	 * @return
	 */
	public static int getDecimalMaxLength() {
		// Same lookup as getNumMaxLength but for "numDecimalMaxLength". The default of 2 is kept
		// when the params, the group or the key is missing, or when the value does not parse.
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(ExmobiApp.getInstance());
		int decimalMax = 2;
		if (params == null) {
			return decimalMax;
		}
		HashMap<String, String> paramSet = params.get("stdProductParam");
		if (paramSet == null)
			return decimalMax;

		String decimalMaxStr = paramSet.get("numDecimalMaxLength");
		try {
			decimalMax = Integer.parseInt(decimalMaxStr);
		} catch (Exception e) {
			FileLog.writeErrorLog("数量小数最大位参数异常，服务端获取参数为：" + decimalMaxStr);
		}

		return decimalMax;
	}

	/**
	 * 名称 规格 标签
	 *
	 * @param context
	 * @param item
	 * @param showLabels 是否显示标签
	 * @param useSimple 是否使用成规名
	 * @return
	 */
	public static SpannableStringBuilder buildItemLabelWithTags(Context context, ProductInfo item,
		boolean showLabels, boolean useSimple) {
		if (item == null) {
			return new SpannableStringBuilder("");
		}
		// The product is found, or built from the item, in the same way as in buildItemLabel, and
		// the same name and promo icons are added.
		Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(item.productId);
		if (product == null) {
			product = new Product(item);
			if (StringUtils.isEmpty(product.getName())) {
				return new SpannableStringBuilder("");
			}
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(StringUtils.isEmpty(Product.emptyIfNull(product.getAlias())) || !useSimple ? Product
			.emptyIfNull(product.getName()) : Product.emptyIfNull(product.getAlias()));
		builder.append("  ");
		builder.append(Product.emptyIfNull(product.getSpecText()));

		if (item.isPromo() != null) {
			if (item.isPromo()) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.icon_zeng);
			} else if (!StringUtils.isEmpty(item.getPromoFlag()) && !"-1".equals(item.getPromoFlag())) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.icon_cu);
			}
		}

		// Here the tags come from the bs and xp flags instead. A flag shows only when its text
		// form is "1", and the "" prefix makes a null flag read as "null".
		if (showLabels) {
			if (("1").equals("" + product.getBsFlag())) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_bs);
			}

			if (("1").equals("" + product.getXpFlag())) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_xp);
			}
		}
		if (builder.length() == 0) {
			builder.append(Product.emptyIfNull(product.getName()));
		}
		return builder;
	}

	/**
	 * 名称 规格 标签
	 *
	 * @param context
	 * @param product
	 * @param showLabels 是否显示标签
	 * @param useSimple 是否使用成规名
	 * @return
	 */
	public static SpannableStringBuilder buildProductLabelWithTags(Context context, Product product,
		boolean showLabels, boolean useSimple) {
		// There is no null check, so product must be non-null. No promo icons are added, only the
		// bs and xp tags.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(StringUtils.isEmpty(Product.emptyIfNull(product.getAlias())) || !useSimple ? Product.emptyIfNull(product
			.getName()) : Product.emptyIfNull(product.getAlias()));
		builder.append("  ");
		builder.append(Product.emptyIfNull(product.getSpecText()));
		if (showLabels) {
			if (("1").equals("" + product.getBsFlag())) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_bs);
			}

			if (("1").equals("" + product.getXpFlag())) {
				builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.label_xp);
			}
		}
		if (builder.length() == 0) {
			builder.append(Product.emptyIfNull(product.getName()));
		}
		return builder;
	}

	/**
	 * 获取单位对应key，用于价格页面显示
	 * @param data
	 * @param product
	 * @return
	 */
	public static String getUnitSuffix(CartItem data, Product product) {
		// Matches a sale price, prefers the default unit on the fallback path, and follows the
		// product's own price units.
		return getUnitSuffix(data, product, true);
	}

	/**
	 * 获取单位对应key，用于价格页面显示
	 * @param data
	 * @param product
	 * @param isSalePrice 是否是销售价格
	 * @return
	 */
	public static String getUnitSuffix(CartItem data, Product product, boolean isSalePrice) {
		return getUnitSuffix(data, product, isSalePrice, true);
	}

	/**
	 * 获取单位对应key，用于价格页面显示
	 * @param data
	 * @param product
	 * @param isSalePrice 是否是销售价格
	 * @param useDefaultUnit 是否使用默认的单位
	 * @return
	 */
	public static String getUnitSuffix(CartItem data, Product product, boolean isSalePrice,
		boolean useDefaultUnit) {
		return getUnitSuffix(data, product, isSalePrice, useDefaultUnit, true);
	}

	/**
	 * 获取单位对应key，用于价格页面显示
	 * @param data
	 * @param product
	 * @param isSalePrice 是否是销售价格
	 * @param useDefaultUnit 是否使用默认的单位
	 * @param useProdUnit 是否使用商品上的单位
	 * @return
	 */
	public static String getUnitSuffix(CartItem data, Product product, boolean isSalePrice,
		boolean useDefaultUnit, boolean useProdUnit) {
		// Takes the same branches as getItemPrice, so the unit names the source the price came
		// from. An override uses the line's unit, a product sale price uses the product unit, a
		// product list price uses the list unit name, and the fallback uses the default unit name
		// or the product unit.
		String unit = "";
		if (isSalePrice) {
			if (data != null && data.getOverridePrice() != null) {
				unit = data.getUnitName();
			} else {
				if (useProdUnit && product.getSalePrice() != null) {
					unit = product.getUnit();
				} else {
					unit = useDefaultUnit ? product.getDefaultUnitName() : product.getUnit();
				}
			}
		} else {
			if (data != null && data.getOverridePrice() != null) {
				unit = data.getUnitName();
			} else {
				if (useProdUnit && product.getListPrice() != null) {
					unit = product.getListUnitName();
				} else {
					unit = useDefaultUnit ? product.getDefaultUnitName() : product.getUnit();
				}
			}
		}
		// An empty unit gives "", otherwise a slash and the unit, such as "/box".
		return StringUtils.isEmpty(unit) ? "" : ("/" + unit);
	}

	/**
	 * 获取第二库存（所有单位转化处理）
	 *
	 * @param product
	 * @param break1
	 * @return
	 */
	public static String formatProductSecondaryStock(Product product, boolean break1) {
		return formatProductStockOfType(product, break1, 1);
	}

	/**
	 * 明细的第二数量（所有单位转化处理）
	 *
	 * @param data
	 * @param break1
	 * @return
	 */
	public static String formatItemSecondaryQuantity(CartItem data, boolean break1) {
		return formatItemQuantityOfType(data, break1, 1);
	}

	/**
	 * 明细的第三数量（所有单位转化处理）
	 *
	 * @param data
	 * @param break1
	 * @return
	 */
	public static String formatItemTertiaryQuantity(CartItem data, boolean break1) {
		return formatItemQuantityOfType(data, break1, 2);
	}

	/**
	 * 获取商品第三库存（所有单位转化处理）
	 *
	 * @param product
	 * @param break1
	 * @return
	 */
	public static String formatProductTertiaryStock(Product product, boolean break1) {
		return formatProductStockOfType(product, break1, 2);
	}

	/**
	 * 格式化单价
	 *
	 * @param price
	 * @param break1 是否加入千位分隔符
	 * @return
	 */
	public static String formatPrice(Double price, boolean break1) {
		// Null is formatted as 0 to the configured price decimals, keeping trailing zeros, such as
		// "0.00" with a limit of 2.
		return formatNumberFixed((StringUtils.toDouble(price, 0D) + ""),
			getPriceDecimalMaxLength(), break1);
	}

	/**
	 * 格式化金额
	 *
	 * @param amount
	 * @param break1 是否加入千位分隔符
	 * @return
	 */
	public static String formatAmount(Double amount, boolean break1) {
		return formatNumberFixed((StringUtils.toDouble(amount, 0D) + ""),
			getAmountDecimalMaxLength(), break1);
	}

	public static String formatTotalAmount(String cacheKey) {
		// Formats the cart total to the amount decimals with grouping, keeping trailing zeros.
		return formatNumberFixed(("" + calculateTotalAmount(cacheKey)),
			getAmountDecimalMaxLength(), true);
	}

	public static double calculateTotalAmount(String cacheKey) {
		// Adds up every non-gift line of the cart stored under cacheKey. A missing cart totals 0.
		List<CartItem> datas = JxcCacheManager.getInstance(ExmobiApp.getInstance()).loadPdCaches(
			cacheKey);
		double total = 0;
		if (datas != null) {
			for (CartItem cacheItem : datas) {
				if (cacheItem.isGift() != null && cacheItem.isGift()) {
					continue;
				}
				Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(
					cacheItem.getProductId());

				// A line whose product is not in the offline store uses its override price, with 0
				// as the fallback passed. Otherwise getItemPrice chooses the price.
				double price = product == null ? StringUtils.toDouble(cacheItem.getOverridePrice(), 0) :
					getItemPrice(cacheItem, product);
				// Each line is rounded to the amount decimals before it is added, so the total is
				// a sum of rounded line amounts. Example: 2 × 1.2345 = 2.469, which adds 2.47 at 2
				// decimals. A null quantity counts as 0.
				total += roundDouble((cacheItem.getQuantity() == null ? 0 : cacheItem.getQuantity()) *
					price, getAmountDecimalMaxLength());
			}
		}
		return total;
	}

	/**
	 * 获取单价整数最大位参数
	 *
	 * @return
	 */
	public static int getPriceMaxLength() {
		// The integer-digit limit for prices, read from "priceMaxLength" with the same defaulting
		// and logging as the other limits.
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(ExmobiApp.getInstance());
		int numMax = 2;
		if (params == null) {
			return numMax;
		}
		HashMap<String, String> paramSet = params.get("stdProductParam");
		if (paramSet == null)
			return numMax;

		String priceMaxStr = paramSet.get("priceMaxLength");
		try {
			numMax = Integer.parseInt(priceMaxStr);
		} catch (Exception e) {
			FileLog.writeErrorLog("单价整数最大位参数异常，服务端获取参数为：" + priceMaxStr);
		}

		return numMax;
	}

	/**
	 * 获取单价小数最大位参数
	 *
	 * @return
	 */
	public static int getPriceDecimalMaxLength() {
		// The price decimal limit, from "priceDecimalMaxLength". It is used by formatPrice,
		// getFormatScale and getMaxPrice.
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(ExmobiApp.getInstance());
		int decimalMax = 2;
		if (params == null) {
			return decimalMax;
		}
		HashMap<String, String> paramSet = params.get("stdProductParam");
		if (paramSet == null)
			return decimalMax;

		String decimalMaxStr = paramSet.get("priceDecimalMaxLength");
		try {
			decimalMax = Integer.parseInt(decimalMaxStr);
		} catch (Exception e) {
			FileLog.writeErrorLog("单价小数最大位参数异常，服务端获取参数为：" + decimalMaxStr);
		}

		return decimalMax;
	}

	/**
	 * 获取金额整数最大位参数
	 *
	 * @return
	 */
	public static int getAmountMaxLength() {
		// The integer-digit limit for amounts, from "amountMaxLength".
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(ExmobiApp.getInstance());
		int numMax = 2;
		if (params == null) {
			return numMax;
		}
		HashMap<String, String> paramSet = params.get("stdProductParam");
		if (paramSet == null)
			return numMax;

		String amountMaxStr = paramSet.get("amountMaxLength");
		try {
			numMax = Integer.parseInt(amountMaxStr);
		} catch (Exception e) {
			FileLog.writeErrorLog("金额整数最大位参数异常，服务端获取参数为：" + amountMaxStr);
		}

		return numMax;
	}

	/**
	 * 获取金额小数最大位参数
	 *
	 * @return
	 */
	public static int getAmountDecimalMaxLength() {
		// The amount decimal limit, from "amountDecimalMaxLength". It sets the rounding in
		// calculateTotalAmount and the digits in formatAmount.
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(ExmobiApp.getInstance());
		int decimalMax = 2;
		if (params == null) {
			return decimalMax;
		}
		HashMap<String, String> paramSet = params.get("stdProductParam");
		if (paramSet == null)
			return decimalMax;

		String decimalMaxStr = paramSet.get("amountDecimalMaxLength");
		try {
			decimalMax = Integer.parseInt(decimalMaxStr);
		} catch (Exception e) {
			FileLog.writeErrorLog("金额小数最大位参数异常，服务端获取参数为：" + decimalMaxStr);
		}

		return decimalMax;
	}

	/**
	 * 获取数量最大值
	 *
	 * @return
	 */
	public static double getMaxQuantity() {
		// Builds the largest value the limits allow as a string of nines. Example: 5 integer
		// digits and 2 decimals give "99999.99". With 0 decimals no point is added, so the default
		// limits give 99.99, or 99 with 0 decimals.
		String maxNum = "";
		for (int i = 0; i < getNumMaxLength(); i++) {
			maxNum = maxNum + "9";
		}

		if (getDecimalMaxLength() > 0) {
			maxNum = maxNum + ".";
			for (int i = 0; i < getDecimalMaxLength(); i++) {
				maxNum = maxNum + "9";
			}
		}
		return StringUtils.toDouble(maxNum, 0);
	}

	/**
	 * 获取单价最大值
	 *
	 * @return
	 */
	public static double getMaxPrice() {
		// The same nines construction with the price limits.
		String maxNum = "";
		for (int i = 0; i < getPriceMaxLength(); i++) {
			maxNum = maxNum + "9";
		}

		if (getPriceDecimalMaxLength() > 0) {
			maxNum = maxNum + ".";
			for (int i = 0; i < getPriceDecimalMaxLength(); i++) {
				maxNum = maxNum + "9";
			}
		}
		return StringUtils.toDouble(maxNum, 0);
	}

	/**
	 * 获取金额最大值
	 *
	 * @return
	 */
	public static double getMaxAmount() {
		// The same nines construction with the amount limits.
		String maxNum = "";
		for (int i = 0; i < getAmountMaxLength(); i++) {
			maxNum = maxNum + "9";
		}

		if (getAmountDecimalMaxLength() > 0) {
			maxNum = maxNum + ".";
			for (int i = 0; i < getAmountDecimalMaxLength(); i++) {
				maxNum = maxNum + "9";
			}
		}
		return StringUtils.toDouble(maxNum, 0);
	}

	/**
	 * 读取 productUnitMode 参数
	 *
	 * @return 参数为 "1" 或未配置时为 true
	 */
	public static boolean isProductUnitMode() {
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(
			ExmobiApp.getInstance());
		// Missing params, a missing group or a missing key all count as on. A present key is on
		// only when its value is exactly "1".
		HashMap<String, String> stdParams = params == null ? null : params.get("stdProductParam");
		if (stdParams == null || !stdParams.containsKey("productUnitMode")) {
			return true;
		}
		return "1".equals(stdParams.get("productUnitMode"));
	}

	/**
	 * 获取数量弹出框商品排序模式
	 *
	 * @return 未配置时为 "1"
	 */
	public static String getProdDlgSelSortMode() {
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(
			ExmobiApp.getInstance());
		// When the key is present its value is returned as stored, which may be null. "1" is
		// returned only when the key or its group is absent.
		HashMap<String, String> stdParams = params == null ? null : params.get("stdProductParam");
		if (stdParams == null || !stdParams.containsKey("prodDlgSelSortMode")) {
			return "1";
		}
		return stdParams.get("prodDlgSelSortMode");
	}


	/**
	 * 精确到指定精度(强制保留指定小数位,末位存在小数部分为0时会补0，即：1.00)
	 *
	 * @param str
	 * @param length
	 * @param grouping 是否加入千位分隔符
	 * @return
	 */
	public static String formatNumberFixed(String str, int length, boolean grouping) {
		try {
			// Same parsing and rounding as formatNumber, but the zeros are kept. Example: "1.5" at
			// 2 decimals gives "1.50", and 1234.5 with grouping gives "1,234.50". Unparsable text
			// is returned unchanged.
			BigDecimal b = new BigDecimal(str);
			// A negative length falls back to 2 decimals.
			if (length < 0) {
				length = 2;
			}
			double f1 = b.setScale(length, RoundingMode.HALF_UP).doubleValue();
			if (grouping) {
				str = String.format(Locale.CHINA, "%1$," + '.' + length + 'f', f1);
			} else {
				str = String.format(Locale.CHINA, "%1$." + length + 'f', f1);
			}
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 产品数量检查
	 * @param data
	 * @param products
	 * @return true：数量没问题，false：问题数据会弹框提示
	 */
	public static boolean checkOverLimit(List<? extends CartItem> data, List<ProductInfo> products) {
		// Returns false for a null or empty list. It also returns false as soon as a line's
		// product code matches no product in the list, without showing a message.
		boolean isOk = false;

		//校验产品数量
		if (data != null && data.size() != 0) {
			int num = 0;
			String first = "";
			for (CartItem item : data) {
				// 在传入商品列表中查询，查不到则校验失败
				ProductInfo mProduct = null;
				if (products != null) {
					for (ProductInfo product2 : products) {
						// Lines are matched by comparing each product's id with the line's product
						// code. A product with a null id would throw here.
						if (product2.getProductId().equals(item.getProductCode())) {
							mProduct = product2;
							break;
						}
					}
				}
				if (mProduct == null) {
					return isOk;
				}

				OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(item.getUnitId());
				// 数量超过商品限制值
				if (StringUtils.toDouble(item.getQuantity(), 0) > StringUtils.toDouble(mProduct.shelfLife, 0)) {
					num++;
					// The message is built from the first failing product's id, not its name, plus
					// the failure count when more than one fails. It is shown as a toast before
					// returning false.
					first = StringUtils.isEmpty(first) ? mProduct.productId : first;
				}
			}
			if (!StringUtils.isEmpty(first)) {
				String tips = "";
				if (num > 1) {
					tips = String.format(ExmobiApp.getInstance().getString(R.string.num_check_tips_28), first,
						num + "");
				} else {
					tips = String.format(ExmobiApp.getInstance().getString(R.string.num_check_tips_29), first);
				}
				showToastMessage(tips,
					ExmobiApp.getInstance());
				return isOk;
			}
			isOk = true;
		}
		return isOk;
	}

	// ---- The same settings and helpers under the names the screens use ----

	// ---- The car-sale stock texts, as the car-sale lists and the stock count name them ----

	/**
	 * The count in the given part of a product's count info ("id|stock|returned|exchanged", see
	 * Product.getCountInfo), split over the product's units when break1; "" for no count.
	 */
	private static String formatCountPart(String countInfo, int part, boolean break1) {
		// A null text gives no parts. split drops trailing empty fields, so "P1|5||" has only two
		// parts, and parts 2 and 3 come out "".
		String[] parts = countInfo == null ? new String[0] : countInfo.split("\\|");
		if (parts.length <= part) {
			return "";
		}
		// A zero or unparsable count gives "". Otherwise the count is formatted against the
		// product id in the first field. Example: "P1|24|0|3", part 1, formats 24 for product
		// "P1".
		double count = StringUtils.toDouble(parts[part], 0d);
		return count == 0 ? "" : formatQuantityByUnits(parts[0], count, break1);
	}

	/** 车存数量 */
	public static String formatStockCount(String countInfo, boolean break1) {
		// Takes the first count field after the id.
		return formatCountPart(countInfo, 1, break1);
	}

	/** 退货数量 */
	public static String formatReturnCount(String countInfo, boolean break1) {
		return formatCountPart(countInfo, 2, break1);
	}

	/** 换货数量 */
	public static String formatChangeCount(String countInfo, boolean break1) {
		return formatCountPart(countInfo, 3, break1);
	}

	/** The returned count of the product in the offline store. */
	public static String getReturnText(String productId, boolean break1) {
		Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(productId);
		// An unknown product gives "". A null return count is formatted as 0, and with break1 a
		// zero split result is "".
		return product == null ? "" : formatQuantityByUnits(productId, StringUtils.toDouble(product.getReturnCount(), 0d), break1);
	}

	/** The exchanged count of the product in the offline store. */
	public static String getChangeText(String productId, boolean break1) {
		Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(productId);
		// Formats the exchanged count the same way.
		return product == null ? "" : formatQuantityByUnits(productId, StringUtils.toDouble(product.getChangeCount(), 0d), break1);
	}

	/** 账面数：车存 / 退货 / 换货 */
	public static String getZcBookPrice(Product product, boolean break1) {
		// Takes the product's ZcStock value as a quantity. The product must be non-null.
		return formatQuantityByUnits(product.getId(), StringUtils.toDouble(product.getZcStock(), 0d), break1);
	}

	public static String getThBookPrice(Product product, boolean break1) {
		// Takes the product's ThStock value the same way.
		return formatQuantityByUnits(product.getId(), StringUtils.toDouble(product.getThStock(), 0d), break1);
	}

	public static String getHhBookPrice(Product product, boolean break1) {
		// Takes the product's HhStock value the same way.
		return formatQuantityByUnits(product.getId(), StringUtils.toDouble(product.getHhStock(), 0d), break1);
	}

	/** 实盘数 of a stock-count line (kept in its real price field). */
	public static String getRealValue(CartItem item, boolean break1) {
		// Reads the count from the line's real price field, with 0 as the fallback passed, and
		// sets showUnitOnZero, so a split zero reads "0" plus the top unit's name.
		return formatQuantityWithUnit(item.getProductId(), StringUtils.toDouble(item.getRealPrice(), 0d), break1, true);
	}

	/** 盘盈/盘亏 quantity of a product. */
	public static String formatDiffAmount(String productId, double diff, boolean break1) {
		// The difference is formatted as a signed quantity. The split's truncation toward zero
		// keeps negative shares negative.
		return formatQuantityByUnits(productId, diff, break1);
	}

	/** A number as it is put in an input box, to the given decimals. */
	public static String formatInput(String str, int length, boolean grouping) {
		// Rounds and strips trailing zeros, for example "3.10" at 2 decimals becomes "3.1".
		return formatNumber(str, length, grouping);
	}

	/** An amount given as text, to the given decimals (the order detail's total). */
	public static String formatPrice(String str, int length, boolean grouping) {
		// This String overload strips trailing zeros, unlike formatPrice(Double, boolean), which
		// keeps them.
		return formatNumber(str, length, grouping);
	}

	public static String formatValue(String str, int length, boolean grouping) {
		// Another name for formatNumber.
		return formatNumber(str, length, grouping);
	}

	/** The stock of a product (all its units), to the given decimals. */
	public static String formatStock(String productId, int length) {
		Product product = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getProductById(productId);
		// Rounds the product's total stock number and strips trailing zeros, without grouping and
		// without unit names. An unknown product gives "".
		return product == null ? "" : formatNumber(String.valueOf(StringUtils.toDouble(product.getStock(), 0)), length, false);
	}

	/** 精确到指定精度 */
	public static String formatDecimal(String str, int length, boolean grouping) {
		// Another name for formatNumber.
		return formatNumber(str, length, grouping);
	}

	/** 单价小数位 */
	public static int getPriceScale() {
		// Each of the getters down to getPriceDigits returns the same configured price decimal
		// limit.
		return getPriceDecimalMaxLength();
	}

	public static int getPricePrecision() {
		return getPriceDecimalMaxLength();
	}

	public static int getPriceDecimals() {
		return getPriceDecimalMaxLength();
	}

	public static int getPriceDecimalPlaces() {
		return getPriceDecimalMaxLength();
	}

	public static int getPriceDecimalLength() {
		return getPriceDecimalMaxLength();
	}

	public static int getPriceDigits() {
		return getPriceDecimalMaxLength();
	}

	/** 单价整数位 */
	public static int getPriceMaxDigits() {
		// The integer-digit limit for prices.
		return getPriceMaxLength();
	}

	/** 金额小数位 */
	public static int getAmountScale() {
		// Each of the getters down to getAmountDigits returns the same configured amount decimal
		// limit.
		return getAmountDecimalMaxLength();
	}

	public static int getAmountPrecision() {
		return getAmountDecimalMaxLength();
	}

	public static int getMoneyScale() {
		return getAmountDecimalMaxLength();
	}

	public static int getAmountDecimals() {
		return getAmountDecimalMaxLength();
	}

	public static int getAmountDecimalLength() {
		return getAmountDecimalMaxLength();
	}

	public static int getAmountDigits() {
		return getAmountDecimalMaxLength();
	}

	/** 金额整数位 */
	public static int getAmountMaxDigits() {
		// The integer-digit limit for amounts.
		return getAmountMaxLength();
	}

	/** 数量小数位 */
	public static int getCountScale() {
		// Each of the getters down to getStockDigits returns the quantity decimal limit, which the
		// stock formatters also use.
		return getDecimalMaxLength();
	}

	public static int getQuantityPrecision() {
		return getDecimalMaxLength();
	}

	public static int getCountDigits() {
		return getDecimalMaxLength();
	}

	public static int getCountDecimalMaxLength() {
		return getDecimalMaxLength();
	}

	public static int getNumberScale() {
		return getDecimalMaxLength();
	}

	public static int getStockDigits() {
		return getDecimalMaxLength();
	}

	/** 数量整数位 */
	public static int getMaxInputLength() {
		// Both of these return the integer-digit limit for quantities.
		return getNumMaxLength();
	}

	public static int getInputLimit() {
		return getNumMaxLength();
	}

	/** 数量最大值 */
	public static double getMaxCount() {
		// Both of these return the largest allowed quantity.
		return getMaxQuantity();
	}

	public static double getInputMaxValue() {
		return getMaxQuantity();
	}

	/** Whether stock is shown split into the product's units. */
	public static boolean getStockUnitType() {
		// Returns the productUnitMode setting, which is on when the setting is absent.
		return isProductUnitMode();
	}

	/** The lines of a cart (by its key). */
	public static List<CartItem> getCartItems(String cacheKey) {
		// Unlike queryCacheItems, an empty key is passed straight to the cache manager.
		return JxcCacheManager.getInstance(ExmobiApp.getInstance()).loadPdCaches(cacheKey);
	}

	/** The amount of a cart (by its key), gift lines left out. */
	public static double getCartTotal(String cacheKey) {
		// getCartTotal, getTotalAmount and getCartTotalAmount all return the same unrounded sum of
		// rounded line amounts.
		return calculateTotalAmount(cacheKey);
	}

	public static double getTotalAmount(String cacheKey) {
		return calculateTotalAmount(cacheKey);
	}

	public static double getCartTotalAmount(String cacheKey) {
		return calculateTotalAmount(cacheKey);
	}

	/** The largest amount a cart may come to. */
	public static double getMaxCartAmount() {
		// Built from the amount digit limits.
		return getMaxAmount();
	}

	public static String getFormattedTotalPrice(String cacheKey) {
		// The grouped total text, with the amount decimals kept.
		return formatTotalAmount(cacheKey);
	}

	/** 明细数量（所有单位转化处理） */
	public static String formatItemCount(CartItem data, boolean break1) {
		// Formats the main quantity, split when break1 is set.
		return formatItemQuantity(data, break1);
	}

	/** 商品名称 规格 标签 */
	public static SpannableStringBuilder getDisplayName(Context context, Product product, boolean showLabels, boolean useSimple) {
		// getDisplayName, getProductTitle and buildProductNameText all build the same spannable
		// name, spec and four-flag title.
		return buildProductNameLabel(context, product, showLabels, useSimple);
	}

	public static SpannableStringBuilder getProductTitle(Context context, Product product, boolean showLabels, boolean useSimple) {
		return buildProductNameLabel(context, product, showLabels, useSimple);
	}

	public static SpannableStringBuilder buildProductNameText(Context context, Product product, boolean showLabels, boolean useSimple) {
		return buildProductNameLabel(context, product, showLabels, useSimple);
	}

	public static String getProductName(Context context, ProductCacheDetail detail, boolean showLabels) {
		// toString keeps only the characters, so the icons appended as spans are not carried as
		// images in the returned text.
		return buildProductLabel(context, detail, showLabels).toString();
	}

	/** 查询仓库商品库存 */
	public static void queryStockByCode(Context context, String productId, String storehouseId, OnTextListener listener) {
		// The storehouse id is passed in the customer id position, so an empty id returns without
		// a request. Available stock is used.
		queryCustomerPriceByCodeDefault(context, productId, storehouseId, listener);
	}

	public static void queryInventory(Context context, String productId, String warehouseId, OnTextListener listener) {
		// The warehouse id is passed in the customer id position, the same as queryStockByCode.
		queryCustomerPriceByCodeDefault(context, productId, warehouseId, listener);
	}

	/** 查询客户商品价格 (for the order page) */
	public static void loadCustomerPrice(Context context, String productCode, String customerId, OnTextListener listener) {
		// Uses the order page type, so pageType "1" is sent along with available stock and all
		// three request flags false.
		queryPriceByType(context, productCode, customerId, ProductSelectManager.ProductPageType.ORDER, listener);
	}
}
