/*
 * Binds a stock-entry list in which each product row holds one CountView per unit, each tied to a
 * cart entry found by product id and unit id. A row shows either every unit or only the selected
 * unit. expandedIds and collapsedIds keep the user's choice per product across rebinds, and
 * ProductStoreExpandToggleListener switches between the two views by way of the arrow's tag.
 * storeCountMap, set from outside, supplies the last reported stock line shown above the counts.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 库存商品列表适配器
 */
public class ProductStoreAdapter extends BaseDmsProductAdapter {
	/**
	 * Product ids the user expanded or collapsed by hand; bindView checks collapsedIds before
	 * anything else.
	 */
	List<String> expandedIds = new ArrayList<String>();
	List<String> collapsedIds = new ArrayList<String>();

	public ProductStoreAdapter(Context pContext, List<Product> pList) {
		super(pContext, pList);
	}

	private HashMap<String, List<ProductInfo>> storeCountMap;

	private String buildStoreCountText(String pdId) {
		// Returns an empty string when no map is set or the product has no entry, so the text view
		// is cleared on recycled rows.
		if (storeCountMap != null && storeCountMap.containsKey(pdId)) {
			String countText = "";
			List<ProductInfo> cuntInfos = storeCountMap.get(pdId);
			countText = getContext().getString(R.string.last_report_store_count);
			countText += ProductPriceHelper.buildPriceSummary(cuntInfos);
			return countText;
		}
		return "";
	}

	/**
	 * 展开显示所有条目
	 */
	void showAllCounts(LinearLayout llCount, ImageView ivArrow) {
		// The tag is read by ProductStoreExpandToggleListener to pick the next action, so it must change
		// together with the arrow image.
		ivArrow.setTag("open");
		ivArrow.setImageResource(R.drawable.arrow_circle_t);
		/* 根据产品对象显示条目 */
		for (int i = 0; i < llCount.getChildCount(); i++) {
			View child = llCount.getChildAt(i);
			if (child instanceof CountView) {
				child.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 收起只显示单位所在内容
	 */
	void showCountsForUnit(LinearLayout llCount, String selectedUnitId, ImageView ivArrow) {
		ivArrow.setTag("close");
		ivArrow.setImageResource(R.drawable.arrow_circle_b);
		/* 根据产品对象显示条目 */
		for (int i = 0; i < llCount.getChildCount(); i++) {
			View child = llCount.getChildAt(i);
			if (child instanceof CountView) {
				OfflineProduct unit = ((CountView) child).getUnit();
				// Both ids are turned into strings before comparing, so ids of different types
				// with the same text match, and a null on either side reads as "null". A CountView
				// without a unit is always hidden.
				if (unit != null && (selectedUnitId + "").equals("" + unit.getUnitId())) {
					child.setVisibility(View.VISIBLE);
				} else {
					child.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.select_pd_item_store_dms;
	}

	@Override
	public View bindView(final int position, final View pConvertView, ViewGroup pParent,
			BaseListAdapter.ViewHolder pHolder) {
		ImageView ivProductImage = (ImageView) pHolder.findView(pConvertView, R.id.ivProductImage);
		TextView tvProductName = (TextView) pHolder.findView(pConvertView, R.id.tvProductName);
		TextView tvLastCount = (TextView) pHolder.findView(pConvertView, R.id.tvLastCount);
		LinearLayout llCount = (LinearLayout) pHolder.findView(pConvertView, R.id.llCount);
		ImageView ivArrow = (ImageView) pHolder.findView(pConvertView, R.id.ivArrow);

		final Product product = products.get(position);

		ivProductImage.setTag(product);
		ivProductImage.setOnClickListener(new ProductStoreImageClickListener(this, ivProductImage));

		if (product.getImageUrl() != null && !"".equals(product.getImageUrl())) {
			String[] iamges = product.getImageUrl().split(",");
			if (iamges.length > 0) {
				String image = iamges[0];
				int index = image.lastIndexOf('.');
				StringBuilder sbImage = new StringBuilder(image);
				// Puts "_small" before the last dot, e.g. "a/b.jpg" becomes "a/b_small.jpg"; a
				// name with no dot keeps the full picture.
				if (index >= 0) {
					sbImage.insert(index, "_small");
				}
				image = LoginConfig.getInstance().resolveUrl(getContext(), sbImage.toString());
			    ImageLoader.getInstance(getContext()).loadImageOrFile(image).into(ivProductImage);
			}
		} else {
			ivProductImage.setImageResource(R.drawable.order_product_no_pic);
		}

		tvProductName.setText(ProductPriceHelper.buildProductNameLabel(getContext(), product,
				true, true));
		tvLastCount.setText(buildStoreCountText(product.getProductId()));

		// Count views are rebuilt on every bind, so the old ones from the recycled row are removed
		// first.
		llCount.removeAllViews();

		/* 根据产品对象加载条目 */
		List<OfflineProduct> unitList = OfflineProductStore.getInstance(getContext()).getUnits(
				product.getProductId());

		// Reset on each bind, so the collapsed view always shows the default unit rather than one
		// picked earlier.
		product.selectedUnitId = OfflineProductStore.getInstance(getContext()).getDefaultUnit(product.getProductId()).getUnitId(); // 收起时留默认单位

		// The arrow appears only with two or more units; INVISIBLE keeps its space in the layout.
		if (unitList != null && unitList.size() > 1) {
			ivArrow.setVisibility(View.VISIBLE);
		} else {
			ivArrow.setVisibility(View.INVISIBLE);
		}

		// This tag is only a start value; showAllCounts or showCountsForUnit at the end of
		// bindView sets the final one.
		ivArrow.setTag("open");
		ivArrow.setOnClickListener(new ProductStoreExpandToggleListener(this, llCount, ivArrow, product));

		OfflineProduct unit = null;
		CartItem cache = null;

		// Counts the units that already have a cart entry for this product.
		int countEmptyCount = 0;

		/* 根据产品对象加载条目 */
		LinearLayout.LayoutParams lpFW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpFW.setMargins(0, 0, 0, StringUtils.dpToPx(getContext(), 6));
		for (int i = 0; unitList != null && i < unitList.size(); i++) {
			unit = unitList.get(i);
			
			cache = findCacheByKey(product.getProductId(), unit.getUnitId());

			CountView countView = new CountView(getContext());
			// ProductStoreCountListener reads the product id back from this tag.
			countView.setTag(product.getProductId());
			countView.setUnit(unit);
			
			countView.setUnitButtonShown(false);
			countView.setMinCount(0);
			
			if (cache != null) {
				countEmptyCount++;
				// The cached count is parsed with 0 as fallback and reformatted to the count
				// decimal limit, so a missing value shows as a formatted zero.
				countView.setCount(ProductPriceHelper.formatNumber(StringUtils.parseDoubleOr(cache.getCount(), 0.0d) + "",
						ProductPriceHelper.getCountDecimalMaxLength(), false));
			}

			countView.setDataListener(new ProductStoreCountListener(this, product));

			llCount.addView(countView, lpFW);
		}

		// The rules apply in this order. A manual collapse wins; then two or more cached units, or
		// a manual expand, open all units; otherwise only the default unit shows. For example, a
		// product with entries for two units and no manual choice opens expanded.
		if (collapsedIds.contains(product.getProductId())) {
			showCountsForUnit(llCount, product.getSelectedUnitId(), ivArrow);
		} else if (countEmptyCount >= 2 || expandedIds.contains(product.getProductId())) {
			showAllCounts(llCount, ivArrow);
		} else {
			showCountsForUnit(llCount, product.getSelectedUnitId(), ivArrow);
		}

		return pConvertView;
	}

	public Product getProduct(int position) {
		return products.get(position);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The new map is used when rows are next bound; this setter does not refresh the list itself.
	 */
	public void setStoreCountMap(HashMap<String, List<ProductInfo>> storeCountMap) {
		this.storeCountMap = storeCountMap;
	}
}
