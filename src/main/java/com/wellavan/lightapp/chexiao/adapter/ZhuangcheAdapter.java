/*
 * Shows a mixed list of BaseRecord subtypes in one row layout: payments, return records, remarks,
 * attachments and orders. setItems or setData copies the records in. getView inflates or reuses a
 * row and first hides every optional part: the code, deal, voucher, badge and price-change views.
 * It then sets the dividers and picks a branch by the record's runtime type; that branch fills the
 * title, time and submitter and reveals only the parts its type uses. The instanceof checks run in
 * order and the first match wins. A record matching none keeps the texts its recycled row last
 * showed.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.model.BaseRecord;
import com.wellavan.lightapp.chexiao.model.ChexiaoAttachment;
import com.wellavan.lightapp.chexiao.model.ChexiaoOrder;
import com.wellavan.lightapp.chexiao.model.ChexiaoPayment;
import com.wellavan.lightapp.chexiao.model.ChexiaoRemark;
import com.wellavan.lightapp.chexiao.model.ChexiaoReturnRecord;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.ArrayList;
import java.util.List;

public class ZhuangcheAdapter extends BaseAdapter {
	/**
	 * Holds records of any BaseRecord subtype; the subtype decides how a row is bound.
	 */
	private List<BaseRecord> items;
	public Context context;

	public ZhuangcheAdapter(Context context) {
		this.context = context;
		items = new ArrayList<BaseRecord>();

	}

	/**
	 * The wildcard lets callers pass a list of one subtype. Its elements are copied into the
	 * adapter's own list after that list is cleared.
	 */
	public void setItems(List<? extends BaseRecord> entrys){
		items.clear();
		items.addAll(entrys);
	}

	/**
	 * Same effect as setItems.
	 */
	public void setData(List<? extends BaseRecord> entrys){
		setItems(entrys);
	}
	@Override
	public int getCount() {
		return items.size();
	}



	@Override
	public Object getItem(int position) {
		return  items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZhuangcheViewHolder holder;
		if(convertView == null){
			holder = new ZhuangcheViewHolder();
			// Inflated with a null parent, so the inflater ignores layout_* attributes on the row
			// root.
			convertView = LayoutInflater.from(context).inflate(R.layout.chexiao_zhuangche_photo_list_item, null);
			holder.codeLayout = (LinearLayout)convertView.findViewById(R.id.czpli_tv_code);
			holder.codeLabel = (TextView)convertView.findViewById(R.id.czpli_tv_code_label);
			holder.codeValue = (TextView)convertView.findViewById(R.id.czpli_tv_code_value);
			holder.tvGaiJia = (TextView)convertView.findViewById(R.id.tvGaiJia);
			holder.chengjiaoLayout = (LinearLayout)convertView.findViewById(R.id.czpli_tv_chengjiao);
			holder.chengjiaoLabel = (TextView)convertView.findViewById(R.id.czpli_tv_chengjiao_label);
			holder.chengjiaoValue = (TextView)convertView.findViewById(R.id.czpli_tv_chengjiao_value);
			holder.shoukuanLayout = (LinearLayout)convertView.findViewById(R.id.czpli_tv_shoukuan);

			holder.shoukuanLabel = (TextView)convertView.findViewById(R.id.czpli_tv_shoukuan_label);
			holder.shoukuanValue = (TextView)convertView.findViewById(R.id.czpli_tv_shoukuan_value);
			holder.timeValue = (TextView)convertView.findViewById(R.id.czpli_tv_time_value);
			holder.submitValue = (TextView)convertView.findViewById(R.id.czpli_tv_submit_value);
			holder.lineShort = (LinearLayout)convertView.findViewById(R.id.czpli_ll_line_short);
			holder.bottomLong = convertView.findViewById(R.id.czpli_view_bottom_long);
			holder.checkState = (TextView)convertView.findViewById(R.id.czpli_iv_check_state);
			holder.carNo = (TextView)convertView.findViewById(R.id.czpli_tv_carno);
			convertView.setTag(holder);
		}else {
			holder = (ZhuangcheViewHolder)convertView.getTag();
		}

        // Runs before any branch, so a recycled row never carries a deal amount, voucher, code
        // line, badge or price-change mark from the record it showed before. Each branch only
        // switches on what it needs.
        holder.chengjiaoLayout.setVisibility(View.GONE);
        holder.shoukuanLayout.setVisibility(View.GONE);
		holder.codeLayout.setVisibility(View.GONE);
		holder.checkState.setVisibility(View.GONE);
		holder.tvGaiJia.setVisibility(View.GONE);

		if(items != null && items.size() > 0){
			// The last row gets the long bottom line and every other row the short one. With four
			// records, only position 3 shows the long line.
			if(position == items.size() - 1){
				holder.bottomLong.setVisibility(View.VISIBLE);
				holder.lineShort.setVisibility(View.GONE);
			}else {
				holder.bottomLong.setVisibility(View.GONE);
				holder.lineShort.setVisibility(View.VISIBLE);
			}
			BaseRecord entry = items.get(position);


			// Checks run in this order. If one record class here extends another listed here, the
			// earlier check takes it.
			if(entry instanceof  ChexiaoPayment){
				ChexiaoPayment order = (ChexiaoPayment)entry;

                // Payment rows never touch checkState, so the badge stays hidden from the reset
                // above.
                holder.carNo.setText(order.carNo);
                holder.timeValue.setText(order.submitTime);
                holder.submitValue.setText(order.submitName + context.getString(R.string.submit));

            }


			else if(entry instanceof ChexiaoReturnRecord){
				// Return records use carNo as the title, like payments, and add a badge.
				ChexiaoReturnRecord order = (ChexiaoReturnRecord)entry;

				holder.carNo.setText(order.carNo);
				holder.timeValue.setText(order.submitTime);
				holder.submitValue.setText(order.submitName + context.getString(R.string.submit));

				// A cancelled flag outranks the approval status. An approveStatus other than "0"
				// or "1" leaves the badge hidden.
				if(order.cancelled){
					holder.checkState.setText(context.getString(R.string.dbd_status_3));
					holder.checkState.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
					holder.checkState.setVisibility(View.VISIBLE);
				}else {//进行中
					if("0".equals(order.confirmStatus)){
						holder.checkState.setText(context.getString(R.string.no_approval));
						holder.checkState.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
						holder.checkState.setVisibility(View.VISIBLE);
					}else if("1".equals(order.confirmStatus)){
						holder.checkState.setText(context.getString(R.string.approved));
						holder.checkState.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
						holder.checkState.setVisibility(View.VISIBLE);
					}
				}

			}
			else if (entry instanceof ChexiaoRemark) {
				// Remark rows use the same title, time and badge rules as return records:
				// cancelled first, then confirmStatus. Values other than "0" and "1" leave the
				// badge hidden by the reset.
				ChexiaoRemark order = (ChexiaoRemark)entry;

				holder.carNo.setText(order.carNo);
				holder.timeValue.setText(order.submitTime);
				holder.submitValue.setText(order.submitName + context.getString(R.string.submit));

				if(order.cancelled){
					holder.checkState.setText(context.getString(R.string.dbd_status_3));
					holder.checkState.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
					holder.checkState.setVisibility(View.VISIBLE);
				}else {
					if("0".equals(order.confirmStatus)){
						holder.checkState.setText(context.getString(R.string.no_approval));
						holder.checkState.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
						holder.checkState.setVisibility(View.VISIBLE);
					}else if("1".equals(order.confirmStatus)){
						holder.checkState.setText(context.getString(R.string.approved));
						holder.checkState.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
						holder.checkState.setVisibility(View.VISIBLE);
					}
				}


			}//else if end

			else if(entry instanceof  ChexiaoAttachment){
				// Attachment rows use fileName as the title. They open the code line with the
				// exchange-number label and show filePath as its value.
				ChexiaoAttachment order = (ChexiaoAttachment)entry;

				holder.codeLayout.setVisibility(View.VISIBLE);
				holder.carNo.setText(order.fileName);
				holder.timeValue.setText(order.submitTime);
				holder.submitValue.setText(order.submitName + context.getString(R.string.submit));
				holder.codeLabel.setText(context.getString(R.string.exchange_no)+"：");
				holder.codeValue.setText(order.filePath);
				//0未审核，1审核通过
				if(order.cancelled){
					holder.checkState.setText(context.getString(R.string.dbd_status_3));
					holder.checkState.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
					holder.checkState.setVisibility(View.VISIBLE);
				}else {
					if("0".equals(order.confirmStatus)){
						holder.checkState.setText(context.getString(R.string.no_approval));
						holder.checkState.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
						holder.checkState.setVisibility(View.VISIBLE);
					}else if("1".equals(order.confirmStatus)){
						holder.checkState.setText(context.getString(R.string.approved));
						holder.checkState.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
						holder.checkState.setVisibility(View.VISIBLE);
					}
				}
			}

			//订单
			else if(entry instanceof  ChexiaoOrder){
				// Order rows use orderDate as the title and show reason as the code value under
				// the sales-code label.
				ChexiaoOrder order = (ChexiaoOrder)entry;

				holder.codeLayout.setVisibility(View.VISIBLE);
				// Made visible here but decided again below from region, so its final state
				// depends only on that check.
				holder.shoukuanLayout.setVisibility(View.VISIBLE);
				holder.carNo.setText(order.orderDate);
				holder.codeLabel.setText(context.getString(R.string.sales_code_2));
				holder.codeValue.setText(order.reason);
				// tvGaiJia is shown only in this branch; other record types keep it hidden from
				// the reset above.
				holder.tvGaiJia.setVisibility(order.editable ? View.VISIBLE: View.GONE);

				// An empty or null department hides the deal line. Otherwise the value is
				// formatted with the price scale and prefixed with ¥. A NumberFormatException
				// during formatting hides the line instead of failing the row.
				if(!TextUtils.isEmpty(order.department)){
					//显示成交
					try {
						holder.chengjiaoLabel.setText(context.getString(R.string.deal)+"：");
						holder.chengjiaoValue.setText("¥" + ProductPriceHelper.formatNumber("" + order.department, ProductPriceHelper.getPriceScale(), true));
						holder.chengjiaoLayout.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						holder.chengjiaoLayout.setVisibility(View.GONE);
						e.printStackTrace();
					}
				}else{
					holder.chengjiaoLayout.setVisibility(View.GONE);
				}
				// The voucher line follows the same rules as the deal line, using region instead.
				if(!TextUtils.isEmpty(order.region)){
					//显示代付
					try {
						holder.shoukuanLabel.setText(context.getString(R.string.voucher)+"：");
						holder.shoukuanValue.setText("¥" + ProductPriceHelper.formatNumber("" + order.region, ProductPriceHelper.getPriceScale(), true));
						holder.shoukuanLayout.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						holder.shoukuanLayout.setVisibility(View.GONE);
						e.printStackTrace();
					}
				}else{
					holder.shoukuanLayout.setVisibility(View.GONE);
				}

				holder.timeValue.setText(order.submitTime);
				holder.submitValue.setText(order.submitName + context.getString(R.string.submit));

				//1：被红冲；2：红冲
				if("1".equals(order.deliveryAddress)){//被冲
				   // In this chain, deliveryAddress is checked before customerCode. A
				   // deliveryAddress of "1" or "2" shows a red reversal label. Otherwise a
				   // customerCode of "0" shows the grey cancelled label, and anything else hides
				   // the badge. For example, deliveryAddress "2" with customerCode "0" still shows
				   // the "2" label.
				   holder.checkState.setVisibility(View.VISIBLE);
					holder.checkState.setText(context.getString(R.string.beihongchong));
					holder.checkState.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
				}else if("2".equals(order.deliveryAddress)){//红冲
					holder.checkState.setVisibility(View.VISIBLE);
					holder.checkState.setText(context.getString(R.string.hongchong));
					holder.checkState.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
				}else if("0".equals(order.customerCode)){//作废
					holder.checkState.setVisibility(View.VISIBLE);
					holder.checkState.setText(context.getString(R.string.dbd_status_3));
					holder.checkState.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
				}else {
					holder.checkState.setVisibility(View.GONE);
				}
			}

		}
		return convertView;
	}


	/**
	 * One instance per inflated row, read back from the tag on reuse.
	 */
	static class ZhuangcheViewHolder {
		TextView tvGaiJia;

		private LinearLayout codeLayout;//tv and tv
		private TextView codeLabel;//code
		private TextView codeValue;//code value

		private LinearLayout chengjiaoLayout;//tv and tv chengjiao
		private TextView chengjiaoLabel;//chengjiao label
		private TextView chengjiaoValue;//chengjiao value

		private LinearLayout shoukuanLayout;//tv and tv shoukuan
		private TextView shoukuanLabel;//代付
		private TextView shoukuanValue;//代付 value

		private TextView timeValue;
		private TextView submitValue;

		private TextView carNo;//车牌号
		private LinearLayout lineShort;

		private View bottomLong;

		private TextView checkState;

	}
}
