/*
 * Edits the gifts attached to the cart that JxcCacheManager stores under the "function" key.
 * loadGifts groups each promotion's gift items under a header with a CountView per gift; for
 * non-DMS orders it also lists the regular items as ProductSelectModifyViews. Saving writes the
 * gift items back, and for non-DMS orders replaces the regular items with those in localLayout
 * that have a positive quantity, then returns RESULT_OK. Intent extras "function", "cmId" and
 * "isDMSOrder" are read in onCreate before the views are built.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.base.db.jxccache.Promotion;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.ProductSelectModifyView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductGiftModifyDMSActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * Cache key for this cart; every JxcCacheManager read and write here passes it.
	 */
	private String function;
	/**
	 * Passed as the hint in the QueryConfig of each select view.
	 */
	private String cmId;

	/**
	 * Gift items from every stored promotion, written back on save; each CountView is tagged with
	 * one of these same CartItem objects.
	 */
	private List<CartItem> cartItems = new ArrayList<CartItem>();
	/**
	 * When true, the regular-item section and the add button are hidden, and regular items are
	 * neither loaded nor rewritten.
	 */
	private boolean dmsOrder = false;

	/**
	 * Receives one header view per promotion, each with its gifts nested inside.
	 */
	private LinearLayout autoLayout;
	/**
	 * Holds one ProductSelectModifyView per regular item; it is read back on save.
	 */
	LinearLayout localLayout;

	private void initViews() {
		((TextView)findViewById(R.id.order_topbar_tv_center)).setText(getString(R.string.modify_gift));
		findViewById(R.id.order_topbar_tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.order_topbar_tv_right).setOnClickListener(this);
		((TextView)findViewById(R.id.order_topbar_tv_right)).setText(getString(R.string.save));
		findViewById(R.id.btnAdd).setOnClickListener(new AddGiftClickListener(this));

		autoLayout = (LinearLayout) findViewById(R.id.llAuto);
		localLayout = (LinearLayout) findViewById(R.id.llLocal);
	}
	
	/**
	 * Returns early when there are no selected caches for the function; regular items are loaded
	 * only for non-DMS orders.
	 */
	private void loadGifts() {
		List<CartItem> pdCaches = JxcCacheManager.getInstance(mContext).loadSelectedPdCaches(
				function);
		if (pdCaches == null || pdCaches.size() < 1) {
			return;
		}
		
		LinkedList<String> promotionCodes = JxcCacheManager.getInstance(
				mContext).loadPromotionCodes(function);
		List<CartItem> pdCaches2 = null;
		if (!dmsOrder) {
			// 加载常规item
			pdCaches2 = JxcCacheManager.getInstance(mContext)
					.loadPdCachesWithoutDesc(function);
		}
		if (promotionCodes != null && promotionCodes.size() > 0) {
			for (int i = 0; i < promotionCodes.size(); i++) {//促销
				Promotion promotion = JxcCacheManager.getInstance(
						mContext).loadPromotion(promotionCodes.get(i));

				// A code with no stored promotion is skipped, so its gifts are neither shown nor
				// added to cartItems.
				if (promotion == null) {
					continue;
				}

				List<CartItem> giftItems = JxcCacheManager
						.getInstance(mContext)
						.loadPdCachesFiltered(
								function,
								promotionCodes.get(i));
				// All of the promotion's items are added, including ones skipped for display below
				// (unknown product or deleted), so save writes them back unchanged.
				cartItems.addAll(giftItems);

				View titleView = View
						.inflate(mContext,
								R.layout.dms_modify_gift_item_promotion, null);
				titleView.setTag(promotion.getCode());
				TextView tvCXTitle = (TextView) titleView
						.findViewById(R.id.tvCXTitle);

				// 设置促销标题
				tvCXTitle.setText(promotion.getLabel());
				
				// 设置促销结束时间
				TextView tvCXEndTime = (TextView) titleView
						.findViewById(R.id.tvCXEndTime);
				tvCXEndTime.setText(getString(R.string.end_time) + promotion.getEndTime());

				titleView.setOnClickListener(new GiftDetailClickListener(this));

				LinearLayout giftsLayout = (LinearLayout) titleView
						.findViewById(R.id.giftsll);
				
				View line = titleView.findViewById(R.id.line);
				
				// The separator is hidden under the header for the last promotion code.
				if(i== promotionCodes.size()-1){
					line.setVisibility(View.GONE);
				}

				// 添加标题后在添加赠品内容
				for (int j = 0; j < giftItems.size(); j++) {
					CartItem productDto = giftItems.get(j);
					Product pd = OfflineProductStore.getInstance(mContext)
							.getProductById(productDto.getProductCode());
					if (pd == null) {
						continue;
					}
					// The deleted flag is parsed as a boolean and defaults to false.
					if (StringUtils.toBoolean(productDto.getDeleted(), false)) {
						continue;
					}

					View giftView = View.inflate(mContext,
							R.layout.dms_modify_gift_item, null);
					TextView giftTitle = (TextView) giftView
							.findViewById(R.id.giftTitle);
					CountView countView = (CountView) giftView
							.findViewById(R.id.countView);
					countView.setTag(productDto);

					SpannableStringBuilder name = new SpannableStringBuilder();
					name.append(Product.emptyIfNull(pd.getName()));
					name.append("  ");
					name.append(Product.emptyIfNull(pd.getSpec()));

					giftTitle.setText(name);

					countView.setUnitButtonShown(false);
					countView.setUnitLabelVisible(true);

					// A one-off unit built from the item's unitId, used as both id and display
					// name, with rate 1.
					OfflineProduct unit = new OfflineProduct();
					unit.setUnitId(productDto.getUnitId());
					unit.setUnitName(productDto.getUnitId());
					unit.setRate(1d);
					countView.setUnit(unit);
					// The quantity is parsed to a double and back to text, so unparseable input
					// shows "0.0".
					countView.setCount(StringUtils.toDouble(
							productDto.getQuantity(), 0d)
							+ "");

					countView
							.setDataListener(new GiftCountViewListener(
									this));

					giftsLayout.addView(giftView);
				}

				autoLayout.addView(titleView);
			}
		}
		if (pdCaches2 != null && pdCaches2.size() > 0) {// 常规
			for (int i = 0; i < pdCaches2.size(); i++) {
				CartItem productDto = pdCaches2.get(i);
				Product pd = OfflineProductStore.getInstance(mContext)
						.getProductById(productDto.getProductCode());
				if (pd == null) {
					continue;
				}
				
				ProductSelectModifyView productView = createSelectView();
				productView.setProductInfo(productDto);
				localLayout.addView(productView);
			}
		}
	}


	/**
	 * 创建选择view
	 */
	final ProductSelectModifyView createSelectView() {

		final ProductSelectModifyView selectView = new ProductSelectModifyView(
				mContext, null);
		// 初始化，并传进参数用于产品请求
		QueryConfig config = new QueryConfig();
		config.sortOrder = ProductSelectManager.ProductPageType.PDSV;
		// 产品实现直接点击
		config.checkable = false;
		// 显示产品编码
		config.showCode = true;
		config.tag = "";
		config.hint = cmId;
		config.enableSearch = true;
		config.dataFilters.clear();
		config.visible = false;
		config.filter = new ProductQuery();
		// 设置多选
		config.multiSelect = true;
		// 设置显示活动信息
		config.showSpec = true;
		selectView.setParam(config);
		selectView
				.setOnDeleteListener(new GiftSelectRemoveListener(this));
		return selectView;
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.order_topbar_img_left:
			finish();
			break;
			
		case R.id.order_topbar_tv_right:
			// Gift items are persisted first, for both order types.
			JxcCacheManager.getInstance(mContext).updatePdCaches(cartItems);
			if(!dmsOrder){
				// Regular items are deleted and reinserted from the views; only items with
				// quantity above 0 survive, so "0" or a blank quantity drops the item.
				JxcCacheManager.getInstance(mContext).deletePdCachesWithoutDesc(function);
				for(int i=0;i<localLayout.getChildCount();i++){
					if(localLayout.getChildAt(i) instanceof ProductSelectModifyView){
						ProductSelectModifyView view = (ProductSelectModifyView)localLayout.getChildAt(i);
						CartItem item = view.getProductInfo();
						if(item!=null&& StringUtils.toDouble(item.getQuantity(), 0.0)>0){
							item.setFunction(function);
							item.setSelected(true);
							JxcCacheManager.getInstance(mContext).insertPdCache(item);
						}
					}
				}
			}
			// The result carries no data; the caller reads the updated caches.
			setResult(Activity.RESULT_OK,null);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_gift_modify_dms);
		
		findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
		
		function = this.getIntent().getStringExtra("function");
		cmId = getIntent().getStringExtra("cmId");
		dmsOrder = this.getIntent().getBooleanExtra("isDMSOrder", false);
		// For DMS orders the divider, the regular list and the add row are hidden before the views
		// are bound.
		if(dmsOrder){
			findViewById(R.id.divider).setVisibility(View.GONE);
			findViewById(R.id.llLocal).setVisibility(View.GONE);
			findViewById(R.id.llAdd).setVisibility(View.GONE);
		}
		
		
		// Views must be resolved before loadGifts adds rows to autoLayout and localLayout.
		initViews();
		loadGifts();
	}
}
