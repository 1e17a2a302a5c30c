/*
 * Lists ProductInfo rows showing the product id with its category name, an optional brand line and
 * a count line. The constructor keeps the product list it is given as is. The public selectedType
 * field is read on every getView call and chooses the count wording. A value of -1 gives the
 * order-count label with the unit. A value of 7 gives the ticket number followed by the
 * change-number label with the unit.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> products = new ArrayList<ProductInfo>();

	/**
	 * Any value other than -1 or 7 leaves the saleCount text unset, so a recycled row keeps its
	 * previous text.
	 */
	public int selectedType = -1;

	public ProductDetailAdapter(Context context, List<ProductInfo> items){
		this.context = context;
		this.products = items;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductDetailViewHolder holder;
		if (convertView == null){
			holder = new ProductDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chexiao_record_detai_product_item, null);
			holder.carNo = (TextView)convertView.findViewById(R.id.crdpi_tv_carno);
			holder.propDetail = (TextView)convertView.findViewById(R.id.tvPropDetail);
			holder.saleCount = (TextView)convertView.findViewById(R.id.crdpi_tv_sale_count);
			holder.returnCount = (TextView)convertView.findViewById(R.id.crdpi_tv_return_count);

			holder.lineShort = (LinearLayout) convertView.findViewById(R.id.crdpi_ll_line_short);
			holder.bottomLong = convertView.findViewById(R.id.crdpi_view_bottom_long);
			convertView.setTag(holder);
		}else {
			holder = (ProductDetailViewHolder) convertView.getTag();
		}

		ProductInfo product = products.get(position);
		holder.carNo.setText(product.productId+"  "+ product.categoryName);
		// When no brand is present, the brand view is hidden rather than left blank.
		if(StringUtils.isEmpty(product.brand)){
			holder.propDetail.setVisibility(View.GONE);
		}else{
			holder.propDetail.setVisibility(View.VISIBLE);
			holder.propDetail.setText(product.brand);
		}
		// The short line shows on every row but the last; the last row shows the long bottom line.
		if(position < products.size()- 1){
			holder.lineShort.setVisibility(View.VISIBLE);
			holder.bottomLong.setVisibility(View.GONE);
		}else{
			holder.lineShort.setVisibility(View.GONE);
			holder.bottomLong.setVisibility(View.VISIBLE);
		}

		if(selectedType == -1){//销售量
			holder.saleCount.setText(context.getString(R.string.order_product_count)+"："+product.unit);
		}else if(selectedType == 7){//退货量

			StringBuffer sb =new StringBuffer();

			// The ticket part is skipped when getTicketNumber returns null. Otherwise two tab
			// characters separate it from the change-number part.
			if(product.getTicketNumber() != null){

				// The parsed double is turned back into text before formatting, so "3" becomes 3.0
				// and reaches formatNumber as "3.0" with the app's number scale.
				double ticketNumber = StringUtils.parseDouble(product.getTicketNumber(), 0.0);
				sb.append(context.getString(R.string.ticket_number)+ ProductPriceHelper.formatNumber(ticketNumber +"", ProductPriceHelper.getNumberScale(), true)+"\t\t");

			}
			sb.append(context.getString(R.string.change_number)+"："+product.unit);
			holder.saleCount.setText(sb.toString());
		}

		return convertView;

	}

	/**
	 * Public holder kept in each row's tag, so lookups happen only when a row is first inflated.
	 */
	public class ProductDetailViewHolder {
		public TextView carNo;
		public TextView propDetail;
		public TextView saleCount;
		public TextView returnCount;
		public LinearLayout lineShort;
		public View bottomLong;

	}
}
