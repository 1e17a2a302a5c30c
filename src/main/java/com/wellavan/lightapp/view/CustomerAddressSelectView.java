/*
 * A form field that shows a label and the chosen delivery address for the customer set with
 * setCmId. Unless the field is read-only, openSelector registers this view with EventCenter and
 * starts CustomerAddressSelectActivity. update then waits for a has_data message carrying a
 * DeliveryItem, unregisters, and applies the item through selectAddress. Selection changes,
 * clearing, and load outcomes from notifyLoaded go to one optional OnSelectedChangeListener, and
 * detaching from the window unregisters the view.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.CMCustomView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CustomerAddressSelectView extends CMCustomView implements Observer {

	/** 地址类型 */
	public enum AddressType {
		/** 收货地址 */
		DELIVERY
	}

	/** 加载地址出错 */
	public enum CustomerAddressError {
		/** 加载失败 */
		LOAD_FAILED
	}

	/**
	 * 选择变化回调; a listener implements either the one-argument onSelectedChange or the
	 * three-argument one, and any of the load callbacks it needs.
	 */
	public interface OnSelectedChangeListener {
		/**
		 * The default one-argument form forwards to the three-argument form with index -1 and
		 * DELIVERY, so a listener that overrides only the latter still hears every change.
		 */
		default void onSelectedChange(DeliveryItem address) {
			onSelectedChange(-1, address, AddressType.DELIVERY);
		}

		/**
		 * Empty by default; a listener overrides this form or the one above.
		 */
		default void onSelectedChange(int index, DeliveryItem address, AddressType type) {
		}

		default void onFinishLoad(List<DeliveryItem> items, AddressType type) {
		}

		default void onAddressUpdated() {
		}

		default void onError(CustomerAddressError error) {
		}

		default void onEmpty(AddressType type) {
		}
	}

	protected Context context;
	protected String cmId;
	/**
	 * Null until an address is chosen, and null again after clearSelection.
	 */
	protected DeliveryItem selectedAddress;
	protected com.wellavan.compons.location.LocationInfo location;
	/**
	 * While false, openSelector does nothing and setMustinput keeps the star hidden.
	 */
	protected boolean editable = true;
	protected ImageView mustIcon;
	protected TextView labelText;
	protected TextView addressText;
	protected View bottomLine;
	protected View arrowView;
	
	private OnSelectedChangeListener selectedListener;
	
	public CustomerAddressSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	protected void initView(Context ctx) {
		this.context = ctx;
		View root = View.inflate(context, R.layout.customer_address_select_view_layout, this);
		mustIcon = (ImageView) root.findViewById(R.id.mustIv);
		addressText = (TextView) root.findViewById(R.id.addressTv);
		labelText = (TextView) root.findViewById(R.id.label);
		bottomLine = root.findViewById(R.id.bottomLine);
		arrowView = root.findViewById(R.id.addressArrow);
		setOnClickListener(new CustomerAddressSelectClickListener(this));
	}

	protected void selectAddress(DeliveryItem address) {
		// A null address or missing text view is ignored, and the current selection and listener
		// are left untouched.
		if (addressText != null && address != null) {
			this.selectedAddress = address;
			addressText.setText(this.selectedAddress.getAddress());
			if(selectedListener != null) {
				// Calls the one-argument form, which by default forwards with index -1.
				selectedListener.onSelectedChange(this.selectedAddress);
			}
		}
	}

	/** Picks the given address as if the user had chosen it (used once the address list has loaded). */
	public void setSelectedAddress(DeliveryItem address) {
		selectAddress(address);
	}

	/** The caller's current position, kept for the address screen; null clears it. */
	public void setLocation(com.wellavan.compons.location.LocationInfo location) {
		this.location = location;
	}

	public com.wellavan.compons.location.LocationInfo getLocation() {
		return location;
	}

	/** 地址加载结束：status 1 为成功 */
	void notifyLoaded(int status, List<DeliveryItem> items) {
		// With no listener the outcome is dropped.
		if (selectedListener == null) {
			return;
		}
		// Any status other than 1 reports LOAD_FAILED even if items came back, e.g. status 0 with
		// three items; status 1 with a null or empty list reports onEmpty.
		if (status != 1) {
			selectedListener.onError(CustomerAddressError.LOAD_FAILED);
		} else if (items == null || items.isEmpty()) {
			selectedListener.onEmpty(AddressType.DELIVERY);
		} else {
			selectedListener.onFinishLoad(items, AddressType.DELIVERY);
		}
	}

	public void loadAddresses(boolean forceRefresh) {
		// Only a forced refresh loads; false does nothing.
		if (forceRefresh) {
			CustomerLoader.loadAddresses(context, cmId, new CustomerAddressResultListener(this));
		} 
	}



	@Override
	public CharSequence getLabel() {
		return labelText.getText();
	}

	public void clearSelection() {
		selectedAddress = null;
		// The text is cleared and null is reported, so by default the three-argument form gets
		// index -1 and a null address.
		addressText.setText("");
		if(selectedListener != null) {
			selectedListener.onSelectedChange(selectedAddress);
		}
		
	}

	public void openSelector() {
		// A read-only field ignores the request without registering.
		if (!editable) {
			return;
		}
		// Registered before the screen opens, so a has_data event sent from it reaches update.
		EventCenter.getInstance().addObserver(this);
		// 打开地址选择界面
		Intent intent = new Intent(context, CustomerAddressSelectActivity.class);
		// The address screen closes at once without a non-empty cmId.
		intent.putExtra("cmId", cmId);
		context.startActivity(intent);
	}

	@Override
	public void reset() {
		clearSelection();
	}

	@Override
	protected void onDetachedFromWindow() {
		// After the view leaves the window, a selection made on the address screen is no longer
		// applied.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean status) {
		bottomLine.setVisibility(status ? View.VISIBLE : View.GONE);
	}

	public void setCmId(String cmflowCoding) {
		this.cmId = cmflowCoding;
	}

	public void setContent(CharSequence content) {
		addressText.setText(content);
	}

	@Override
	public void setEdit(boolean isEdit) {
		editable = isEdit;
		if (!editable) {
			// setEdit removes the arrow with GONE, while setEnabled below keeps its space with
			// INVISIBLE.
			arrowView.setVisibility(View.GONE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling again shows the arrow even when the field is not editable.
		if(!enabled) {
			arrowView.setVisibility(View.INVISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
		}
	}

	public void setHint(CharSequence hint) {
		addressText.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelText.setText(label);
	}

	@Override
	public void setMustinput(String must) {
		super.setMustinput(must);
		// The star shows only for the value 1 while editable; nothing here hides it for other
		// values.
		if("1".equals(must) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
		this.selectedListener = listener;
	}

	public void setSHInfo(DeliveryItem item) {
		if (item != null) {
			// Sets the selection and text directly and reports through the one-argument form, as
			// selectAddress does.
			this.selectedAddress = item;
			String content = item.getAddress();
			addressText.setText(content);
			if(selectedListener != null) {
				selectedListener.onSelectedChange(item);
			}
		}
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		if (arg1 != null && arg1 instanceof EventCenter.EventMessage) {
			EventCenter.EventMessage msg = (EventCenter.EventMessage) arg1;
			// Only a has_data message whose data is a DeliveryItem is taken; any other message
			// leaves the view registered.
			if ("has_data".equals(msg.name) && msg.data instanceof DeliveryItem) {
				DeliveryItem item = (DeliveryItem) msg.data;
				// Unregistering before applying means one open of the selector yields at most one
				// selection.
				EventCenter.getInstance().deleteObserver(this);
				selectAddress(item);
			}
		}
	}
}
