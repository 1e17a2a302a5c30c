/*
 * Binds a list of order lines to editable cart rows and checks them before they are submitted.
 * getView inflates each row once and attaches per-row listeners that read the current line from
 * the delete button's tag. On every call it rebinds the line's labels, image, unit choices, price
 * field and discount state. Quantity edits change the shared OrderLine objects directly. validate
 * reports the first failing line, and two callback interfaces, set by the owner, report deletions
 * and data changes.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.util.ProductTextFormatter;
import com.wellavan.lightapp.syorder.view.SySpinnerView;
import com.wellavan.lightapp.view.EditTextHasClear;

import java.util.List;

public class ProductCartAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, so removals or edits the owner makes to it show up once the
     * list view is refreshed.
     */
    private List<OrderLine> items;
    /**
     * These are package-private so the row listeners can reach them. Either may be null, and the
     * shown callers check before using them.
     */
    ItemDeleteListener deleteListener;
    DataChangedListener dataChangedListener;

    public ProductCartAdapter(Context context, List<OrderLine> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * This strict check rejects a zero quantity in addition to every other failure.
     */
    public ListState validateAll() {
       return validate(false);
    }

    /**
     * Walks the lines in order and stops at the first failure, so state.text holds a single
     * message. The checks run in this order: price above 0, unit set, source code set, quantity
     * not negative, quantity not zero unless newQuantity is true, orderPrice not negative.
     * Example: a line with price 0 and no unit reports only the price message.
     */
    public ListState validate(boolean newQuantity) {
        // state.checked is only ever set to false here; its starting value comes from ListState.
        ListState state = new ListState();
        for (int i = 0; i < items.size(); i++) {
            OrderLine product = items.get(i);
            if(product.price<=0){
                state.checked=false;
                state.text=product.getName()+"的价格未维护，请联系管理员！";
                break;
            }else if(StringUtils.isEmpty(product.unit)){
                state.checked=false;
                state.text=product.getName()+"的计价单位未选择！";
                break;
            }
            else if(StringUtils.isEmpty(product.productSourceCode)){
                state.checked=false;
                state.text= product.getName()+"未同步到示例云商品库中！";
                break;
            }else if(product.orderCount < 0){
                state.checked=false;
                state.text=product.getName()+"的数量不能小于0"+product.unit+"，请核对数据！";
                break;
            }else if(product.orderCount==0 && !newQuantity){
                state.checked=false;
                state.text=product.getName()+"的数量不能等于0"+product.unit+"，请核对数据！";
                break;
            }else if(product.orderPrice < 0){
                state.checked=false;
                state.text=product.getName()+"的价格最小不能小于0，请核对数据！";
                break;
            }

        }
        // When no check fails, including for an empty list, the text stays empty and the state is
        // marked not visible.
        if(TextUtils.isEmpty(state.text)){
            state.visible=false;
        }
        return state;
    }

    /**
     * Like List.get, this throws IndexOutOfBoundsException for an index outside the list.
     */
    public OrderLine getProduct(int index) {
        return this.items.get(index);
    }


    public void setDataChangedListener(DataChangedListener listener){
        this.dataChangedListener = listener;
    }

    public void setDeleteListener(ItemDeleteListener listener){
        this.deleteListener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a line is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means a new row: every child view is looked up once, and listeners
        // bound to this holder are attached. Recycled rows reuse the holder and its listeners
        // rather than adding more. Adding listeners again would stack duplicate text watchers, so
        // each edit would run them all.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.sy_product_cart_listview_item_new, null);
            holder.title = (TextView) convertView.findViewById(R.id.product_cart_title_tv);
            holder.price = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.code = (TextView) convertView.findViewById(R.id.tvCode);
            holder.spec = (TextView) convertView.findViewById(R.id.tvSpec);
            holder.store = (TextView) convertView.findViewById(R.id.tvStore);
            holder.discount = (TextView) convertView.findViewById(R.id.tvZK);
            holder.totalAmount = (TextView) convertView.findViewById(R.id.tvZJE);
            holder.minus = (TextView) convertView.findViewById(R.id.tvMinus);
            holder.plus = (TextView) convertView.findViewById(R.id.tvPlus);

            holder.image = (ImageView) convertView.findViewById(R.id.iv);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDelete);
            holder.discountLayout = (LinearLayout) convertView.findViewById(R.id.llZK);
            //计价单位选择
            holder.unitSpinner = (SySpinnerView) convertView.findViewById(R.id.spvUnit);
            holder.countEdit = (EditText) convertView.findViewById(R.id.etCount);
            holder.priceEdit=(EditTextHasClear) convertView.findViewById(R.id.etPrice);
            holder.discountEdit=(EditText) convertView.findViewById(R.id.etZK);
            holder.unitSpinner.setContentSize(context.getResources().getDimension(R.dimen.order_cart_item_content_size_code));

            //删除订单明细项
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder));

            //数量指减
            holder.minus.setOnClickListener(new MinusClickListener(this, holder));

            //数量指加
            holder.plus.setOnClickListener(new PlusClickListener(this, holder));

            //修改下单数量
            holder.countEdit.addTextChangedListener(new CountTextWatcher(this, holder));

            //修改成交金额
            holder.priceEdit.addTextChangedListener(new PriceTextWatcher(this, holder));

            //修改折扣金额
            holder.discountEdit.addTextChangedListener(new DiscountTextWatcher(this, 0.0, 999999.0,holder.discountEdit,"折扣金额不能小于0","折扣金额不能大于该商品总金额", holder));

            //折扣按钮
            holder.discount.setOnClickListener(new ToggleEditClickListener(this, holder));

            //计价单位
            holder.unitSpinner.setOnChangeListener(new SpinnerSelectListener(this, holder));

            // Keeping the holder on the row lets later calls skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderLine product = items.get(position);

        // The tag must be set before any setText below. Those calls fire this row's text watchers,
        // which read the line from the tag, so setting it later would let a recycled row's
        // watchers update the previous line.
        holder.deleteButton.setTag(product);

        holder.title.setText(ProductTextFormatter.buildProductLabel(context, product, false));

        holder.code.setText("编码：" + product.code);
        holder.spec.setText("规格：" + product.spec);
        // The stock label uses the default unit name, or the measure unit name when defaultUnitId
        // is empty.
        String unitId = product.defaultUnitId;
        String unitName = product.defaultUnitName;
        if(StringUtils.isEmpty(unitId)){
            unitId = product.measureUnitId;
            unitName = product.measureUnitName;
        }

        holder.store.setText("库存：" + ProductPriceHelper.formatNumber(product.storeCount+"", 8, true)+unitName);

        //显示第一张图片
        String[] imagePath = (product.productPic == null ? "" : product.productPic).split(",");
        if(imagePath.length>0 && !StringUtils.isEmpty(imagePath[0])){
            //转换图片地址
            String path = imagePath[0];
            // The thumbnail path inserts "_small" before the last dot, so "a/b.jpg" becomes
            // "a/b_small.jpg". When there is no dot, the suffix is appended at the end.
            int dot = path.lastIndexOf('.');
            if (dot < 0) dot = path.length();
            StringBuffer bu = new StringBuffer(path);
            bu.insert(dot,"_small");
            String url = LoginConfig.getInstance().resolveUrl(context, bu.toString());//加载相对路径图片
            ImageLoader.getInstance(context)
                    .loadImageOrFile(url).into(holder.image);
        }else{
            // Clearing the drawable keeps a recycled row from showing the previous line's picture.
            holder.image.setImageDrawable(null);
        }

        //设置计价单位
        holder.unitSpinner.setValueItems(product.unitList);
        //点击列表选择的计价单位
        if(!StringUtils.isEmpty(product.orderUnitSourceCode)){
            holder.unitSpinner.setSelectedItem(new SelectableItem(product.orderUnitSourceCode, product.unit));
            holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice+"",2, !holder.priceEdit.isEnabled()));
        }else if(StringUtils.isEmpty(product.defaultUnitId)){
            holder.unitSpinner.setSelectedItem(new SelectableItem(product.measureUnitId, product.measureUnitName));
        }else{
            holder.unitSpinner.setSelectedItem(new SelectableItem(product.defaultUnitId, product.defaultUnitName));
        }


        // The cases are checked in this order. When baseQuantity is below price, the discount and
        // the price field are both locked. When it is above price, only discounts are allowed.
        // Otherwise orderPrice decides: above baseQuantity, only the price can be edited; equal to
        // it, both are enabled with the discount cleared; below it, both are enabled and any
        // stored discount is shown.
        if(product.baseQuantity<product.price){
            holder.discount.setEnabled(false);
            holder.discount.setTextColor(Color.parseColor("#ededed"));
            holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
            holder.discountLayout.setVisibility(View.GONE);
            holder.discountEdit.setText("");
            // The price field is disabled before its text is formatted, because the format call
            // reads isEnabled.
            holder.priceEdit.setEnabled(false);
            holder.priceEdit.setBackgroundColor(0);//透明背景
            holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice+"",2, !holder.priceEdit.isEnabled()));
        }else if(product.baseQuantity > product.price){
            // Only this branch sets the total label itself. For the others, the count watcher
            // fired at the end of getView fills it in.
            holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(product.actualAmount+"",2, true));
            holder.discount.setEnabled(true);
            holder.discountEdit.setText(product.discountAmount);
            // A stored discount keeps the discount panel open and the button highlighted; an empty
            // one collapses the panel.
            if(StringUtils.isEmpty(product.discountAmount)  ){
                holder.discount.setTextColor(Color.parseColor("#101010"));
                holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
                holder.discountLayout.setVisibility(View.GONE);
            }else{
                holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_ff9008_radius_4dp);
                holder.discount.setTextColor(Color.parseColor("#ffffff"));
                holder.discountLayout.setVisibility(View.VISIBLE);
            }

            holder.priceEdit.setEnabled(false);
            holder.priceEdit.setBackgroundColor(0);//透明背景
            holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice+"",2, !holder.priceEdit.isEnabled()));
        }else if(product.orderPrice > product.baseQuantity){
            holder.discount.setEnabled(false);
            holder.discount.setTextColor(Color.parseColor("#ededed"));
            holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
            holder.discountLayout.setVisibility(View.GONE);
            holder.discountEdit.setText("");
            //成交金额可编辑
            holder.priceEdit.setEnabled(true);
            holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice+"",2, !holder.priceEdit.isEnabled()));
            holder.priceEdit.setBackgroundResource(R.drawable.order_cart_et_bg);
        }else if(product.orderPrice == product.baseQuantity){
            holder.discount.setEnabled(true);
            holder.discount.setTextColor(Color.parseColor("#101010"));
            holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
            holder.discountLayout.setVisibility(View.GONE);
            holder.discountEdit.setText("");
            //成交金额可编辑
            holder.priceEdit.setEnabled(true);
            holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice+"",2, !holder.priceEdit.isEnabled()));
            holder.priceEdit.setBackgroundResource(R.drawable.order_cart_et_bg);
        }else{
            holder.discount.setEnabled(true);
            holder.discountEdit.setText(product.discountAmount);
            if(StringUtils.isEmpty(product.discountAmount) ){
                holder.discount.setTextColor(Color.parseColor("#101010"));
                holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
                holder.discountLayout.setVisibility(View.GONE);
            }else{
                holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_ff9008_radius_4dp);
                holder.discount.setTextColor(Color.parseColor("#ffffff"));
                holder.discountLayout.setVisibility(View.VISIBLE);
            }

            holder.priceEdit.setEnabled(true);
            holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice+"",2, !holder.priceEdit.isEnabled()));
            holder.priceEdit.setBackgroundResource(R.drawable.order_cart_et_bg);
        }

        // Setting the count last fires the count watcher with the tag already pointing at this
        // line. That recomputes and shows this line's totals, so every bind also notifies the
        // data-changed listener.
        holder.countEdit.setText(product.orderCount+"");


        return convertView;
    }

    /**
     * Caches one row's child views. The row listeners hold a reference to it, and its deleteButton
     * tag carries the row's current line.
     */
    static class ViewHolder {
        TextView title;
        TextView price;
        TextView code;
        TextView spec;
        TextView store;
        TextView discount;
        TextView totalAmount;
        TextView minus;//数量减
        TextView plus;//数量加
        ImageView image;
        ImageView deleteButton;
        SySpinnerView unitSpinner;
        EditTextHasClear priceEdit;//成交金额输入
        EditText countEdit;//数量输入
        EditText discountEdit;//折扣金额输入
        LinearLayout discountLayout;
    }
    
    //数量变化监听
    public interface DataChangedListener {
        /**
         * The count watcher calls this after it recomputes a line's amounts, which includes each
         * time a row is bound.
         */
        abstract void onDataChanged();
    }
    
    //删除listener
    public interface ItemDeleteListener {
        /**
         * Receives the line whose delete button was tapped; removing it from the list is left to
         * the implementer.
         */
        abstract void onDelete(OrderLine product);
    }

}
