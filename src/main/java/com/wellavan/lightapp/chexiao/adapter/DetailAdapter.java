/*
 * Binds BillProduct rows to editable delivery rows that show title, unit price, vehicle stock,
 * expected count, and either a read-only actual count or a CountView for changing it. getView
 * fills or reuses a DetailViewHolder and attaches a CountChangeListener, which writes edits back
 * into the product and calls the adapter's DataChangedListener. Labels depend on mode, which is
 * read at bind time, so setMode affects only rows bound after it.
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
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.BillProduct;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

import java.util.List;

public class DetailAdapter extends BaseAdapter {

    public interface DataChangedListener{
        void onDataChanged();
    }

    private List<BillProduct> items;
    private Context context;
    /**
     * Package-private so CountChangeListener can reach it; when null, edits still update the
     * product but nobody is notified.
     */
    DataChangedListener listener;
    /**
     * Only the exact string "1" picks the order labels; null or any other value picks the return
     * labels.
     */
    private String mode;

    public DetailAdapter(Context context,List<BillProduct> items){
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

    private String getCountLabel(){
        if(mode != null && "1".equals(mode)){
            return context.getString(R.string.order_num);
        }else{
            return context.getString(R.string.wait_back_count);
        }
    }

    private String getRealCountLabel(){
        if(mode != null && "1".equals(mode)){
            return context.getString(R.string.real_order_num);
        }else{
            return context.getString(R.string.real_back_count);
        }
    }

    public void setListener(DataChangedListener listener){
        this.listener = listener;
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
        DetailViewHolder viewHolder;
        final BillProduct product = items.get(position);
        // A new row is inflated and its views are looked up once; the holder stored in the view's
        // tag lets recycled rows skip findViewById.
        if(view == null){
            viewHolder = new DetailViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.peisong_detail_listview_item,null);
            viewHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.priceTv = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.storehouseTv = (TextView) view.findViewById(R.id.tv_storehouse);
            viewHolder.countTv = (TextView) view.findViewById(R.id.tvCount);
            viewHolder.countViewTv = (TextView) view.findViewById(R.id.tvCountView);
            viewHolder.modifyCountLabelTv = (TextView) view.findViewById(R.id.tvModifyCountLabel);
            viewHolder.countWidget = (CountView) view.findViewById(R.id.countView);
            viewHolder.bottomLine = view.findViewById(R.id.bottom_line);
            view.setTag(viewHolder);
        }else{
            viewHolder = (DetailViewHolder) view.getTag();
        }
        // The divider is hidden only under the last row: with 5 items, positions 0 to 3 show it
        // and position 4 hides it.
        if(position < items.size() - 1){
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            viewHolder.bottomLine.setVisibility(View.GONE);
        }
        // CountChangeListener reads this tag, so a recycled row edits the product it shows now,
        // not the one it was first built for.
        viewHolder.titleTv.setTag(product);
        // The title is name and spec joined by two spaces; gift rows get a tag icon appended
        // through TextSpanUtil.
        SpannableStringBuilder titleStr =  new SpannableStringBuilder(product.prodName+"  "+product.spec);
        if(product.isGift != null && product.isGift == true){
            titleStr = TextSpanUtil.appendTagSpan(context, titleStr, R.drawable.icon_zeng);
        }
        if(titleStr.length() == 0){
            titleStr.append(product.prodName);
        }
        viewHolder.titleTv.setText(titleStr);
        // Gift rows hide the price line; a price that does not parse is formatted as 0.
        viewHolder.priceTv.setVisibility(product.isGift != null && product.isGift?View.GONE:View.VISIBLE);
        viewHolder.priceTv.setText(getPriceLabel()+
                context.getString(R.string.currency_symbol)+
                ProductPriceHelper.formatNumberFixed(StringUtils.parseDoubleOrDefault(product.price,0d)+"",ProductPriceHelper.getPriceDecimalMaxLength(),true)+
                "/"+product.inputUnitName);
        // The stock line falls back to a formatted "0" when the code has no formatted stock
        // string.
        String priceStr = ProductPriceHelper.formatProductStockByCode(product.prodId,CarSaleHelper.isProductFeatureEnabled());
        viewHolder.storehouseTv.setText(context.getString(R.string.car_store2)+
                (StringUtils.isBlank(priceStr) ? ProductPriceHelper.formatNumberFixed("0",ProductPriceHelper.getDecimalMaxLength(),true) : priceStr));

        // The expected count is initialNum, formatted with the quantity decimal length and
        // followed by the input unit name.
        viewHolder.countTv.setText(getCountLabel()+
                ProductPriceHelper.formatNumberFixed(StringUtils.parseDoubleOrDefault(product.initialNum,0d)+"",ProductPriceHelper.getDecimalMaxLength(),true)+
                product.inputUnitName);
        viewHolder.modifyCountLabelTv.setText(getRealCountLabel());
        // Editing is allowed only when the product is distributable today and both CarSaleHelper
        // checks pass; the read-only text is then hidden and the CountView shown, so exactly one
        // of the two is visible.
        viewHolder.countViewTv.setVisibility(product.distributableToday && CarSaleHelper.canModifyDeliveryCount() && CarSaleHelper.canConfirmDeliveryCount() ? View.GONE : View.VISIBLE);
        viewHolder.countViewTv.setText(
                ProductPriceHelper.formatNumberFixed(StringUtils.parseDoubleOrDefault(product.num,0d)+"",ProductPriceHelper.getDecimalMaxLength(),true)+ product.inputUnitName
        );
        viewHolder.countWidget.setVisibility(viewHolder.countViewTv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // The unit button is hidden and the CountView gets a unit built from the product's input
        // unit with ratio 1.0, so counts stay in that unit.
        viewHolder.countWidget.setUnitButtonShown(false);
        OfflineProduct u = new OfflineProduct();
        u.setUnitName(product.inputUnitName);
        u.setUnitId(product.inputUnit);
        u.setRatio(1.0);
        viewHolder.countWidget.setUnit(u);
        // The count is bounded from 0 to the expected count: initialNum "12" and num "5" start at
        // 5.0 with maximum 12.0, and an unparseable value becomes 0.
        viewHolder.countWidget.setCount(StringUtils.parseDoubleOrDefault(product.num, 0d)+"");
        viewHolder.countWidget.setMaxCount(StringUtils.parseDoubleOrDefault(product.initialNum, 0d));
        viewHolder.countWidget.setMinCount(0d);
        // A new listener tied to this holder is created on every bind.
        viewHolder.countWidget.setDataListener(new CountChangeListener(this,viewHolder));

        return view;
    }

    /**
     * Caches one row's views so getView can rebind a recycled row without looking them up again.
     */
    static class DetailViewHolder{
        TextView titleTv;
        TextView priceTv;
        TextView storehouseTv;
        TextView countTv;
        TextView countViewTv;
        TextView modifyCountLabelTv;
        CountView countWidget;
        View bottomLine;
    }
}
