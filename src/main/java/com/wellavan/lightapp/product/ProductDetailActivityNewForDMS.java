/*
 * Shows one product from the offline product store and lets the user set a sale line and/or a gift
 * line for it: quantity, price, amount, remarks and optional custom fields. onCreate reads the
 * caller's flags and cart items from the Intent, builds the views, then swaps in matching entries
 * already present in the passed selection list before loading the product. initData groups sibling
 * products with the same name and type into selectable property values; picking a value calls
 * reloadProduct, which switches currentProduct and its cart items. submitProduct validates the
 * input, writes both cart items into selectedItems and hands the list back, either as an activity
 * result or as a "has_data" event. Many fields are package-private, and the Dms* helper listeners
 * receive this activity when they are created.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.FlowLayout;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ColumnSettingRequest;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ExtInfoResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductPropertyItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.returngoods.CRGRelavantOrderProductsActy;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.LocationView_Vertical;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductDetailActivityNewForDMS extends WqBaseActivity implements View.OnClickListener{
	// 滑动布局主容器
	private LinearLayout contentLayout;
	// 图片
	private ImageView productImage;
	// 商品名称
	private TextView productNameView;
	// 库存提示
	private TextView storeView;
	// 商品编码
	private TextView productCodeView;
	// 价格说明
	private TextView priceNameView;
	// 商品价格
	EditText priceEdit;
	// 单位single
	TextView unitPriceView;
	// 单位total
	TextView unitTotalView;
	/**
	 * refreshView shows or hides this view, while the unit name itself is written into
	 * unitTotalView.
	 */
	private TextView unitTotalView2;
	// 商品总价
	EditTextHasClear feeEdit;
	// 备注
	private EditText remarkEdit;
	// 加入购物车按钮
	private TextView addButton;
	// 促销列表
	private LinearLayout promotionLayout;
	// 促销列表2
	private LinearLayout promotionLayout2;
	/**
	 * Outer property section; it is hidden when no usable property groups exist or when editing an
	 * existing line.
	 */
	private LinearLayout prop1Layout;
	/**
	 * Rebuilt by showPropertyButtons: for each property group it holds a name label followed by a
	 * FlowLayout of value buttons.
	 */
	private LinearLayout prop2Layout;

	// 销售布局containerlayout
	private View saleTitleLayout,saleLayout,saleCountLayout,saleCountLayoutJT;
	/**
	 * Both labels get the same grey 15sp styling in initViews.
	 */
	private TextView saleLabel,saleLabelJT;
	// 销售量view
	private CountView saleCountView;
	/**
	 * In JT mode refreshView clears this container and refills it with one CountView per unit of
	 * the product.
	 */
	LinearLayout saleCountContainer;
	// 赠送布局containerlayout
	private View giftLayout,giftDivider,giftCountLayout,giftCountLayoutJT;
	private TextView giftLabel,giftLabelJT;
	// 赠送num view
	private CountView giftCountView;
	/**
	 * Rebuilt in JT mode like saleCountContainer, but it is filled from giftCartItem's count.
	 */
	LinearLayout giftCountContainer;
	// 赠送remark
	private EditText giftRemarkEdit;
	// 当前品项
	Product currentProduct;
	//销售的订单项数据
	CartItem cartItem;
	//赠品订单项数据
	CartItem giftCartItem;
	// 已选择列表
	private List<CartItem> selectedItems;
	/**
	 * Created once in initViews and reused by collectCustomValues to name the first required
	 * custom field left empty.
	 */
	private ConfirmDialog messageDialog;
	
	// 是否JT模式
	private boolean isJtMode;
	// 是否显示售价
	private boolean showPrice;
	// 是否隐藏促销组
	private boolean hideCuXiaoZu;
	//是否是修改model
	private boolean isModify;
	// 是否查询库存
	private boolean relInventory;
	// 是否允许修改价格
	private boolean canModifyPrice;
	// 是否显示拜访自定义扩展字段
	private boolean showCustomExt;
	// 是否限制价格上下限
	private boolean limitPrice;
	// 数量是否可以为0
	private boolean countCanZero;
	// 价格是否可以为空
	private boolean modifyPriceCanZero;
	//获取传递的参数,订单类型：1-销售，2-赠送，3-销售和赠送
	private String modifyType="";
	// 最大订货量
	private double maxCount=-1;
	// 最大订货量提示
	private String maxStr = ExmobiApp.getInstance().getString(R.string.rg_not_more_than_orders_count);
	// 客户id
	private String cmId = "";
	// 标题
	private String titleName = "";
	// 价格名称
	private String priceName = "";
	// 选中的属性值
	List<ProductPropertyItem> selectedPropValues = new ArrayList<ProductPropertyItem>();
	// 所有的属性名
	List<ProductPropertyItem> propertyNames = new ArrayList<ProductPropertyItem>();
	// 所有属性名对应的属性值
	List<List<ProductPropertyItem>> propertyValues = new ArrayList<List<ProductPropertyItem>>();
	/**
	 * Form-field definitions received in handleMessage, which appends them;
	 * refreshSelectedProperties renders them into contentLayout.
	 */
	private List<FormField> selectedPropertyList = new ArrayList<FormField>();
	/**
	 * Set from titleName, which onCreate falls back to a default string when the Intent gives
	 * none.
	 */
	private TextView titleView;
	// 根据单价和数量重新计算金额
	final void recalcAmount(){
		double price=StringUtils.parseDouble(cartItem.getPrice(),0);
		double count=StringUtils.parseDouble(cartItem.getCount(),0);
		double totalPrice=price*count;
		feeEdit.setText(ProductPriceHelper.formatValue(""+totalPrice,ProductPriceHelper.getAmountDigits(),!canModifyPrice));
	}
	// 库存查询回调
	private OnTextListener productQueryListener = new DmsSearchListener(this);
	/**
	 * 请求自定义属性
	 */
	private void requestCustomProperties() {
		// The progress dialog is closed at the start of handleMessage, whatever message arrives.
		showProgressDialog("");
		ColumnSettingRequest request = new ColumnSettingRequest(auth_code);
		new OrderRequestThread(mHandler, request).start();
	}
	// 加载图片
	private void loadImage(ImageView imageView){
		// The URL is read from the view's tag, so loadImageTag must set the tag before it calls
		// this method.
		String url=String.valueOf(imageView.getTag());
		ImageLoader.getInstance(mContext).loadImageOrFile(url).into(imageView);
	}
	
	/**
	 * 收藏菜单
	 * @param p Product类型
	 */
	private void toggleFavorite(com.wellavan.lightapp.product.model.Product p){
		// The choice between the two calls depends on whether the product is already in the
		// selection manager's list. The label is not changed here; hasData updates it later when
		// an "addSuccess" or "delSuccess" event arrives.
		if(ProductSelectManager.getInstance().getProducts().contains(p)){
			ProductSelectManager.getInstance().openProductWith(p,this,this.getClass());
		}else{
			ProductSelectManager.getInstance().openProduct(p,this,this.getClass());
		}
	}
	/**
	 * Only the top-bar submit view's text is changed; initViews has already made that view
	 * visible.
	 */
	private void setCollectedLabel(boolean collected){
		if(collected){
			((TextView)findViewById(R.id.order_topbar_submit)).setText(getString(R.string.collected));
		}else{
			((TextView)findViewById(R.id.order_topbar_submit)).setText(getString(R.string.collect));
		}
	}
	@SuppressWarnings("deprecation")
	private void refreshSelectedProperties() {
		// The form is rebuilt from scratch, with cartItem.extFields passed in so that saved values
		// reappear. When showCustomExt is false, contentLayout stays empty and collectCustomValues
		// then returns an empty map.
		contentLayout.removeAllViews();
		if (showCustomExt) {
			contentLayout.addView(CarSaleHelper.buildFormLayout(mContext, selectedPropertyList, 16f, Color.parseColor("#808080"), 16f, Color.parseColor("#1a1a1a"), true,cartItem.extFields));
		}
	}
	/**
	 * The tag string is a comma-separated list of image paths; only the first one is resolved and
	 * shown. Null or "" shows nothing.
	 */
	private void loadImageTag(String tagString) {
		if (tagString == null || "".equals(tagString)) { // 如果没有图片
		} else {
			// The length check below matters: "," on its own splits to an empty array, because
			// String.split drops trailing empty strings.
			String[] tags = tagString.split(",");

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = StringUtils.dpToPxValue(mContext, 3);
			params.rightMargin = StringUtils.dpToPxValue(mContext, 3);
			// 只加载第一张图片
			if(0 < tags.length) {
					String s=tags[0];
					String tag=LoginConfig.getInstance().resolveUrl(mContext, s);
					productImage.setTag(tag);
					loadImage(productImage);
			}			
		}
	}
	
	/**
	 * The empty cart items it creates are bound to the current product id, and the gift item is
	 * flagged as a gift. Call order matters: property buttons read the lists filled by
	 * buildProperties. Listeners are attached before refreshView, so the text refreshView writes
	 * into the watched boxes reaches those watchers.
	 */
	final void initData(){
		if(cartItem==null){cartItem=new CartItem();cartItem.setProductId(currentProduct.getId());}
		if(giftCartItem==null){giftCartItem=new CartItem();giftCartItem.setProductId(currentProduct.getId());giftCartItem.setGift(true);}
		
		// A missing maxCount gives -1. The default limit message is only substituted when a
		// positive maximum is given without a message of its own.
		maxCount = getIntent().getDoubleExtra("maxCount",-1);
		maxStr = getIntent().getStringExtra("maxStr");
		cmId = getIntent().getStringExtra("cmId");
		if(TextUtils.isEmpty(maxStr)&&(maxCount>0)){
			maxStr = getString(R.string.rg_not_more_than_orders_count);
		}
		buildProperties();// 创建属性
		showPropertyButtons();// 显示属性
		loadImageTag(currentProduct.getPropertyString());// 加载图片
		bindListeners();// 绑定侦听
		queryProductInventory();// 查询库存
		EventCenter.getInstance().addObserver(this);// 添加侦听
		
		refreshView();
		if(showCustomExt){
			requestCustomProperties();
		}
	}

	/**
	 * Editable prices go through formatInput with flag false; read-only prices go through
	 * formatValue with flag true. Both use the price digit setting.
	 */
	final void setPriceText(String newPrice){
		if(canModifyPrice){
			priceEdit.setText(ProductPriceHelper.formatInput(newPrice, ProductPriceHelper.getPriceDigits(),false));
		}else{
			priceEdit.setText(ProductPriceHelper.formatValue(newPrice, ProductPriceHelper.getPriceDigits(),true));
		}
	}
	/**
	 * Adds one row per promotion code cached for the product, and tags each row with its code so
	 * DmsCuXiaoZuClickListener can tell which one was tapped. A null list leaves the layout empty.
	 */
	private void showPromotions(){
		promotionLayout.removeAllViews();
		LinkedList<String> list=(JxcCacheManager.getInstance(mContext).loadPromotionCodes(currentProduct.getId()));
		if(list!=null){
			for(int i=0;i<list.size();i++){
				ProductValidity cx=JxcCacheManager.getInstance(mContext).loadPromotion(list.get(i));
				View layout=View.inflate(mContext, R.layout.dms_cxz_layout, null);
				layout.setTag(cx.getCode());
				TextView tvCXTitle=(TextView)layout.findViewById(R.id.tvCXTitle);
				TextView tvCXEndTime=(TextView)layout.findViewById(R.id.tvCXEndTime);
				tvCXTitle.setText(cx.getTitle());
				tvCXEndTime.setText(getString(R.string.end_time)+cx.getEndTime());
				layout.setOnClickListener(new DmsCuXiaoZuClickListener(this));
				// The last row hides one divider and every other row hides the second one, so each
				// row shows just one divider.
				if(i==list.size()-1){
					layout.findViewById(io.rong.imkit.R.id.line1).setVisibility(View.GONE);
				}else{
					layout.findViewById(R.id.line2).setVisibility(View.GONE);
				}
				promotionLayout.addView(layout);
			}
		}	
	}
	
	

	/**
	 * Collects every product sharing the current product's name and type. The first one with
	 * non-empty property names defines the groups, e.g. "Color,Size" gives two groups, and each
	 * group's price field holds its index (0, 1). Every product's property values, e.g.
	 * "Red:1,L:2", are then split per group into a name and a number stored in price. A product's
	 * values are used only if their count equals the number of groups.
	 */
	private void buildProperties(){
		ProductQuery q=new ProductQuery();
		q.name=currentProduct.getName();
		q.typeId=currentProduct.getTypeId();
		// The limit is passed as the decimal form of the largest int value.
		q.limit="2147483647";
		List<Product> ps=OfflineProductStore.getInstance(this).queryProducts(q);
		if(ps!=null&&ps.size()>0){
			for(int i=0;i<ps.size();i++){
				Product p=ps.get(i);
				//属性名
				if(propertyNames.size()==0&&!StringUtils.isEmpty(p.getPropNames())){
					//属性的组
					String[] pns=p.getPropNames().trim().split(",");
					for (int j = 0; j < pns.length; j++) {
						ProductPropertyItem pi=new ProductPropertyItem();
						pi.id=(pns[j]);
						pi.name=(pns[j]);
						pi.price = j;
						propertyNames.add(pi);
						ArrayList<ProductPropertyItem> pvs=new ArrayList<ProductPropertyItem>();
						propertyValues.add(pvs);
					}
				}
				// 将所有商品的属性值添加到propertyValues中
				if(!StringUtils.isEmpty(p.getPropValues())){
					String[] values=p.getPropValues().trim().split(",");
					//属性个数需与属性名一致
					if(values.length>0&&values.length==propertyNames.size()){
						for (int j = 0; j < values.length; j++) {
							String[] value=values[j].split(":");
							ProductPropertyItem pvi=new ProductPropertyItem();
							pvi.id=(value[0]);
							pvi.name=(value[0]);
							pvi.price = StringUtils.parseDouble(value[1],0);
							//去重
							if(!propertyValues.get(j).contains(pvi)){
								propertyValues.get(j).add(pvi);
							}
						}
					}
				}
			}
			// After sorting, each group selects the first value that the current product carries.
			// With propValues "Red:1,L:2", "Red" matches the "Red:" prefix and "L" matches ",L:".
			// Checking for the colon keeps "L" from matching "XL:".
			for(List<ProductPropertyItem> list:propertyValues){
				Collections.sort(list, new ProductOrderComparator(this));
				for(ProductPropertyItem pi:list){
					if((""+currentProduct.getPropValues()).startsWith(pi.name+":")||(""+currentProduct.getPropValues()).contains(","+pi.name+":")){
						selectedPropValues.add(pi);
						break;
					}
				}
			}
			
		}else{
			// An empty query result closes the activity, although initData still runs the calls
			// that follow.
			finish();
		}		
	}

	/**
	 * 显示属性选择相关按钮
	 */
	final void showPropertyButtons(){
		prop2Layout.removeAllViews();
		// Groups are drawn only if every property name has a matching value list. Otherwise the
		// whole property section is hidden.
		if(propertyNames.size()>0&&propertyNames.size()==propertyValues.size()){
			for (int i = 0; i < propertyNames.size(); i++) {
				TextView pName=new TextView(this);
				pName.setText(propertyNames.get(i).name);
				pName.setTag(propertyNames.get(i));
				pName.setTextSize(15);
				pName.setTextColor(Color.parseColor("#808080"));
				pName.setPadding(StringUtils.dpToPx(this, 20), StringUtils.dpToPx(this, 15), 0, StringUtils.dpToPx(this, 7));
				prop2Layout.addView(pName);
				
				FlowLayout layout=new FlowLayout(this);
				layout.setPadding(StringUtils.dpToPx(this, 20), 0, 0, 0);
				List<ProductPropertyItem> valueList = propertyValues.get(i);
				for (int j = 0; j < valueList.size(); j++) {
					ProductPropertyItem pi = valueList.get(j);
					Button b=(Button) LayoutInflater.from(this).inflate(R.layout.property_item, layout,false);
					b.setText(pi.name);
					List selected=new ArrayList();
					selected.add(i);
					selected.add(pi);
					b.setTag(selected);
					if(selectedPropValues.contains(pi)){
						b.setBackgroundResource(R.drawable.shape_rect_ffffff_ff9008_radius_2dp);
						b.setTextColor(Color.parseColor("#ff9008"));
					}
					b.setOnClickListener(new DmsItemSwapClickListener(this));					
					layout.addView(b);
				}
				prop2Layout.addView(layout);
			}
		}else{
			prop1Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据选择的属性，切换品项
	 */
	@SuppressWarnings("deprecation")
	final void reloadProduct(){
		ProductQuery q=new ProductQuery();
		q.name=currentProduct.getName();
		q.typeId=currentProduct.getTypeId();
		q.propValues=new ArrayList<String>();
		for(ProductPropertyItem pi:selectedPropValues){
			q.propValues.add(pi.name);
		}
		List<Product> ps=OfflineProductStore.getInstance(mContext).queryProducts(q);
		if(ps!=null&&ps.size()>0){
			currentProduct=ps.get(0);
			CartItem cpd = findCartItem(currentProduct.getId());
			CartItem giftCp = findCartItem(currentProduct.getId(), true);
			if(cpd!=null){
				cartItem=cpd;
			}else{
				cartItem=new CartItem();
				cartItem.setProductId(currentProduct.getId());
			}
			if(giftCp!=null){
				giftCartItem = giftCp;
			}else{
				giftCartItem = new CartItem();
				giftCartItem.setProductId(currentProduct.getId());
				giftCartItem.setGift(true);
			}
			if(cpd==null&&giftCp==null){
				addButton.setText(getString(R.string.cm_str_addcontact));
			}else{
				addButton.setText(getString(R.string.save));
			}
			refreshView();
			refreshSelectedProperties();
			addButton.setEnabled(true);
			addButton.setTextColor(Color.parseColor("#333333"));
		}else{
			addButton.setEnabled(false);
			addButton.setTextColor(getResources().getColor(R.color.cm_search_text_disable));
			promotionLayout.setVisibility(View.GONE);
		}
		if(hideCuXiaoZu){
			promotionLayout.setVisibility(View.GONE);
		}
		//刷新品项，重新查询库存
		queryProductInventory();
	}
	
	/**
	 * 查询库存
	 */
	private void queryProductInventory(){
		// The warehouse id is read from app storage under a key built from the current user id,
		// and defaults to "".
		if(relInventory){
			String wid=AppHelper.getString2(mContext, "order_sh"+LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()), "");
			ProductPriceHelper.queryInventory(this, currentProduct.getId(),wid, productQueryListener);
		}
	}
	
	/**
	 * 刷新品项页面：切换单位、页面赋值、控件状态
	 */
	@SuppressWarnings("deprecation")
	private void refreshView(){
		setCollectedLabel(ProductSelectManager.getInstance().getProducts().contains(currentProduct));
		
		if(canModifyPrice){
			priceEdit.setEnabled(true);
			priceEdit.setBackgroundResource(R.drawable.shape_rect_ffffff_cccccc_radius_2dp);
			feeEdit.setEnabled(true);
			feeEdit.setBackgroundResource(R.drawable.shape_rect_ffffff_cccccc_radius_2dp);
		}else{
			priceEdit.setEnabled(false);
			((EditTextHasClear)priceEdit).setShowClear(false);
			priceEdit.setBackgroundColor(Color.TRANSPARENT);
			feeEdit.setEnabled(false);
			feeEdit.setShowClear(false);
			feeEdit.setBackgroundColor(Color.TRANSPARENT);
		}
		
		productNameView.setText(ProductPriceHelper.getDisplayName(mContext,currentProduct, true,false));
		// 显示库存
		refreshStoreText();
		
		//矫正价格小数点位数
		setPriceText(""+StringUtils.parseDouble(ProductPriceHelper.getItemPrice(cartItem,currentProduct),0));
		//remark
		remarkEdit.setText(cartItem.getRemark());
		//卖出总价
		feeEdit.setText(ProductPriceHelper.formatValue(""+StringUtils.parseDouble(cartItem.getPrice(),0),ProductPriceHelper.getAmountDigits(),!canModifyPrice));
		//赠送remark
		giftRemarkEdit.setText(giftCartItem.getRemark());
		
		// The product's unit list decides the count widgets: in JT mode one row per unit, in
		// normal mode whether a unit is shown and whether it can be switched.
		List<OfflineProduct> units=OfflineProductStore.getInstance(mContext).getUnits(currentProduct.getId());
		if(isJtMode){
			//JT模式
			saleCountLayout.setVisibility(View.GONE);
			saleCountLayoutJT.setVisibility(View.VISIBLE);
			//赠送这边也要JT
			giftCountLayout.setVisibility(View.GONE);
			giftCountLayoutJT.setVisibility(View.VISIBLE);
		}else if(!isJtMode){
			//普通模式
			saleCountLayout.setVisibility(View.VISIBLE);
			saleCountLayoutJT.setVisibility(View.GONE);
			
			//赠送这边
			giftCountLayout.setVisibility(View.VISIBLE);
			giftCountLayoutJT.setVisibility(View.GONE);
			
			// Normal mode: with no units the unit is hidden; with exactly one it is shown but
			// fixed; with several it is shown and switchable. The gift view follows the same rule.
			if(units==null||units.size()==0){
				saleCountView.showUnit(false);
				saleCountView.setUnitSwitch(false,true);
				//赠送的比重view
				giftCountView.showUnit(false);
				giftCountView.setUnitSwitch(false,true);
			}else if(units.size()==1){
				saleCountView.showUnit(true);
				saleCountView.setUnitSwitch(false,true);
				//赠送的比重view
				giftCountView.showUnit(true);
				giftCountView.setUnitSwitch(false,true);
			}else{
				saleCountView.showUnit(true);
				saleCountView.enableUnitSwitch(true);
				//赠送的比重view
				giftCountView.showUnit(true);
				giftCountView.enableUnitSwitch(true);
			}
		}
		if(isJtMode){
			//JT模式
			saleCountLayoutJT.setVisibility(View.VISIBLE);
			saleCountLayout.setVisibility(View.GONE);
			saleCountContainer.removeAllViews();
			// JT mode splits the total count across the units in list order. Each unit before the
			// last takes the whole part of count/ratio, and the last takes what remains. Example:
			// count 30 with units of ratio 12 then 1 gives 2 in the first row (30-24=6 left) and
			// "6.0" in the last. A zero count leaves every row empty.
			double num = cartItem==null?0.0:(cartItem.getCount()==null?0.0:cartItem.getCount());
			if(units!=null&&units.size()>0){
				for (int i = 0; i < units.size(); i++) {
					final OfflineProduct unit=units.get(i);
					CountView cv=new CountView(mContext);
					cv.getCountEdit().setTextSize(15);
					cv.getCountEdit().setTextColor(Color.parseColor("#333333"));
					cv.getUnitView().setTextSize(15);
					cv.getUnitView().setTextColor(Color.parseColor("#333333"));
					cv.setUnitSwitch(false, true);
					cv.showUnit(true);
					cv.setUnit(unit);
					//比重
					if(units.size()-1==i){
						cv.setCount(num>0?(""+num):"");
					}else{
						int c=(int)(num/unit.getRatio());//总数除以该单位的比例，求出该单位的数量
						if(c>0){
							num=num-c*unit.getRatio();
							cv.setCount(""+c);
						}
					}
					cv.setDataListener(new DmsTotalCountListener(this));
					cv.addCountWatcher(new DmsAmountWatcher(this,ProductPriceHelper.getCountDigits(),cv.getCountEdit(),getString(R.string.num_check_tips_25)+ProductPriceHelper.getCountDigits()));
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The first row has no top margin; later rows get 6dp above them. All rows
					// have a 6dp right margin.
					if(i!=0){
						params.setMargins(0, StringUtils.dpToPx(mContext, 6), StringUtils.dpToPx(mContext, 6), 0);
						saleCountContainer.addView(cv,params);
					}else{
						params.setMargins(0, 0, StringUtils.dpToPx(mContext, 6), 0);
						saleCountContainer.addView(cv,params);
					}
				}
			}
		}else if(!isJtMode){
			//普通模式
			saleCountLayoutJT.setVisibility(View.GONE);
			saleCountLayout.setVisibility(View.VISIBLE);
			
			// The unit is looked up from the cart item's unit id. If that fails, the product's
			// default unit is used, so a new line starts in the default unit.
			OfflineProduct unit2=OfflineProductStore.getInstance(mContext).getTopUnit(cartItem==null?"":cartItem.getUnitId());
			if(unit2==null){
				unit2=OfflineProductStore.getInstance(mContext).getDefaultUnit(currentProduct.getId());
			}
			// reset clears the previous product's state before the unit and count are written.
			saleCountView.reset();
			saleCountView.setUnit(unit2);
			if(cartItem==null||cartItem.getCount()==null){
				saleCountView.setCount("");
			}else{
				saleCountView.setCount(""+cartItem.getCount());
			}
		}
		
		
		
		if(isJtMode){
			//JT模式
			giftCountLayoutJT.setVisibility(View.VISIBLE);
			giftCountLayout.setVisibility(View.GONE);
			giftCountContainer.removeAllViews();
			
			// The gift rows use the same split as the sale rows but read giftCartItem's count, and
			// they get the gift-specific listener and watcher.
			double num = giftCartItem==null?0.0:(giftCartItem.getCount()==null?0.0:giftCartItem.getCount());
			
			if(units!=null&&units.size()>0){
				if(units!=null&&units.size()>0){
					for (int i = 0; i < units.size(); i++) {
						final OfflineProduct unit=units.get(i);
						CountView cv=new CountView(mContext);
						cv.getCountEdit().setTextSize(15);
						cv.getCountEdit().setTextColor(Color.parseColor("#333333"));
						cv.getUnitView().setTextSize(15);
						cv.getUnitView().setTextColor(Color.parseColor("#333333"));
						cv.setUnitSwitch(false, true);
						cv.showUnit(true);
						cv.setUnit(unit);
						if(units.size()-1==i){
							cv.setCount(num>0?(""+num):"");
						}else{
							int c=(int)(num/unit.getRatio());//总数除以该单位的比例，求出该单位的数量
							if(c>0){
								num=num-c*unit.getRatio();
								cv.setCount(""+c);
							}
						}
						cv.setDataListener(new DmsSubtotalListener(this));
						
						cv.addCountWatcher(new DmsPriceWatcher(this,ProductPriceHelper.getCountDigits(),cv.getCountEdit(),getString(R.string.num_check_tips_25)+ProductPriceHelper.getCountDigits()));
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						if(i!=0){
							params.setMargins(0, StringUtils.dpToPx(mContext, 6), StringUtils.dpToPx(mContext, 6), 0);
							giftCountContainer.addView(cv,params);
						}else{
							params.setMargins(0, 0, StringUtils.dpToPx(mContext, 6), 0);
							giftCountContainer.addView(cv,params);
						}
					
					}
				}
			}
		}else if(!isJtMode){
			//普通模式
			giftCountLayoutJT.setVisibility(View.GONE);
			giftCountLayout.setVisibility(View.VISIBLE);
			OfflineProduct unit2=OfflineProductStore.getInstance(mContext).getTopUnit(giftCartItem==null?"":giftCartItem.getUnitId());
			if(unit2==null){
				unit2=OfflineProductStore.getInstance(mContext).getDefaultUnit(currentProduct.getId());
			}
			giftCountView.reset();
			giftCountView.setUnit(unit2);
			if(giftCartItem==null||giftCartItem.getCount()==null){
				giftCountView.setCount("");
			}else{
				giftCountView.setCount(""+giftCartItem.getCount());
			}
		}
		// JT mode labels price and amount with the product's own unit name; normal mode uses the
		// cart item's unit name. When the name is empty, the unit labels are hidden and cleared.
		String unitName="";
		if(isJtMode){
			unitName = currentProduct.getUnitName();
		}else{
			unitName = cartItem==null?"":cartItem.getUnitName();
		}
		if(TextUtils.isEmpty(unitName)){
			unitPriceView.setVisibility(View.INVISIBLE);
			unitPriceView.setText("");
			unitTotalView2.setVisibility(View.INVISIBLE);
			unitTotalView.setText("");
		}else{
			unitPriceView.setVisibility(View.VISIBLE);
			unitPriceView.setText(unitName);
			unitTotalView2.setVisibility(View.VISIBLE);
			unitTotalView.setText(unitName);
		}
		
		// When editing an existing line, the product spec is shown in place of the code and
		// property selection is hidden, so the variant cannot be switched.
		if(isModify){
			//隐藏属性
			productCodeView.setText(currentProduct.spec);
			productCodeView.setVisibility(View.VISIBLE);
			prop1Layout.setVisibility(View.GONE);
		}else{
			productCodeView.setVisibility(View.GONE);
		}
		//促销组的显示
		if(JxcCacheManager.getInstance(mContext).countPromotionsV2(currentProduct.getId())>0){
			promotionLayout.setVisibility(View.VISIBLE);
			showPromotions();
		}else{
			promotionLayout.setVisibility(View.GONE);
		}
		if(hideCuXiaoZu){
			promotionLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * When inventory is enabled, an empty formatted stock is shown as "0". When it is disabled,
	 * the stock line is blank with no label.
	 */
	final void refreshStoreText(){
		String store="";
		if(relInventory){
			store = ProductPriceHelper.formatStock(cartItem.getProductId(), ProductPriceHelper.getStockDigits());
			if(StringUtils.isEmpty(store)){
				store="0";
			}
		}
		storeView.setText(StringUtils.isEmpty(store)?"":(getString(R.string.label_pd_1)+store));
	}
	
	/**
	 * Binds all view fields and applies static styling, so it must run before any method that
	 * touches them. onCreate calls it before resolving the product.
	 */
	private void initViews(){
		
		titleView = (TextView)findViewById(R.id.order_topbar_tv_center);
		titleView.setText(titleName);
		findViewById(R.id.order_topbar_submit).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.order_topbar_submit)).setText(getString(R.string.collect));
		((TextView)findViewById(R.id.order_topbar_submit)).setTextColor(Color.parseColor("#333333"));

		if(!showPrice){
			findViewById(R.id.llPrice).setVisibility(View.GONE);
			findViewById(R.id.llAmount).setVisibility(View.GONE);
		}
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		//详细
		productImage = (ImageView)findViewById(R.id.imageView2);
		// 商品名称
		productNameView =(TextView) findViewById(R.id.product_cartwindow_productname_tv);
		// 金额
		feeEdit = (EditTextHasClear) findViewById(R.id.product_cartwindow_fee_tv);
		// 库存提示
		storeView = (TextView) findViewById(R.id.product_cartwindow_product_store_tv);
		// 商品编码
		productCodeView = (TextView) findViewById(R.id.product_cartwindow_product_code_tv);
		// 价格说明
		priceNameView = (TextView) findViewById(R.id.tvProPriceName);
		//商品价格
		priceEdit =(EditText) findViewById(R.id.product_cartwindow_productprice_et);
		// 单位single 
		unitPriceView = (TextView) findViewById(R.id.tvUnitP);
		// 单位total
		unitTotalView = (TextView)findViewById(R.id.tvUnitT);
		unitTotalView2 = (TextView)findViewById(R.id.tvUnitT2);
		
		// 加入购物车按钮
		addButton = (TextView)findViewById(R.id.tvAddPd);
		// 备注
		remarkEdit =(EditText)findViewById(R.id.product_cartwindow_productremark_et);
		// 促销列表
		promotionLayout=(LinearLayout) findViewById(R.id.llCXLayout);
		promotionLayout2=(LinearLayout) findViewById(R.id.llCXLayout2);
		// 属性
		prop1Layout=(LinearLayout) findViewById(R.id.llProp1);
		prop2Layout=(LinearLayout) findViewById(R.id.llProp2);
			
		priceNameView.setText(priceName);
		// 销售区域
		saleLayout=findViewById(R.id.llSale);
		// 销售标题
		saleTitleLayout=findViewById(R.id.llSaleTitle);
		//
		saleCountLayout=findViewById(R.id.count_layout_sale).findViewById(R.id.llCount);
		// 销售数量 label
		saleLabel=(TextView) findViewById(R.id.count_layout_sale).findViewById(R.id.tvLabel);
		// 销售品项数量
		saleCountView=(CountView) findViewById(R.id.count_layout_sale).findViewById(R.id.countView);
		//
		saleCountLayoutJT=findViewById(R.id.count_layout_sale).findViewById(R.id.llCountJT);
		// JT数量容器
		saleCountContainer=(LinearLayout) findViewById(R.id.count_layout_sale).findViewById(R.id.llCountViewJT);
		 // JT数量 label
		saleLabelJT=(TextView) findViewById(R.id.count_layout_sale).findViewById(R.id.tvLabelJT);
		saleLabel.setTextColor(Color.parseColor("#808080"));
		saleLabel.setTextSize(15);
		saleLabelJT.setTextColor(Color.parseColor("#808080"));
		saleLabelJT.setTextSize(15);
		saleCountView.getCountEdit().setTextSize(15);
		saleCountView.getCountEdit().setTextColor(Color.parseColor("#333333"));
		saleCountView.getUnitView().setTextSize(15);
		saleCountView.getUnitView().setTextColor(Color.parseColor("#333333"));
		// 赠送布局面
		giftLayout=findViewById(R.id.llGift);
		// 销售布局和赠送的分界线
		giftDivider=findViewById(R.id.llGiftDivider);
		// 赠送处的remark
		giftRemarkEdit=(EditText)findViewById(R.id.gift_remark_et);
		// 赠送品项
		giftCountLayout=findViewById(R.id.count_layout_gift).findViewById(R.id.llCount);
		giftLabel=(TextView) findViewById(R.id.count_layout_gift).findViewById(R.id.tvLabel);
		giftCountView=(CountView) findViewById(R.id.count_layout_gift).findViewById(R.id.countView);
		//JT 
		giftCountLayoutJT=findViewById(R.id.count_layout_gift).findViewById(R.id.llCountJT);

		giftCountContainer=(LinearLayout) findViewById(R.id.count_layout_gift).findViewById(R.id.llCountViewJT);
		
		giftLabelJT=(TextView) findViewById(R.id.count_layout_gift).findViewById(R.id.tvLabelJT);
		//设置样式
		giftLabel.setTextColor(Color.parseColor("#808080"));
		giftLabel.setTextSize(15);
		giftLabelJT.setTextColor(Color.parseColor("#808080"));
		giftLabelJT.setTextSize(15);
		giftCountView.getCountEdit().setTextSize(15);
		giftCountView.getCountEdit().setTextColor(Color.parseColor("#333333"));
		giftCountView.getUnitView().setTextSize(15);
		giftCountView.getUnitView().setTextColor(Color.parseColor("#333333"));	
		
		// 若为1表明只有销售子区域
		if("1".equals(modifyType)){
			giftLayout.setVisibility(View.GONE);
		}else if("2".equals(modifyType)){
			saleLayout.setVisibility(View.GONE);
			giftDivider.setVisibility(View.GONE);
		}else if("3".equals(modifyType)){			
		}else{
			//默认 只有销售，没有赠送区域
			giftLayout.setVisibility(View.GONE);
			saleTitleLayout.setVisibility(View.GONE);
		}
		messageDialog = new ConfirmDialog(mContext,getString(R.string.res_msg_tip),ConfirmDialog.TYPE_TIP, null);
	}
	// 绑定按钮
	private void bindListeners(){
		// 返回
		findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
		findViewById(R.id.order_topbar_submit).setOnClickListener(this);
		// 加入购物车
		addButton.setOnClickListener(this);
		// 价格
		if(canModifyPrice){
			priceEdit.addTextChangedListener(new DmsFocusedAmountWatcher(this,ProductPriceHelper.getInputLimit(),priceEdit,String.format(mContext.getString(R.string.num_check_tips_3),ProductPriceHelper.getPriceMaxDigits())));
			// 侦听金额输入框
			feeEdit.addTextChangedListener(new DmsRateWatcher(this,ProductPriceHelper.getInputLimit(),feeEdit,String.format(mContext.getString(R.string.num_check_tips_27),""+ProductPriceHelper.getAmountMaxDigits())));
		}
		//销货数量
		saleCountView.setDataListener(new DmsProductCountListener(this));
		DmsQuantityWatcher watcher=new DmsQuantityWatcher(this,ProductPriceHelper.getCountDigits(),saleCountView.getCountEdit(),getString(R.string.num_check_tips_25)+ProductPriceHelper.getCountDigits());
		saleCountView.addCountWatcher(watcher);
		//赠送数量
		giftCountView.setDataListener(new DmsCountListener(this));
		DmsDiscountWatcher watcherGift=new DmsDiscountWatcher(this,ProductPriceHelper.getCountDigits(),giftCountView.getCountEdit(),getString(R.string.num_check_tips_25)+ProductPriceHelper.getCountDigits());
		giftCountView.addCountWatcher(watcherGift);
	}
	/**
	 * 显示详细页面
	 */
	private void openDetailView(){
		Intent it=new Intent(this,ProductDetailFullViewActivity.class);
		it.putExtra("pdCache", cartItem);
		it.putExtra("pdId", cartItem.getProductId());
		it.putExtra("isShowPrice", showPrice);
		startActivity(it);
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	
	/**
	 * 点击添加按钮
	 */
	private void submitProduct(){
		//数量检查
		double count=StringUtils.parseDouble(cartItem.getCount(),0);
		double giftCount=StringUtils.parseDouble(giftCartItem.getCount(),0);
		if(count<0&&giftCount<0){
			CustomToast.show(mContext, getString(R.string.num_check_tips_6), Toast.LENGTH_SHORT);
			return;
		}else if(count==0&&giftCount==0){
			if(countCanZero){
				//允许数量为0
			}else{
				CustomToast.show(mContext, getString(R.string.num_check_tips_7), Toast.LENGTH_SHORT);
				return;
			}
		}
		//价格上下限检查，按最小单位比较
		if(canModifyPrice&&limitPrice){
			OfflineProduct unit=OfflineProductStore.getInstance(mContext).getTopUnit(cartItem.getUnitId());
			double radio = unit!=null?StringUtils.parseDouble(unit.getRatio(),1):1;
			double value=StringUtils.parseDouble(cartItem.getPrice(),0)/radio;
			
			double inventoryMax=(currentProduct.getUpperLimit()==null)?Double.MAX_VALUE:StringUtils.parseDouble(currentProduct.getPrice(),0)+StringUtils.parseDouble(currentProduct.getUpperLimit(),0);
			double inventoryMin=(currentProduct.getLowerLimit()==null)?-Double.MAX_VALUE:StringUtils.parseDouble(currentProduct.getPrice(),0)-StringUtils.parseDouble(currentProduct.getLowerLimit(),0);
			if(value>inventoryMax){
				showToast(String.format(getString(R.string.high_price_tips),currentProduct.getName()));
				return;
			}else if(value<inventoryMin){
				showToast(String.format(getString(R.string.low_price_tips),currentProduct.getName()));
				return;
			}
		}
		//处理自定义扩展字段
		LinkedHashMap<String, ChexiaoContact> fields = collectCustomValues();
		// A null map means a required field was empty and the dialog is already showing. Otherwise
		// the ext fields are replaced as a whole.
		if(!(fields==null)){
			cartItem.extFields.clear();
			cartItem.extFields.putAll(fields);
		}else{
			return;
		}
		//非纯赠送时处理销售项
		if(!"2".equals(modifyType)){
			//价格检查
			if(TextUtils.isEmpty(priceEdit.getText().toString().trim())&&!modifyPriceCanZero){
				CustomToast.show(mContext, getString(R.string.num_check_tips_8), Toast.LENGTH_SHORT);
				return;
			}
			cartItem.setRemark(remarkEdit.getText().toString());
			//加入之前检查有没有相同的
			CartItem ci=findCartItem(cartItem.getProductId());
			if(ci!=null){
				selectedItems.remove(ci);
				selectedItems.add(cartItem);
			}else{
				selectedItems.add(cartItem);
			}
		}
		//包含赠送时处理赠送项
		if("2".equals(modifyType)||"3".equals(modifyType)){
			giftCartItem.setRemark(giftRemarkEdit.getText().toString());
			CartItem ci=findCartItem(giftCartItem.getProductId(),true);
			if(ci!=null){
				//和销售一样，加入之前检查有没有相同的
				selectedItems.remove(ci);
				selectedItems.add(giftCartItem);
			}else{
				selectedItems.add(giftCartItem);
			}
		}
		
		// 保存后退回上一页
		finishWithResult();
	}
	//收集自定义字段的值
	//如果有必填但是没有填写的部分，提示用户必填而且返回null
	private LinkedHashMap<String, ChexiaoContact>  collectCustomValues() {
		LinkedHashMap<String, ChexiaoContact>  cm=new LinkedHashMap<String, ChexiaoContact> ();
		for(int i = 0; i < contentLayout.getChildCount(); i++ ) {
			if(contentLayout.getChildAt(i) instanceof LinearLayout) {
				for(int j=0;j<((LinearLayout)contentLayout.getChildAt(i)).getChildCount();j++){
					ChexiaoContact feild = new ChexiaoContact();
					
					View v=((LinearLayout)contentLayout.getChildAt(i)).getChildAt(j);
					if(v instanceof CMCustomView){
						String id=((CMCustomView)v).getFieldId();
						String value=((CMCustomView)v).getValue().toString();
						if(((CMCustomView)v).isRequired()){
							if(TextUtils.isEmpty(value)){
								messageDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),((CMCustomView)v).getLabel()));
								messageDialog.show();
								return null;
							}
						}
						feild.contactEmail=(id);
						feild.contactName=(value);
					}else if(v instanceof LocationView_Vertical){
						String id=((LocationView_Vertical)v).getFieldId();
						String value="";
						LocationInfo locationInfo = ((LocationView_Vertical) v).getLocationInfo();
						if(locationInfo!=null) {
							// If JSON building fails, the value stays "", so a required location
							// field is then reported as empty.
							try {
								JSONObject obj = new JSONObject();
								obj.put("latlonType",""+locationInfo.getLocType());
								obj.put("latlon", locationInfo.getLatitude()+","+locationInfo.getLongitude());
								obj.put("addr", locationInfo.getAddress());
								obj.put("province", locationInfo.province);
								obj.put("city", locationInfo.city);
								obj.put("area", locationInfo.district);
								obj.put("street", locationInfo.street);
								obj.put("locateLie", ""+locationInfo.mockLocation);
								value=obj.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if(((LocationView_Vertical)v).isRequired()){
							if(TextUtils.isEmpty(value)){
								messageDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),((LocationView_Vertical)v).getLabel()));
								messageDialog.show();
								return null;
							}
						}
						feild.contactEmail=(id);
						feild.contactName=(value);
					}
						// Only custom and location views are put in the map; other children
						// such as labels are skipped.
						if(v instanceof CMCustomView||v instanceof LocationView_Vertical){
							// The map is keyed by field id; a repeated id overwrites the earlier
							// value but keeps the earlier position, as LinkedHashMap does.
							cm.put(feild.contactEmail, feild);
						}
				}
			}
		}
		
		return cm;
	}
	/**
	 * 添加完毕后返回上一页
	 */
	private void finishWithResult(){
		if(isModify){
			Intent intent=new Intent();
			intent.putExtra("modifyType", modifyType);
			intent.putExtra("selectedList", (Serializable)selectedItems);
			intent.putExtra("pdCache", cartItem);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			HashMap objs=new HashMap();
			objs.put("key", selectedItems);
			List clss=new ArrayList();
			clss.add(CRGRelavantOrderProductsActy.class);
			clss.add(ProductSearchActivityNew.class);
			clss.add(ProductSelectActivityNew.class);
			clss.add(ProductSelectSugActivity.class);
			clss.add(ProductSelectActivityDMS.class);
			EventCenter.getInstance().postEvent("has_data", objs, clss);
			reloadProduct();
			back();
		}
	}

	/**
	 * 查找是否已经在购物车里
	 * @param pId     品项id
	 * @return　购物车产品 cartItem CartItem
	 */
	public CartItem findCartItem(String pId){
		return findCartItem(pId,false);
	}
	//giftItem为true时查找赠送项
	public CartItem findCartItem(String pId,boolean giftItem){
		if(selectedItems!=null){
			for(int i=0;i<selectedItems.size();i++){
				CartItem indexSelectedItem=selectedItems.get(i);
				if(giftItem){
				if(indexSelectedItem.getProductId().equals(pId)&&indexSelectedItem.getGift()!=null&&indexSelectedItem.getGift().booleanValue()){
					return indexSelectedItem;
				}
				}else{
					if(indexSelectedItem.getProductId().equals(pId)&&(indexSelectedItem.getGift()==null||indexSelectedItem.getGift().booleanValue()==false)){
						return indexSelectedItem;
					}
				}
			}
		}
		return null;
		
	}
	
	// 处理返回事件
	@Override
	public void handleMessage(Message msg) {
		dismissProgressDialog();
		
		switch (msg.what) {
		// 自定义属性请求结果
		case 1025:
			ExtInfoResponse response = (ExtInfoResponse) msg.obj;
			String respMsg = response.message;
			if (StringUtils.isEmpty(respMsg)) {
				respMsg = getString(R.string.connect_timeout);
			}

			if (response.isSuccess() && "1".equals(response.code)) {
				if (response.detailExtInfos != null
						&& response.detailExtInfos.size() > 0) {
					selectedPropertyList.addAll(response.detailExtInfos);
					refreshSelectedProperties();
				}
			} else {
				showToast(respMsg);
			}
			break;
		}
	}
	
	@Override
	public void hasData(EventCenter.EventMessage message) {
		if(message!=null&&message.data!=null){
			if("addSuccess".equals(message.data)){
				setCollectedLabel(true);
			}else if("delSuccess".equals(message.data)){
				setCollectedLabel(false);
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.order_topbar_img_left:
			finish();
			break;
		case R.id.order_topbar_submit:
			toggleFavorite(currentProduct);
			break;
		// 加入购物车
		case R.id.tvAddPd:
			submitProduct();
			break;
		case R.id.view_detail:
			openDetailView();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_productdetail_new_for_dms_order);	
		initializeHandler();
		// 传递过来的数据

		isJtMode = getIntent().getBooleanExtra("isJT", false);
		showPrice = getIntent().getBooleanExtra("isShowPrice", true);
		hideCuXiaoZu = getIntent().getBooleanExtra("isHideCuXiaoZu", false);
		isModify = getIntent().getBooleanExtra("isModify", false);
		// A missing extra becomes "default", which initViews treats as sale-only.
		modifyType=getIntent().hasExtra("modifyType")?getIntent().getStringExtra("modifyType"):"default";
		titleName = getIntent().getStringExtra("titleName");
		if(StringUtils.isEmpty(titleName)){
			titleName=getString(R.string.label_store_16);
		}
		priceName= getIntent().getStringExtra("priceName");
		if(StringUtils.isEmpty(priceName)){
			priceName=getString(R.string.price);
		}
		relInventory = getIntent().getBooleanExtra("isRelInventory",false);
		canModifyPrice = getIntent().getBooleanExtra("isCanModifyPrice",false);
		showCustomExt = getIntent().getBooleanExtra("isShowCustomExt", false);
		limitPrice = getIntent().getBooleanExtra("isLimitPrice",false);
		countCanZero = getIntent().getBooleanExtra("isProductCountCanZero",false);
		modifyPriceCanZero = getIntent().getBooleanExtra("isProductModifyPriceCanZero",false);
		
		// Either item may be null here; initData later creates fresh ones bound to the product.
		cartItem=(CartItem)getIntent().getSerializableExtra("pdCache");//order那里传递的
		giftCartItem=(CartItem)getIntent().getSerializableExtra("pdCacheGift");
		if(getIntent().hasExtra("selectedList")){
			selectedItems=(List<CartItem>) getIntent().getSerializableExtra("selectedList");
		}else{
			selectedItems=new ArrayList<CartItem>();
		}
		
		initViews();
		String productId="";
		if(cartItem==null){
			if(giftCartItem==null){
				productId="";
			}else{
				productId = giftCartItem.getProductId();	
			}
		}else{
			productId = cartItem .getProductId();	
		}
		CartItem existing = findCartItem(productId);
		if(existing!=null){
			cartItem=existing;
		}
		//另外加入赠送的
		CartItem existingGift = findCartItem(productId, true);		
		if(existingGift!=null){
			giftCartItem=existingGift;
		}
		if(existing!=null || existingGift!=null){
			addButton.setText(getString(R.string.save));
		}
		// When the offline store has no such product, initData is skipped and DmsLoadCallback
		// receives the customer load result instead.
		currentProduct=OfflineProductStore.getInstance(this).getProductById(productId);
		if(currentProduct==null){
			CustomerLoader.loadCustomers(mContext, true, false, new DmsLoadCallback(this));
		}else{
			initData();
		}
	}
}
