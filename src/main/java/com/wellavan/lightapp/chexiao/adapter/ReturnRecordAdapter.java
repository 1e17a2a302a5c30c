/*
 * Binds DuiFuFeiYongItem records into cx_dffy_item rows showing the code, customer name, fee type,
 * formatted amount, and business date and time. confirmStatus selects a status icon, and the row's
 * divider depends on whether it is the last item.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class ReturnRecordAdapter extends BaseListAdapter
{
	private List<DuiFuFeiYongItem> records;
	
	public ReturnRecordAdapter(Context context, List<DuiFuFeiYongItem> records)
	{
	    super(context);
	    this.records = records;
    }

	@Override
    public int getLayoutId()
    {
	    return R.layout.cx_dffy_item;
    }

	@Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder)
    {
		TextView customerNameTextView =(TextView) viewHolder.findView(convertView, R.id.cmName);
		ImageView tvStatus=(ImageView) viewHolder.findView(convertView, R.id.iv_state);
		
		TextView lsh=(TextView) viewHolder.findView(convertView, R.id.tvLSH);
		TextView tvFylx=(TextView) viewHolder.findView(convertView, R.id.tvFYLX);
		TextView tvDfje=(TextView) viewHolder.findView(convertView, R.id.tvDFJE);
		TextView tvdfsj=(TextView) viewHolder.findView(convertView, R.id.tvDFSJ);
		View line1View=(View) viewHolder.findView(convertView, io.rong.imkit.R.id.line1);
		View line2View=(View) viewHolder.findView(convertView, R.id.line2);
		
		DuiFuFeiYongItem record = records.get(position);
		lsh.setText(record.code);
		// A null or empty contactEntityName prints as nothing after the customer_name label and
		// full-width colon, rather than as "null".
		customerNameTextView.setText(getContext().getString(R.string.customer_name) + "：" + (StringUtils.isEmpty(record.contactEntityName) ? "" : record.contactEntityName));
		tvFylx.setText(getContext().getString(R.string.label_fylx) + record.typeName);
		// The amount is formatted by formatNumberFixed with the decimal count from
		// getAmountDecimals, after a fixed ¥ sign. The other fields are concatenated raw, so a
		// null value prints as "null".
		tvDfje.setText(getContext().getString(R.string.label_dfje) + "¥" + ProductPriceHelper.formatNumberFixed(record.amount, ProductPriceHelper.getAmountDecimals(), true));
		tvdfsj.setText(getContext().getString(R.string.label_ywrq) + record.businessDate + "  " + record.businessTime);
		
		// The icon is made visible first, so a recycled row hidden for an unknown status
		// reappears. confirmStatus "0", "1" and "2" pick the dsh, ysh and yzf icons, and any other
		// value hides it.
		tvStatus.setVisibility(View.VISIBLE);
		if ("0".equals(record.confirmStatus)) 
		{//待审核
			tvStatus.setImageResource(R.drawable.chexiao_search_item_dsh_iocn);
		}
		else if ("1".equals(record.confirmStatus))
		{//已审核
			tvStatus.setImageResource(R.drawable.chexiao_search_item_ysh_icon);
		}
		else if ("2".equals(record.confirmStatus))
		{//已作废
			tvStatus.setImageResource(R.drawable.chexiao_search_item_yzf_icon);
		}
		else
		{
			tvStatus.setVisibility(View.GONE);
		}
		// The last row shows line2 and hides line1, and every other row does the reverse. With
		// five records, only position 4 gets line2.
		if (position == records.size() - 1)
		{//是最后一条
			line1View.setVisibility(View.GONE);
			line2View.setVisibility(View.VISIBLE);
		}
		else
		{
			line1View.setVisibility(View.VISIBLE);
			line2View.setVisibility(View.GONE);
		}
	    return convertView;
    }

	public DuiFuFeiYongItem getRecordAt(int index)
	{
		return records.get(index);
	}
	
	@Override
    public int getCount()
    {
	    return  records.size();
    }

	@Override
    public Object getItem(int position)
    {
	    return getRecordAt(position);
    }

	@Override
    public long getItemId(int position)
    {
	    return position;
    }
}
