/*
 * Read-only counterpart of DetailAdapter: each BillProduct row shows its title, unit price and
 * actual count (num) under an order or return label chosen by mode. getView inflates or reuses a
 * SimpleViewHolder and rebinds all text for the row's product; no editing widget or change
 * listener is involved.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.wellavan.lightapp.chexiao.model.BillProduct;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class SimpleDetailAdapter extends BaseAdapter {

    private List<BillProduct> items;
    private Context context;
    /**
     * Only the exact string "1" selects the order wording for both labels; null or anything else
     * selects the return wording.
     */
    private String mode;

    public SimpleDetailAdapter(Context context,List<BillProduct> items){
        this.context = context;
        this.items = items;
    }

    private String getPriceLabel(){
        if(mode != null && "1".equals(mode)){
            return context.getString(R.string.dinghuo_price);
        }else{
            return context.getString(R.string.label_rg_10);
        }
    }

    /**
     * When mode is "1" the label is the real order number; otherwise it is the real return count.
     * The value shown under either label is always num, this delivery's quantity.
     */
    private String getCountLabel(){
        if(mode != null && "1".equals(mode)){
            return context.getString(R.string.real_order_num);
        }else{
            return context.getString(R.string.real_back_count);
        }
    }

    public void setMode(String mode){
        this.mode = mode;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        SimpleViewHolder viewHolder;
        final BillProduct product = items.get(position);
        // Views are found once per inflated row and kept in the holder stored in the view's tag.
        if(view == null){
            viewHolder = new SimpleViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.peisong_detail_view_listview_item,null);
            viewHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.priceTv = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.countViewTv = (TextView) view.findViewById(R.id.tvCountView);
            viewHolder.modifyCountLabelTv = (TextView) view.findViewById(R.id.tvModifyCountLabel);
            viewHolder.bottomLine = view.findViewById(R.id.bottom_line);
            view.setTag(viewHolder);
        }else{
            viewHolder = (SimpleViewHolder) view.getTag();
        }
        // The divider is hidden only under the last row, so a single-item list shows none.
        if(position < items.size() - 1){
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            viewHolder.bottomLine.setVisibility(View.GONE);
        }
        viewHolder.titleTv.setTag(product);
        // The title is name plus spec separated by two spaces, with a gift icon appended when
        // isGift is true; a null isGift counts as not a gift.
        SpannableStringBuilder titleStr =  new SpannableStringBuilder(product.prodName+"  "+product.spec);
        if(product.isGift != null && product.isGift == true){
            titleStr = TextSpanUtil.appendTagSpan(context, titleStr, R.drawable.icon_zeng);
        }
        if(titleStr.length() == 0){
            titleStr.append(product.prodName);
        }
        viewHolder.titleTv.setText(titleStr);
        // Unlike DetailAdapter, the price line stays visible for gift rows; a non-numeric price is
        // shown as 0 using the price decimal length.
        viewHolder.priceTv.setText(getPriceLabel()+
                context.getString(R.string.currency_symbol)+
                ProductPriceHelper.formatNumberFixed(StringUtils.parseDoubleOrDefault(product.price,0d)+"",ProductPriceHelper.getPriceDecimalMaxLength(),true)+
                "/"+product.inputUnitName);
        viewHolder.modifyCountLabelTv.setText(getCountLabel());
        // num is parsed as a double, or 0 if unparseable, then formatted with the quantity decimal
        // length and followed by the input unit name.
        viewHolder.countViewTv.setText(
                ProductPriceHelper.formatNumberFixed(StringUtils.parseDoubleOrDefault(product.num,0d)+"",ProductPriceHelper.getDecimalMaxLength(),true)+
                        product.inputUnitName);
        return view;
    }

    /**
     * Holds the four text views and the divider looked up for one inflated row.
     */
    static class SimpleViewHolder{
        TextView titleTv;
        TextView priceTv;
        TextView countViewTv;
        TextView modifyCountLabelTv;
        View bottomLine;
    }
}
