/*
 * Renders each row of the JinXiaoQi product selection list: an optional thumbnail, the name label,
 * a spec line, the unit price and, when the product already has a plain cart entry, a checked cart
 * icon with its count. bindView stores the product as the checkbox tag. The cart-area and image
 * listeners read it back on click to open the detail or full-view screen. The selection lives in
 * the inherited selectedItems list, and every refresh first reports that list's size to the
 * selection listener.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.store.helper.StoreCountHelper;

import java.util.List;

public class JinXiaoQiProductAdapter extends BaseProductSelectAdapter{


	public JinXiaoQiProductAdapter(Context context,List<Product> products) {
		super(context,products);
	}
	
	 
    @Override
    public int getLayoutId() {
    	return R.layout.select_pd_item_store_jinxiaoqi;
    }

	@Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
    	// position indexes directly into products, the same list getCount measures, so the two
    	// stay in step.
    	Product p=products.get(position);
    	ImageView ivCart=(ImageView) viewHolder.findView(convertView, R.id.ivCart);
    	RelativeLayout rlCart=(RelativeLayout) viewHolder.findView(convertView, R.id.rlCart);
        ImageView ivProductImage = (ImageView)viewHolder.findView(convertView, R.id.ivProductImage);
        TextView tvProductCode = (TextView)viewHolder.findView(convertView, R.id.tvProductCode);
        TextView tvProductName = (TextView)viewHolder.findView(convertView, R.id.tvProductName);
        View rlProductImage = viewHolder.findView(convertView, R.id.rlProductImage);
        TextView priceLabel=(TextView) viewHolder.findView(convertView, R.id.tvPrice);
        TextView tv_store_count=(TextView) viewHolder.findView(convertView, R.id.tvStoreCount);
        
        CheckBox checkBox = (CheckBox) viewHolder.findView(convertView, R.id.checkBox);
        // Tagging the checkbox lets the listeners created below fetch the product at click time
        // instead of holding a product from an earlier bind.
        checkBox.setTag(p);
        
        // New listener objects are attached on every bind, replacing those left from the view's
        // previous position.
        rlCart.setOnClickListener(new JinXiaoQiDetailClickListener(this,checkBox));
        ivProductImage.setOnClickListener(new FullViewOpenClickListener(this,checkBox));
        
        if(this.showImage) {
	        rlProductImage.setVisibility(View.VISIBLE);
	        // A null or empty URL list shows the built-in no-picture drawable.
	        if(p.getPicUrls() == null || "".equals(p.getPicUrls())) {
	        	ivProductImage.setImageResource(R.drawable.order_product_no_pic);
	        }
	        else {
	        	// Only the first comma-separated URL is used. The length check covers input made
	        	// only of commas; for example, "," splits to an empty array, and then nothing is
	        	// loaded.
	        	String[] pics = p.getPicUrls().split(",");
	        	if (pics.length>0) {
	        		String picUrl = pics[0];
	        		// The thumbnail name is built by inserting "_small" before the extension, e.g.
	        		// "a/b.jpg" becomes "a/b_small.jpg". A URL with no dot keeps the full
	        		// picture.
	        		int last = picUrl.lastIndexOf('.');
	        		StringBuffer strBuff = new StringBuffer(picUrl);
	        		if (last >= 0) {
	        			strBuff.insert(last, "_small");
	        		}
	        		// The thumbnail path is resolved through LoginConfig before ImageLoader loads
	        		// it into the view.
	        		String path = LoginConfig.getInstance().resolveUrl(getContext(),strBuff.toString());
	        		ImageLoader.getInstance(getContext()).loadImageOrFile(path).into(ivProductImage);
	        	}
	        }
        }
        else {
        	rlProductImage.setVisibility(View.GONE);
        }

        tvProductName.setText(ProductPriceHelper.buildProductNameLabel(getContext(),p,true,true));
        String code = p.nameSpec;
        // The spec line is hidden when nameSpec is empty, so rows without a spec show no blank
        // line.
        if (StringUtils.isEmpty(code)) {
        	tvProductCode.setVisibility(View.GONE);
        } else {
        	tvProductCode.setVisibility(View.VISIBLE);
        	tvProductCode.setText(code);
        }

        // The label joins the localized price word, a full-width colon, the currency symbol and
        // the price formatted to the helper's decimal limit. It then adds "/unit" only when a unit
        // is set; for example, a unit of box ends the label with "/box".
        priceLabel.setText(getContext().getString(R.string.price)+"："+getContext().getString(R.string.currency_symbol)+ProductPriceHelper.formatNumberFixed(""+StringUtils.formatDouble(p.getPrice(),0d),ProductPriceHelper.getPriceDecimalMaxLength(),true)+(StringUtils.isEmpty(p.getUnit()) ? "":"/"+p.getUnit()));	
        // Only plain entries count here, since getCache searches with modify false, so a product
        // that has only modified entries shows as unchecked.
        CartItem item=getCache(p.getPdId());
        if(item==null){
        	tv_store_count.setVisibility(View.GONE);
        	ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
        }else{
        	tv_store_count.setVisibility(View.VISIBLE);
        	ivCart.setImageResource(R.drawable.daily_checkbox_checked);
        	tv_store_count.setText(StoreCountHelper.getInstance().buildCountText(item.counts));
        }
        
        return convertView;
	}

	public Product getProduct(int position) {
		return products.get(position);
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change when the list order changes.
		return position;
	}
	

    @Override
    public boolean isCountCanZero() {
    	// Always false here, whatever value applyConfig stored in countCanZero.
    	return false;
    }
    
    @Override
    public Class<?> getDetailActivity() {
    	return ProductDetailFullViewActivity.class;
    }
    
    @Override
    public void notifyDataSetChanged() {
    	// The listener is told the current selection count before the list redraws; for example,
    	// after a second item is added it receives 2.
    	if (selectionListener!=null) {
    		selectionListener.onIndexChanged(getSelectedItems().size());
    	}
    	super.notifyDataSetChanged();
    }

}
