package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryConfig;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品选择（竖版）：a form field whose value is one product id. Tapping it opens the product
 * selector; the picked product comes back as a "has_data" event for this class.
 */
public class ProductSelectView_vertical extends CMCustomView implements Observer {

	/** 选中商品后回调（商品不存在或清除时为 null） */
	public interface ProductSelectListener {
		void onProductSelected(Product product);
	}

	/** 更换商品前的确认 */
	public interface SelectCallback {
		void onConfirm();

		void onCancel();
	}

	/** 点击时能否选择 */
	boolean selectable = true;
	/** 选中的商品 */
	Product selected;
	SelectCallback callback;

	private final Context context;
	private TextView labelView;
	private TextView contentView;
	private View mustIcon;
	private ImageView arrowView;
	private View bottomLine;
	private String productId = "";
	private String dialogTitle;
	private ProductSelectListener selectListener;

	public ProductSelectView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		int pad = dp(12);
		LinearLayout labelRow = new LinearLayout(context);
		labelRow.setOrientation(HORIZONTAL);
		labelRow.setPadding(pad, pad, pad, 0);
		labelView = new TextView(context);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		labelView.setTextColor(0xFF808080);
		labelRow.addView(labelView);
		TextView must = new TextView(context);
		must.setText("*");
		must.setTextColor(Color.RED);
		must.setVisibility(View.INVISIBLE);
		mustIcon = must;
		labelRow.addView(must);
		addView(labelRow);

		LinearLayout valueRow = new LinearLayout(context);
		valueRow.setOrientation(HORIZONTAL);
		valueRow.setGravity(Gravity.CENTER_VERTICAL);
		valueRow.setPadding(pad, dp(6), pad, pad);
		contentView = new TextView(context);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		contentView.setTextColor(0xFF1A1A1A);
		valueRow.addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.arrow_right);
		valueRow.addView(arrowView);
		addView(valueRow);

		bottomLine = new View(context);
		bottomLine.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
		addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		setOnClickListener(new VerticalProductSelectClickListener(this));
	}

	/**
	 * 打开商品选择；设置了确认提示且已选商品时先确认
	 */
	void openSelector() {
		if (callback != null && dialogTitle != null && !TextUtils.isEmpty(productId)) {
			new ConfirmDialog(context, "", dialogTitle, ConfirmDialog.TYPE_DEFAULT,
					new ProductSelectConfirmListener(this)).show();
			return;
		}
		QueryConfig param = new QueryConfig();
		param.entityClass = getClass();
		param.singleMode = true;
		param.sortOrder = com.wellavan.lightapp.product.ProductSelectManager.ProductPageType.DEFAULT;
		if (!TextUtils.isEmpty(productId)) {
			CartItem current = new CartItem();
			current.setProductId(productId);
			param.dataFilters.add(current);
		}
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(context, ProductSelectActivityNew.class);
		intent.putExtra("param", param);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof EventCenter.EventMessage) {
			EventCenter.EventMessage msg = (EventCenter.EventMessage) data;
			if ("has_data".equals(msg.name)
					&& (msg.targetClasses == null || msg.targetClasses.isEmpty() || msg.targetClasses.contains(getClass()))) {
				EventCenter.getInstance().deleteObserver(this);
				List<?> items = (List<?>) msg.data;
				if (items != null && !items.isEmpty() && items.get(0) instanceof CartItem) {
					setProductInfo((CartItem) items.get(0));
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	/** 选中一个商品（null 为清除） */
	public void setProductInfo(CartItem info) {
		select(info == null ? null : OfflineProductStore.getInstance(context).getProductById(info.getProductId()));
		if (info != null && selected == null) {
			productId = info.getProductId();
		}
	}

	void select(Product product) {
		selected = product;
		productId = product == null ? "" : product.getId();
		contentView.setText(product == null ? "" : product.getName());
		if (selectListener != null) {
			selectListener.onProductSelected(product);
		}
	}

	@Override
	public void clearSelection() {
		select(null);
	}

	public String getSelectedProductId() {
		return productId;
	}

	public Product getSelectedProduct() {
		return selected;
	}

	public void setOnProcudtSelectListener(ProductSelectListener listener) {
		selectListener = listener;
	}

	/** 更换已选商品前提示 title，确认后清除并回调 */
	public void setOnSelectClickDialog(String title, SelectCallback callback) {
		this.dialogTitle = title;
		this.callback = callback;
	}

	// ---------------------------------------------------------------- 表单

	@Override
	public CharSequence getValue() {
		return productId;
	}

	/** 商品编号 */
	@Override
	public void setValue(String value) {
		productId = value == null ? "" : value;
		Product product = TextUtils.isEmpty(productId) ? null : OfflineProductStore.getInstance(context).getProductById(productId);
		selected = product;
		contentView.setText(product != null ? product.getName() : productId);
	}

	@Override
	public void setDisplayValue(String value) {
		contentView.setText(value);
	}

	@Override
	public CharSequence getDisplayValue() {
		return contentView.getText();
	}

	@Override
	public void setLabel(CharSequence label) {
		super.setLabel(label);
		labelView.setText(label);
	}

	public void setHint(CharSequence hint) {
		contentView.setHint(hint);
	}

	public void setLabelSize(float size) {
		labelView.setTextSize(size);
	}

	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public void setContentSize(float size) {
		contentView.setTextSize(size);
	}

	public void setContentColor(int color) {
		contentView.setTextColor(color);
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		mustIcon.setVisibility("1".equals(mustinput) && selectable ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setEdit(boolean editable) {
		super.setEdit(editable);
		selectable = editable;
		arrowView.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
		if (!editable) {
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEdit(enabled);
	}

	@Override
	public void setBottomLineStatus(boolean show) {
		bottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
