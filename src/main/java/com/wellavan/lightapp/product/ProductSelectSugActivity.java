/*
 * Shows a suggested order for the customer passed as cmId and lets the user adjust it before
 * moving to a cart. onCreate queries prices and loads customers with a ProgressCallback, and
 * requestSuggestions sends the suggestion request on a ProductRequestThread bound to mHandler. Its
 * reply reaches handleMessage, which fills the shared products list, preselects the suggested
 * items, or closes the screen on an empty or failed reply. Total amount and count also arrive as
 * messages. The next-step button writes the selection into a cart cache chosen by the type extra
 * and opens the matching cart screen.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderCartActivity;
import com.wellavan.lightapp.dms.order.DMSOrderCartActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.adapter.SuggestOrderAdapter;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderRequest;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderResponse;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 建议订单选择商品界面
 *
 */
public class ProductSelectSugActivity extends WqBaseActivity implements View.OnClickListener {

	TitleBar titleBar;
	private CustomListview listView;

	private NoNetView noNetView;

	private TextView totalAmountText;

	private TextView totalCountText;

	private TextView totalCountLabel;

	SuggestOrderAdapter adapter;

	/**
	 * List backing the adapter. When it has rows, backing out asks for confirmation first.
	 */
	private List<Product> products = new ArrayList<Product>();

	/**
	 * Channel type from the intent: "fenxiao" picks the distribution cart, and any other value
	 * picks the purchase cart.
	 */
	private String type;

	/**
	 * Customer id used for the price query, the suggestion request and the customer saved with the
	 * cart.
	 */
	private String cmId="";

	private RelativeLayout bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_select_get_sug_layout);

		type = getIntent().getStringExtra("type");
		cmId = getIntent().getStringExtra("cmId");
		initializeHandler();
		initViews();
		ProductPriceHelper.queryPriceByType(mContext, "1", cmId, ProductSelectManager.ProductPageType.DMS_ORDER, null);
		CustomerLoader.load(//
				mContext,//
				true, //
				false, //
				new ProgressCallback(this));

	}

	/**
	 * An empty or null selection only shows a toast. Otherwise the chosen cache key's customer
	 * entry and product entries are cleared, the customer is saved under that key, and each item
	 * is re-keyed, stamped with the current time and inserted. The cart then holds only this
	 * selection; the cart screen is opened and this one closes.
	 */
	private void openCart(List<CartItem> items) {
		if (items == null || items.size() == 0) {
			showToast(ProductSelectSugActivity.this.getString(R.string.please_select_pd));
		} else {

			Intent intent = null;

			// Prefixing "" turns a null type into "null", so a missing extra picks the purchase
			// cart and never throws.
			if ("fenxiao".equals("" + type)) {


				CustomerInfo customer = OfflineDataManager.getInstance(mContext).getCustomer(cmId);
				JxcCacheManager.getInstance(mContext).deleteCmCache("dms_order_sv_cache");
				JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer("dms_order_sv_cache");
				JxcCacheManager.getInstance(mContext).saveCmCache(
						JxcCacheManager.getInstance(mContext).toCmCache(customer, "dms_order_sv_cache"));

				for (CartItem item : items) {
					item.setCacheKey("dms_order_sv_cache");
					item.setUpdateTime(System.currentTimeMillis());
					JxcCacheManager.getInstance(mContext).insertPdCache(item);
				}

				intent = new Intent(mContext, DMSOrderCartActivity.class);
				intent.putExtra("menuId", "6908419048490242210");
				intent.putExtra("menuIdPic", "6419676605131294642");
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
				intent.putExtra("isFromSug", true);
				intent.putExtra("title", getString(R.string.order_summary));




			} else {

				CustomerInfo customer = OfflineDataManager.getInstance(mContext).getCustomer(cmId);
				JxcCacheManager.getInstance(mContext).deleteCmCache("dms_cg_order_yd_sv_cache");
				JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer("dms_cg_order_yd_sv_cache");
				JxcCacheManager.getInstance(mContext).saveCmCache(
						JxcCacheManager.getInstance(mContext).toCmCache(customer, "dms_cg_order_yd_sv_cache"));

				for (CartItem item : items) {
					item.setCacheKey("dms_cg_order_yd_sv_cache");
					item.setUpdateTime(System.currentTimeMillis());
					JxcCacheManager.getInstance(mContext).insertPdCache(item);
				}

				intent = new Intent(mContext, DMSCGOrderCartActivity.class);
				intent.putExtra("isToProductSelect", true);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
				intent.putExtra("menuId", "7180203345114767413");
				intent.putExtra("isFromSug", true);
				intent.putExtra("title", getString(R.string.order_summary));

			}

			startActivity(intent);

			finish();
		}
	}

	/**
	 * Runs TotalAmountLoader on a new thread, off the UI thread.
	 */
	final void loadSuggestions() {

		new Thread(new TotalAmountLoader(this)).start();
	}

	/**
	 * Uses the base class's auth_code and mHandler, so the reply comes back through handleMessage.
	 */
	final void requestSuggestions() {
		MakeSuggestOrderRequest request = new MakeSuggestOrderRequest(auth_code, cmId);
        ProductRequestThread thread = new ProductRequestThread(mHandler, request);
		thread.start();
	}

	/**
	 * Asks before leaving only when suggestions are loaded; an empty screen closes at once.
	 */
	private void confirmExit() {
		if (products.size() > 0) {
			new ConfirmDialog(mContext, "", getString(R.string.sug_order_tip), ConfirmDialog.TYPE_CONFIRM, new BackButtonClickListener(this)).show();
		} else {
			finish();
		}
	}

	/**
	 * Both the left container and its button are bound, as are the action container and its
	 * button, so a tap on either part of each area reaches onClick.
	 */
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.rgropli_tb);
		titleBar.titleText.setText(getString(R.string.sug_order));
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.actionButton.setVisibility(View.VISIBLE);
		titleBar.actionButton.setText(getString(R.string.next_step));
		titleBar.buttonContainer.setOnClickListener(this);
		titleBar.actionButton.setOnClickListener(this);
		totalAmountText = (TextView) findViewById(R.id.tvHJJE);
		totalCountText = (TextView) findViewById(R.id.tvHJSL);
		totalCountLabel = (TextView) findViewById(R.id.tvHJSLLabel);
		totalCountLabel.setText(getString(R.string.total_count));
		listView = (CustomListview) findViewById(R.id.rgropli_clv_list);
		adapter = new SuggestOrderAdapter(mContext, products);
		adapter.setChannelType(type);
		adapter.setSelectionListener(new SelectCountListener(this));
		listView.setAdapter(adapter);
		listView.setNoMoreData();
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		bottomLayout = (RelativeLayout)findViewById(R.id.rgropli_rl_bottom);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Every message closes the progress dialog, including the total amount and count updates.
		dismissProgressDialog();

		switch (msg.what) {
			case 33652737:
				// 总金额
				totalAmountText.setText(String.valueOf(msg.obj));
				break;
			case 33652738:
				// 总数量
				totalCountText.setText(String.valueOf(msg.obj));
				break;
			case 1029:

				MakeSuggestOrderResponse response = (MakeSuggestOrderResponse) msg.obj;

				String errMESg = response.message;

				int code = 0;

				// Success needs both isSuccess() and code "1". A successful reply with rows
				// appends them and preselects the suggested items, and the screen stays open.
				if (response.isSuccess() && "1".equals(response.code)) {

					// 加载数据
					if (response.products != null && response.products.size() > 0) {
						products.addAll(response.products);
						adapter.setSelectedItems(response.suggestedItems);
						adapter.notifyDataSetChanged();//
						noNetView.setVisibility(View.GONE);

					} else {
						listView.setVisibility(View.GONE);
						
						bottomLayout.setVisibility(View.GONE); // 隐藏推荐订单下底部行项金额的布局
						
						noNetView.setVisibility(View.VISIBLE);
						
						noNetView.showEmptyMessage(getString(R.string.no_sug_pd));
						if (StringUtils.isEmpty(errMESg)) {
							errMESg = getString(R.string.no_sug_pd);
						}
						// An empty result or a failure sets code to 1 and closes the screen. The
						// message set just before is shown as a toast when it closes.
						code = 1;
					}

				} else {
					// A failed reply with no message falls back to the timeout text.
					if (StringUtils.isEmpty(errMESg)) {
						errMESg = getString(R.string.connect_timeout);
					}

					listView.setVisibility(View.GONE);
					
					bottomLayout.setVisibility(View.GONE); // 隐藏推荐订单下底部行项金额的布局
					
					noNetView.showEmptyMessage(errMESg);
					noNetView.setVisibility(View.VISIBLE);
					code = 1;
				}

				// code is still 0 only on the path that loaded rows, so every other reply shows
				// errMESg and closes.
				if (code != 0) {
					showToast(errMESg);
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is routed through the same confirmation as the title bar's back button.
		confirmExit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btb_ib_left:
			case R.id.btb_rl_left:
				onBackPressed();
				break;
			case R.id.btb_rl_btn:
			case R.id.btb_btn_right:
				// Both the action container and its button open the cart with the adapter's
				// current selection.
				openCart(adapter.getSelectedItems());
				break;
			default:
				break;
		}
	}
}
