/*
 * Lists products for picking and keeps two separate selections: selectedItems, the cart, toggled
 * through each row's cart area, and checkedItems, toggled through the row checkboxes. bindView
 * ties each row's checkbox and cart area to its product through view tags, and the package's
 * listener classes read those tags and change the lists held here. The show and selectable flags
 * decide which row parts appear and whether cart taps change the cart. notifyDataSetChanged prunes
 * stale checks and reports counts before redrawing.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnCountListener;
import com.wellavan.lightapp.product.listener.OnPositionListener;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.model.Product;
import com.wellavan.lightapp.syorder.util.ProductTextFormatter;
import com.wellavan.lightapp.view.EditTextHasClear;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectAdapter extends BaseListAdapter {

	private List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();

	private List<OrderLine> products;
	/**
	 * Package-visible so the row listeners can edit it; the same list instance is returned by
	 * getSelectedItems and refilled by setSelectedItems.
	 */
	List<OrderLine> selectedItems = new ArrayList<OrderLine>();
	// 已勾选的
	protected List<OrderLine> checkedItems = new ArrayList<OrderLine>();
	// 是否显示图片，默认不显示
	protected boolean showImages = false;
	// 是否显示checkbox,默认不显示
	protected boolean showCheckBox = false;
	// 是否显示购物车，默认显示
	protected boolean showCart = true;
	// 是否显示数量输入，默认不显示
	protected boolean showCountInput = false;
	// 是否可选择，默认可选择
	protected boolean selectable = true;

	/**
	 * Receives the checked count from checkAllSelected and notifyDataSetChanged.
	 */
	protected OnCountListener selectionListener;
	protected OnPositionListener countChangeListener;
	protected OnPositionListener selectCountListener;
	/**
	 * Told of every cart-area tap on a product with an id, even when the adapter is not
	 * selectable.
	 */
	protected ItemClickListener itemClickListener;

	/**
	 * 根据code查找已选的
	 */
	private OrderLine findByCode(String code) {
		// Returns the first cart entry whose id equals the code, or null when none does, by a
		// linear scan.
		if (selectedItems != null) {
			for (int i = 0; i < selectedItems.size(); i++) {
				if (selectedItems.get(i).id.equals(code)) {
					return selectedItems.get(i);
				}
			}
		}
		return null;
	}

	public ProductSelectAdapter(Context context, List<OrderLine> products) {
		super(context);
		this.products = products;
	}

	@Override
	public int getLayoutId() {
		return R.layout.sy_product_select_lv_item;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
		// A product already in the cart is swapped for the cart's own entry with the same id, so
		// the row shows and edits that instance.
		OrderLine product = products.get(position);
		if (selectedItems != null) {
			if (selectedItems.contains(product)) {
				product = findByCode(product.id);
			}
		}
		ImageView iv_cart = (ImageView) holder.findView(convertView, R.id.ivCart);
		RelativeLayout rl_cart = (RelativeLayout) holder.findView(convertView, R.id.rlCart);
		ImageView productImage = (ImageView) holder.findView(convertView, R.id.ivProductImage);
		TextView tv_code = (TextView) holder.findView(convertView, R.id.tvProductCode);
		TextView name = (TextView) holder.findView(convertView, R.id.tvProductName);
		TextView price = (TextView) holder.findView(convertView, R.id.tvPrice);
		TextView store = (TextView) holder.findView(convertView, R.id.tvStore);
		View ll_count = holder.findView(convertView, R.id.llCount);
		EditTextHasClear et = (EditTextHasClear)holder.findView(convertView, R.id.et);
		EditTextHasClear bigEt = (EditTextHasClear)holder.findView(convertView, R.id.big_et);
		TextView tv_unit = (TextView)holder.findView(convertView, R.id.tvUnit);
		TextView tv_unit_big = (TextView)holder.findView(convertView, R.id.tvUnitBig);
		CheckBox selectedBox = (CheckBox) holder.findView(convertView, R.id.checkBox);
		// This tag carries the product to the cart, checkbox and detail listeners, which all read
		// it from this checkbox when they fire.
		selectedBox.setTag(product);
		rl_cart.setTag(product);		
		// 勾选逻辑
		selectedBox.setOnCheckedChangeListener(new CheckChangeListener(this, selectedBox));
		rl_cart.setOnClickListener(new CartClickListener(this, selectedBox));
		// 查看详情
		holder.findView(convertView, R.id.view1).setOnClickListener(new DetailClickListener(this, selectedBox));
		name.setText(ProductTextFormatter.buildProductLabel(getContext(), product));
		tv_code.setText("编码：" + product.code);
		// The unit comes from the default unit, or from the measure unit when no default unit id
		// is set.
		String uid = product.defaultUnitId;
		String unit_d = product.defaultUnitName;
		if (StringUtils.isEmpty(uid)) {
			uid = product.measureUnitId;
			unit_d = product.measureUnitName;
		}
		// With a unit id, price and stock are cleared first and filled from the priceUnits entry
		// whose name equals that id; if none matches, both stay blank.
		if (!StringUtils.isEmpty(uid)) {
			price.setText("");
			store.setText("");
			for (int i = 0; i < product.priceUnits.size(); i++) {
				SelectableItem option = (SelectableItem) product.priceUnits.get(i);
				if (uid.equals(option.name)) {
					price.setText("单价：¥" + ProductPriceHelper.formatNumber(StringUtils.parseDouble(option.label, 0d)+"",2, true) + "/" + unit_d);
					// 库存
					store.setText("库存：" + ProductPriceHelper.formatNumber(product.storeCount+"",8, true) + "  " + unit_d);
					break;
				}
			}
		}else{
			// Without any unit id the line's own price, unit and measure unit name are shown.
			price.setText("单价：¥" + ProductPriceHelper.formatNumber(product.price+"",2, true) + "/" + product.unit);
			store.setText("库存：" + ProductPriceHelper.formatNumber(product.storeCount+"",8, true) + "  " + product.measureUnitName);
		}	
		if (showCart) {
			iv_cart.setVisibility(View.VISIBLE);
			// Only cart products get the checked cart icon, and only then can the count input be
			// shown.
			if (selectedItems != null && selectedItems.contains(product)) {
				findByCode(product.id);
				iv_cart.setImageResource(R.drawable.daily_checkbox_checked);
				if (showCountInput) {
					ll_count.setVisibility(View.VISIBLE);
				} else {
					ll_count.setVisibility(View.GONE);
				}
			} else {
				iv_cart.setImageResource(R.drawable.daily_checkbox_unchecked);
				ll_count.setVisibility(View.GONE);
			}
		} else {
			iv_cart.setVisibility(View.GONE);
			ll_count.setVisibility(View.GONE);
		}
		
		if (showCheckBox) {
			selectedBox.setVisibility(View.VISIBLE);
			if (checkedItems.contains(product)) {
				selectedBox.setChecked(true);
			} else {
				selectedBox.setChecked(false);
			}
		} else {
			selectedBox.setVisibility(View.GONE);
		}

		if (showImages) {
			productImage.setVisibility(View.VISIBLE);
			if (product.productPic == null || "".equals(product.productPic)) {
				productImage.setImageResource(R.drawable.order_product_no_pic);
			} else {
				String produciconUrl = product.productPic;
				// Only the first comma-separated picture is used; a value made only of commas
				// splits to an empty array and loads nothing.
				String[] urls = produciconUrl.split(",");
				if (urls.length > 0) {
					String url = urls[0];
					// The "_small" suffix goes before the last dot, so "p/a.jpg" becomes
					// "p/a_small.jpg".
					int lastIndex = url.lastIndexOf('.');
					// A URL without a dot gets "_small" at its end.
					if (lastIndex < 0) lastIndex = url.length();
					StringBuffer buffer = new StringBuffer(url);
					buffer.insert(lastIndex, "_small");
					url = buffer.toString();
					url = LoginConfig.getInstance().resolveUrl(getContext(), url);
					ImageLoader.getInstance(getContext()).loadImageOrFile(url).into(productImage);
				}

			}
		} else {
			productImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	public Product getProduct(int position) {
		return products.get(position);
	}

	public void setSelectCountListener(OnPositionListener selectCountListener) {
		this.selectCountListener = selectCountListener;
	}

	public void addSelected(OrderLine product) {
		// Removing an equal entry first means the product replaces it and moves to the end of the
		// cart, with no duplicates.
		if (product != null) {
			if (selectedItems.contains(product)) {
				selectedItems.remove(product);
			}
			selectedItems.add(product);
		}
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setSelectedItems(List<OrderLine> items) {
		// The list is cleared and refilled rather than replaced, so holders of getSelectedItems
		// see the new contents.
		selectedItems.clear();
		if (items != null) {
			selectedItems.addAll(items);
		}
	}

	/**
	 * 是否已全部选中
	 */
	protected boolean checkAllSelected(boolean callback) {
		// All count as checked when the two sizes match; with callback set, the checked count is
		// also reported.
		boolean allChecked = checkedItems.size() == products.size();
		if (callback && selectionListener != null) {
			selectionListener.onCountChanged(checkedItems.size());
		}
		return allChecked;
	}

	public void setShowImages(boolean showImages) {
		this.showImages = showImages;
	}

	public List<OrderLine> getSelectedItems() {
		return selectedItems;
	}

	public void setShowCart(boolean showCart) {
		this.showCart = showCart;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setShowCountInput(boolean showCountInput) {
		this.showCountInput = showCountInput;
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

	@Override
	public void notifyDataSetChanged() {
		// 去掉已不在列表中的勾选项
		List<OrderLine> remove = new ArrayList<OrderLine>();
		// Checked products no longer in products are collected first and removed afterward, since
		// removing while iterating would throw.
		for (OrderLine deleted : checkedItems) {
			if (!products.contains(deleted)) {
				remove.add(deleted);
			}
		}
		checkedItems.removeAll(remove);
		remove.clear();
		// The listeners get the row count, cart size and checked count, in that order, before the
		// list redraws.
		if (countChangeListener != null) {
			countChangeListener.onPositionChanged(getCount());
		}
		if (selectCountListener != null) {
			selectCountListener.onPositionChanged(selectedItems.size());
		}
		if (selectionListener != null) {
			selectionListener.onCountChanged(checkedItems.size());
		}
		super.notifyDataSetChanged();
	}

	public interface ItemClickListener {
		public void onClick(OrderLine product);
	}

}
