/*
 * A row for choosing one product and its count, with two labels, a count box, an arrow and a
 * bottom line. openSelector ignores taps within 2000 ms of the last, fills a QueryConfig,
 * registers on ClientEventCenter and starts ProductSelectActivityNew. update takes a "has_data"
 * message that is untargeted or aimed at this class, unregisters, and applies the first CartItem.
 * setProductInfo looks up the product and its unit in OfflineProductStore, fills the name and
 * count, then tells the ProductSelectListener. Long presses go to DeleteLongClickListener and
 * count changes to ProductCountListener.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.ClientEventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.product.ProductSelectManager.ProductPageType;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.event.EventCenter;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProductSelectModifyView extends LinearLayout implements Observer {
	protected Context context;
	protected TextView nameText;
	
	protected TextView labelText;
	protected TextView label2Text;
	protected CountView countView;
	
	protected View bottomLine;
	protected View arrowView;
	
	protected ProductSelectListener selectListener;
	protected DeleteListener deleteListener;
	
	private QueryConfig param;
	
	/**
	 * The current cart item, or null when none is set; its product id and unit id drive what
	 * setProductInfo shows.
	 */
	CartItem productInfo;

	public ProductSelectModifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CartItem getProductInfo() {
		return productInfo;
	}

	protected void init(Context context) {
		this.context = context;
		
		View view = View.inflate(this.context, R.layout.product_select_modify_view_layout, null);
		addView(view);
		
		this.nameText = (TextView) view.findViewById(R.id.nameTv);
		arrowView = view.findViewById(R.id.nameArrow);
		view.setOnClickListener(new ProductSelectClickListener(this));
		
		this.labelText = (TextView) view.findViewById(R.id.label);
		this.label2Text = (TextView) view.findViewById(R.id.label2);
		this.bottomLine = view.findViewById(R.id.bottomLine);
		
		this.countView = (CountView) view.findViewById(R.id.countView);
		this.countView.setDataListener(new ProductCountListener(this));
		
		view.setOnLongClickListener(new DeleteLongClickListener(this));

	}

	protected long lastClickTime;
	/**
	 * Each tap resets lastClickTime, so taps less than 2000 ms apart keep being ignored.
	 */
	protected void openSelector() {
		//2000ms内重复点击部分 
		if(System.currentTimeMillis()-lastClickTime<2000){
			lastClickTime = System.currentTimeMillis();  
		} else {
			lastClickTime = System.currentTimeMillis(); 
			
			// A default config with PDSV order is made only when setParam gave none, and it is
			// reused on later opens.
			if (param == null) {
				param = new QueryConfig();
				param.sortOrder = ProductPageType.PDSV;
			}
			
			// The runtime class, so a subclass still matches targetClasses in update.
			param.entityClass = this.getClass();
			
			// Clearing first keeps an earlier item from staying as a filter; with no item the
			// filter list stays empty.
			param.dataFilters.clear();
			if (productInfo != null) {
				param.dataFilters.add(productInfo);
			} 

			// Registers on ClientEventCenter; onDetachedFromWindow unregisters from it and from
			// EventCenter.
			ClientEventCenter.getInstance().addObserver(this);
			Intent i = new Intent(context, ProductSelectActivityNew.class);
			i.putExtra("param", param);
			context.startActivity(i);
		}
		
	}
	
	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		ClientEventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}


	public void setBottomLineStatus(boolean visiable) {
		this.bottomLine.setVisibility(visiable ? View.VISIBLE : View.GONE);
		
	}


	public void setHint(CharSequence hint) {
		nameText.setHint(hint);
		
	}

	
	public void setLabel(CharSequence label) {
		this.labelText.setText(label);
	}


	public void setLabel2(CharSequence label2) {
		this.label2Text.setText(label2);
	}

	public void setOnDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	public void setOnProcudtSelectListener(ProductSelectListener selectListener) {
		this.selectListener = selectListener;
		
	}

	public void setParam(QueryConfig mParam) {
		this.param = mParam;
	}


	/**
	 * Null info or an unknown product clears the name and count and leaves product null; the
	 * listener is still told, possibly with info set and product null.
	 */
	public void setProductInfo(CartItem info) {
		this.productInfo = info;
		Product product;
		if (info != null) {
			product = OfflineProductStore.getInstance(context).getProductById(info.getProductId());
			if (product != null) {
				// The name and spec are joined with two spaces: "Tea" and "500g" give "Tea  500g".
				nameText.setText(String.valueOf(product.getName()+"  "+product.getSpec()));
				OfflineProduct unit = OfflineProductStore.getInstance(context).getTopUnit(info.getUnitId());
				countView.setUnit(unit);
				// A null count shows empty; otherwise the number is shown as the text of a double.
				countView.setCount(info.getCount() == null ? "" : ("" +  StringUtils.parseDouble(info.getCount(), 0d)));
			} else{
				nameText.setText("");
				countView.clearCount();
			}
		} else {
			nameText.setText("");
			countView.clearCount();
			product = null;
		}
		
		if (selectListener != null) {
			selectListener.onProductSelected(info, product);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ClientEventCenter.EventMessage) {
			ClientEventCenter.EventMessage msg = (ClientEventCenter.EventMessage) data;
			if ("has_data".equals(msg.name)) {
				// An empty target list means the message is meant for every observer.
				if (msg.targetClasses.size() == 0 || msg.targetClasses.contains(this.getClass())) {
					ClientEventCenter.getInstance().deleteObserver(this);
					
					List<CartItem> products = (List<CartItem>) ((ClientEventCenter.EventMessage) data).data;
					// Only the first item is used; a null or empty list leaves the row unchanged,
					// although the observer is already removed.
					if (products != null && products.size() > 0) {
						setProductInfo(products.get(0));
					}
				}
			}
		}
	}

	public interface ProductSelectListener  {
		public void onProductSelected(CartItem cartInfo, Product product);
	}

	public interface DeleteListener {
		public void onDelete(ProductSelectModifyView view);
	}
}
