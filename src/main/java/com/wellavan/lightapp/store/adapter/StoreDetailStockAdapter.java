/*
 * Binds ProductInfo stock rows to store_detail_listview_item_jinxiaoqi, looking up each row's
 * product in the offline product store and building two multi-line texts. The left text starts
 * with the price per unit and the right text with a total summed from the row's batches. For
 * products under batch management, batches are grouped by production date and the groups are
 * sorted by key with KeyComparator. Each group then adds a date line on the left and a summary
 * line on the right. Without batch management, one summary of all batches is appended on the left
 * instead.
 */
package com.wellavan.lightapp.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.store.helper.StoreCountHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDetailStockAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> items;
	private boolean showDetail;

	public StoreDetailStockAdapter(Context context, List<ProductInfo> items, boolean showDetail){
		this.context = context;
		this.items = items;
		this.showDetail = showDetail;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ProductInfo data = items.get(position);
		
		if (convertView == null) { 
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.store_detail_listview_item_jinxiaoqi, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			holder.propView = (TextView) convertView.findViewById(R.id.tvPropDetail);
			holder.leftView = (TextView) convertView.findViewById(R.id.tvLeft);
			holder.rightView = (TextView) convertView.findViewById(R.id.tvRight);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows whose product is missing from the offline store show an empty row.
		Product product = OfflineProductStore.getInstance(context).getProductById(data.getProductId());

		if (product == null) {
			holder.titleView.setText("");
			holder.propView.setVisibility(View.GONE);
			holder.leftView.setText("");
			holder.rightView.setText("");
		} else {
			// The running total of the barcode field, parsed from every batch.
			double totalProductNum = 0.0;
			
			holder.titleView.setText(ProductPriceHelper.buildProductNameLabel(context, product,false,false));
			if (StringUtils.isEmpty(product.nameSpec)) {
				holder.propView.setVisibility(View.GONE);
			} else {
				holder.propView.setVisibility(View.VISIBLE);
				holder.propView.setText(product.nameSpec);
			}
			
			StringBuilder leftBuilder = new StringBuilder();
			StringBuilder rightBuilder = new StringBuilder();
			StringBuilder leftName = new StringBuilder();
			StringBuilder rightName = new StringBuilder();

			// An unparseable price falls back to 0.0 before formatting, so it is shown as a
			// formatted zero.
			leftBuilder.append(context.getString(R.string.price_2)).append(ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(product.getPrice(), 0.0) + "", ProductPriceHelper.getPriceDecimalMaxLength(), true))
			.append(context.getString(R.string.unit_yuan)).append("/").append(product.getUnit());

			rightBuilder.append(context.getString(R.string.amount_2)).append(context.getString(R.string.currency_symbol));

			//按生产日期对批次分组
			Map<String, List<ProductInfo>> itemMap = new HashMap<String, List<ProductInfo>>();
			// The total is added before the manage-type check, so it covers every batch whether or
			// not grouping happens. For example, barcode values "2", "3.5" and "x" give 5.5.
			for (int i = 0; i < data.batches.size(); i++) {
				ProductInfo itemCart = (ProductInfo) data.batches.get(i);
				
				totalProductNum += StringUtils.parseDouble(itemCart.barcode, 0.0);

				//未开启批次管理时不分组
				if(StringUtils.isEmpty(product.getManageType())||"0".equals(product.getManageType())){
					// With grouping skipped, itemMap stays empty, so the display loop below adds
					// no lines.
					continue;
				}
				// Batches with equal production dates share one list, in batch order. For example,
				// dates A, B, A give A holding the first and third batch and B holding the second.
				if (itemMap.containsKey(itemCart.getProductionDate())) {
					itemMap.get(itemCart.getProductionDate()).add(itemCart);
				} else {
					List<ProductInfo> itemList = new ArrayList<ProductInfo>();
					itemList.add(itemCart);
					itemMap.put(itemCart.getProductionDate(), itemList);
				}
			}

			// HashMap iteration order is unspecified, so the entries are copied into a list and
			// sorted by key to get a fixed display order.
			List<Map.Entry<String, List<ProductInfo>>> infoIds = new ArrayList<Map.Entry<String, List<ProductInfo>>>(itemMap.entrySet());
			Collections.sort(infoIds, new KeyComparator(this));

			CartItem cartItem;

			//按分组排序显示
			for (int i = 0; i < infoIds.size(); i++) {
				String currKey = infoIds.get(i).getKey();

				// The first batch of a group supplies the date text for the whole group; the cast
				// requires batch objects to be CartItem instances.
				cartItem = (CartItem) itemMap.get(currKey).get(0);

				// The newline goes only between lines, so the first line has no leading break.
				if (leftName.length() != 0) {
					leftName.append("\n");
				}
				// The StoreCountHelper display type selects, for every group, whether its line
				// shows the production date or the due date.
				if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.PRODUCTION_DATE) {
					leftName.append(context.getString(R.string.production_date));
					leftName.append(cartItem.getProductionDate());
				} else {
					leftName.append(context.getString(R.string.due_date));
					leftName.append(cartItem.getDueDate());
				}

				if (rightName.length() != 0) {
					rightName.append("\n");
				}
				rightName.append(context.getString(R.string.label_store_5));
				// Each group's summary is built from that group's batches only, passed with
				// showDetail.
				rightName.append(ProductPriceHelper.buildPriceSummary(itemMap.get(currKey),showDetail));

			}
			
			//未开启批次管理时显示全部批次的汇总
			if (StringUtils.isEmpty(product.getManageType())||"0".equals(product.getManageType())) {
				// leftName is empty in this case, so the all-batch summary is its only content.
				leftName.append(context.getString(R.string.label_store_5));
				leftName.append(ProductPriceHelper.buildPriceSummary(data.batches,showDetail));
			}
            
			// The total uses the amount decimal length.
			rightBuilder.append(ProductPriceHelper.formatNumberFixed(totalProductNum + "", ProductPriceHelper.getAmountDecimalMaxLength(), true));

			// Each text is its header line, a newline, then the collected lines. When no lines
			// were collected, the text ends with a bare newline.
			leftBuilder.append("\n").append(leftName);
			rightBuilder.append("\n").append(rightName);

			holder.leftView.setText(leftBuilder.toString());
			holder.rightView.setText(rightBuilder.toString());

		}
		return convertView;
	}
	
	/**
	 * Caches the four row views so that rebinding skips findViewById.
	 */
	static class ViewHolder{
		TextView titleView;
		TextView propView;
		TextView leftView;
		TextView rightView;
	}
}
