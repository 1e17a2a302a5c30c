/*
 * Binds cart items to editable rows that each have two count areas. countView edits the item's
 * ticket count. The quantity area is either one jtCountView (normal mode) or one CountView per
 * product unit (group mode). Edits are written back by listener objects that read the row's
 * CartItem from the delete icon's tag. Focus listeners attach limit-checking text watchers to the
 * focused input and keep them in the shared watchers list. validateQuantities walks every item and
 * toasts the first problem it finds.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class JqCartAdapter extends BaseAdapter {

	/**
	 * countContainer and jtCountView serve normal mode, while jtContainer and jtLayout serve group
	 * mode. getView shows only one of the two areas per row.
	 */
	static class ViewHolder {
		TextView titleView;
		TextView detailText;
		CountView countView;
		ImageView deleteIcon;
		TextView deleteText;

		View countContainer;
		TextView countLabel;

		CountView jtCountView;

		View jtContainer;

		LinearLayout jtLayout;

		TextView jtLabel;
	}

	private List<CartItem> items;
	Context context;
	OnItemListener listener;
	/**
	 * Fixed at construction. It decides in every row between the single quantity input and the
	 * per-unit inputs.
	 */
	private boolean isGroupMode;
	private List<Product> productInfos;
	/**
	 * Shared by all rows' focus listeners: a watcher is added when an input gains focus. On focus
	 * loss, the first entry is removed from that input and the list is cleared.
	 */
	List<TextWatcher> watchers = new ArrayList<TextWatcher>();

	public JqCartAdapter(Context context, List<CartItem> cartItems,
			boolean isGroupMode) {
		this.context = context;
		this.items = cartItems;
		this.isGroupMode = isGroupMode;
		productInfos = new ArrayList<Product>();
	}

	public CartItem getItemAt(int index) {
		return items.get(index);
	}

	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops at the first failing item. A missing product fails without a toast. Otherwise the
	 * checks run in this order: quantity above the product's max count, ticket count 0, quantity
	 * 0. Example: with a max count of 3, a quantity of 5 fails the first check. An empty list
	 * returns true.
	 */
	public boolean validateQuantities() {
		for (CartItem item : items) {
			Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
			if (product == null) {
				return false;
			}
			if (StringUtils.parseDouble(item.getQuantity(), 0.0) > StringUtils.parseDouble(product.getMaxCount(), 0.0)) {
				CustomToast.showToast(context, product.getName() + context.getString(R.string.change_number)
						+ context.getString(R.string.num_check_tips_4));
				return false;
			}
			if(StringUtils.parseDouble(item.getTicketCount(), 0.0) == 0.0)
			{
				CustomToast.showToast(context, context.getString(R.string.input) + product.getName() + context.getString(R.string.of) + context.getString(R.string.ticket_number_2) +"!");
				return false;
			}
			
			if (StringUtils.parseDouble(item.getQuantity(), 0.0) == 0.0) {
				CustomToast.showToast(context, context.getString(R.string.input) + product.getName() + context.getString(R.string.of) + context.getString(R.string.change_number) +"!");
				return false;
			}
		}

		return true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * On the keyboard's Done action, hides the soft keyboard and clears focus through the input's
	 * grandparent. This expects the input to sit two levels inside that view. Returning false
	 * leaves the event to default handling.
	 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView textView, int action,
				KeyEvent keyEvent) {
			if (action == EditorInfo.IME_ACTION_DONE) {
				// 收起软键盘
				InputMethodManager softKeyManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				softKeyManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
				
				//clear focus
				View view = (View) textView.getParent().getParent();
				view.clearFocus();
			}
			return false;
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View view = convertView;
		// Row-level listeners are created once per inflated row and bound to its ViewHolder, not
		// to a position.
		if (view == null) {
			viewHolder = new ViewHolder();

			view = View.inflate(context, R.layout.product_cart_item_for_jqdh, null);

			viewHolder.titleView = (TextView) view.findViewById(R.id.product_cart_title_tv);
			viewHolder.detailText = (TextView) view.findViewById(R.id.tvPropDetail);
			viewHolder.countView = (CountView) view.findViewById(R.id.countViewJQ);
			viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.ivDelete);
			viewHolder.deleteText = (TextView) view.findViewById(R.id.product_cart_product_delete_tv);
			viewHolder.countContainer = view.findViewById(R.id.llCount);
			viewHolder.countLabel = (TextView) view.findViewById(R.id.tvLabel);
			viewHolder.jtCountView = (CountView) view.findViewById(R.id.countView);
			viewHolder.jtContainer = view.findViewById(R.id.llCountJT);
			viewHolder.jtLayout = (LinearLayout) view.findViewById(R.id.llCountViewJT);
			viewHolder.jtLabel = (TextView) view.findViewById(R.id.tvLabelJT);


			viewHolder.jtCountView.getCountInput().setOnEditorActionListener(editorActionListener);
			viewHolder.countView.setDataListener(new JqCountListener(this,viewHolder));
			viewHolder.countView.setOnFocusChangeListener(new JqCountFocusListener(this,viewHolder));
			viewHolder.jtCountView.setDataListener(new CartCountListener(this,viewHolder));
			viewHolder.jtCountView.setOnFocusChangeListener(new CartCountFocusListener(this, viewHolder));

			viewHolder.deleteIcon.setOnClickListener(new ProductClickListener(this, viewHolder));

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		/********* 进行数据绑定 *********/
		CartItem item = items.get(position);
		Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
		// A missing product leaves the row view hidden instead of bound.
		if (product == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			// Listeners look up the item through this tag, so it has to be rewritten on every bind
			// of a recycled row.
			viewHolder.deleteIcon.setTag(item);

			viewHolder.countView.setUnitLabelVisible(false);
			viewHolder.countView.setUnitButtonShown(false);
			// The ticket-count input shows no unit controls. A null ticket count leaves the input
			// empty.
			viewHolder.countView.setCount((item.getTicketCount() == null) ? "" : (ProductPriceHelper.formatNumber(item.getTicketCount() + "", ProductPriceHelper.getDecimalMaxLength(), false)));

			List<OfflineProduct> units = OfflineProductStore.getInstance(
					context).getUnits(product.getId());

			if (isGroupMode) {
				viewHolder.countContainer.setVisibility(View.GONE);

				viewHolder.jtContainer.setVisibility(View.VISIBLE);
			} else {
				viewHolder.countContainer.setVisibility(View.VISIBLE);

				viewHolder.jtContainer.setVisibility(View.GONE);

				// Normal mode with no units hides both the unit label and the unit button. One
				// unit shows the label only. Several units also show the button for switching
				// units.
				if (units == null || units.size() == 0) {
					viewHolder.jtCountView.setUnitLabelVisible(false);
					viewHolder.jtCountView
							.setUnitButtonShown(false);
				} else {
					if (units.size() == 1) {
						viewHolder.jtCountView.setUnitLabelVisible(true);
						viewHolder.jtCountView
								.setUnitButtonShown(false);
					} else {
						viewHolder.jtCountView.setUnitLabelVisible(true);
						viewHolder.jtCountView
								.setUnitButtonShown(true);
					}
				}
			}

			if (isGroupMode) {
				viewHolder.jtContainer.setVisibility(View.VISIBLE);
				viewHolder.countContainer.setVisibility(View.GONE);

				// Per-unit inputs are rebuilt from scratch on every bind, so a recycled row never
				// keeps the previous item's inputs.
				viewHolder.jtLayout.removeAllViews();

				// The quantity is split across units in list order. Each unit except the last
				// takes count / ratio whole units, and the rest carries on. Example: 27 with
				// ratios 12 then 1 gives "2", then "3.0" on the last unit. A non-last unit with no
				// whole count stays empty.
				double count = (item.getQuantity() == null) ? 0 : item.getQuantity();

				if (units != null && units.size() > 0) {
					for (int i = 0; i < units.size(); i++) {
						OfflineProduct unit = units.get(i);

						CountView cv = new CountView(context);
						cv.setUnitButtonShown(false);
						cv.setUnitLabelVisible(true);
						cv.setUnit(unit);

						// 最后一个item用剩余数量填补
						if (units.size() - 1 == i) {
							cv.setCount((count > 0) ? count + "" : "");
						} else {
							int num = (int) (count / unit.getRatio());
							if (num > 0) {
								count -= num * unit.getRatio();
								cv.setCount(num + "");
							}
						}
						cv.getCountInput().setOnEditorActionListener(editorActionListener);
						
						// Each unit input gets its own listener objects; CountFocusListener
						// receives the CountView itself rather than the holder.
						cv.setDataListener(new CountChangeListener(this, viewHolder));

						cv.setOnFocusChangeListener(new CountFocusListener(this, cv));

						// Each row gets its own params object, and its margins are set before
						// each addView; only rows after the first get a top margin.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						if (i != 0) {
							params.setMargins(0, StringUtils.dip2px(context, 6), StringUtils.dip2px(context, 6), 0);
							viewHolder.jtLayout.addView(cv, params);
						} else {
							params.setMargins(0, 0, StringUtils.dip2px(context, 6), 0);
							viewHolder.jtLayout.addView(cv, params);
						}
					}
				}

			} else {
				viewHolder.jtContainer.setVisibility(View.GONE);
				viewHolder.countContainer.setVisibility(View.VISIBLE);
				// If the item's unit id does not resolve, the product's default unit is used
				// instead.
				OfflineProduct unit = OfflineProductStore.getInstance(context).getTopUnit(item.getUnitId());
				if (unit == null) {
					unit = OfflineProductStore.getInstance(context).getDefaultUnit(item.getProductId());
				}

				// The input is cleared before the unit and count are set, so a recycled input
				// starts fresh. The count is the raw double text, e.g. 3.0.
				viewHolder.jtCountView.clearCount();
				viewHolder.jtCountView.setUnit(unit);
				viewHolder.jtCountView.setCount((item.getQuantity() == null) ? "" : (item.getQuantity() + ""));
			}

			viewHolder.titleView.setText(ProductPriceHelper.buildProductNameLabel(context, product, false, true));

			if (!StringUtils.isEmpty(product.nameSpec)) {
				viewHolder.detailText.setText(product.nameSpec);
				viewHolder.detailText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.detailText.setVisibility(View.GONE);
			}

			// Label and input styling is applied on every bind: gray 13sp labels and dark 14sp
			// count text and unit label.
			viewHolder.countLabel.setTextColor(Color.parseColor("#808080"));
			viewHolder.countLabel.setTextSize(13);
			viewHolder.countLabel.setText(context.getString(R.string.change_number) + "：");
			viewHolder.jtLabel.setTextColor(Color.parseColor("#808080"));
			viewHolder.jtLabel.setTextSize(13);
			viewHolder.jtLabel.setText(context.getString(R.string.change_number) + "：");
			viewHolder.jtCountView.getCountInput().setTextSize(14);
			viewHolder.jtCountView.getCountInput().setTextColor(Color.parseColor("#333333"));
			viewHolder.jtCountView.getUnitLabel().setTextSize(14);
			viewHolder.jtCountView.getUnitLabel().setTextColor(Color.parseColor("#333333"));
		}
		

		return view;
	}

}
