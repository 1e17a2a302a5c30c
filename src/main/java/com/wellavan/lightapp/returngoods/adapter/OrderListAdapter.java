/*
 * Binds a list of ReturnOrder objects to rows of an adapter view, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Callers fill the list returned by getItems and register an
 * OnItemCheckListener with setCheckListener. Each bound row gets a CheckClickListener that reports
 * its position back through that listener. What a row shows depends on the order's status, its
 * supplier name, and the user's operate and cancel permissions read from ReturnGoodsPrefs.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.returngoods.model.ReturnOrder;
import com.wellavan.lightapp.returngoods.prefs.ReturnGoodsPrefs;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter{
	/** 上下文环境*/
	private Context context;
	/**
	 * Holds ReturnOrder objects: getView casts each entry to ReturnOrder, so any other type throws
	 * ClassCastException when its row is bound. As with any BaseAdapter, changes appear only after
	 * notifyDataSetChanged.
	 */
	public List items;
	/**
	 * Read by CheckClickListener on every button tap without a null check, so it must be set
	 * before a check button can be tapped.
	 */
	OnItemCheckListener checkListener;
	
	public OrderListAdapter(Context context) {
		super();
		this.context = context;
		items = new ArrayList();
	}
	
	public List getItems(){
		return items;
	}
	
	public void setCheckListener(OnItemCheckListener checkListener){
		this.checkListener = checkListener;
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
		// Row ids are just positions, so they change when items are inserted or removed ahead of a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its views
		// are looked up once. Otherwise the ViewHolder stored in the tag is reused.
		if (convertView == null) {
			convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.return_goods_orders_list_item, parent, false);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.rgoli_tv_good_name);
			holder.codeView = (TextView) convertView.findViewById(R.id.rgoli_tv_return_order_code);
			holder.moneyView = (TextView) convertView.findViewById(R.id.rgoli_tv_return_order_money);
			holder.varietyCountView = (TextView)convertView.findViewById(R.id.rgoli_tv_return_variety_count);
			holder.submitTimeView = (TextView) convertView.findViewById(R.id.rgoli_tv_submit_time);
			holder.submitUserView = (TextView) convertView.findViewById(R.id.rgoli_tv_submit_user);
			holder.checkButton = (Button) convertView.findViewById(R.id.rgoli_btn_checked);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.rgoli_iv_state);
			holder.supplierLayout = (LinearLayout) convertView.findViewById(R.id.rgoli_ll_supplier);
			holder.supplierView = (TextView) convertView.findViewById(R.id.rgoli_tv_supplier);
			holder.checkedLayout = (LinearLayout) convertView.findViewById(R.id.rgoli_ll_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReturnOrder order = (ReturnOrder) items.get(position);
		holder.nameView.setText(order.goodsName);
		holder.codeView.setText(order.orderCode);
		// The actual amount is shown unless it parses to zero, in which case amount is used. For
		// example, "0" and "120.5" show ¥ plus 120.5 formatted by DisplayUtils. Both strings must
		// parse as doubles, or this throws NumberFormatException, except that an empty or missing
		// string counts as zero.
		holder.moneyView.setText("¥"+DisplayUtils.formatMoney(parseAmount(order.actualAmount)==0?parseAmount(order.amount):parseAmount(order.actualAmount)));
		holder.varietyCountView.setText(""+order.varietyCount);
		holder.submitTimeView.setText(order.submitTime);
		holder.submitUserView.setText(order.submitUser+"提交");
		// Status "0" shows the not-checked image and the check button, while "1" and "2" show
		// their own images and hide it. Any other status sets neither, leaving whatever a recycled
		// row last showed.
		if("0".equals(order.status)){
			holder.stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.rg_order_not_check));
			holder.checkButton.setVisibility(View.VISIBLE);
		}else if("1".equals(order.status)){
			holder.stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.rg_order_has_check));
			holder.checkButton.setVisibility(View.GONE);
		}else if("2".equals(order.status)){
			holder.stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.rg_order_back));
			holder.checkButton.setVisibility(View.GONE);
		}
		
		// Even for status "0", the button is hidden when the user has neither the operate nor the
		// cancel permission; having either one keeps it visible.
		if(!ReturnGoodsPrefs.getInstance(context).canOperate()&&!ReturnGoodsPrefs.getInstance(context).canCancel()){
			holder.checkButton.setVisibility(View.GONE);
		}
		
		// A new listener is attached on every bind, so a recycled button reports the position it
		// now shows rather than the one it was created for.
		holder.checkButton.setOnClickListener(new CheckClickListener(this, position));
		
		if(!TextUtils.isEmpty(order.supplierName)){
			holder.supplierView.setText(order.supplierName);
			holder.supplierLayout.setVisibility(View.VISIBLE);
		}else{
			holder.supplierLayout.setVisibility(View.GONE);
		}
		
		// The checked section is hidden for every row, whatever the order's status.
		holder.checkedLayout.setVisibility(View.GONE);
		return convertView;
	}

	private static double parseAmount(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		return Double.parseDouble(value);
	}
}
