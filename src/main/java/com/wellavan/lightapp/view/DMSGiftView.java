/*
 * Shows one gift line of a DMS order. From a list of CartItem gifts it picks one, looks up its
 * Product offline, and shows a tagged name plus a count of the form "x " followed by the formatted
 * quantity and the unit. setItems replaces the list, shows the arrow and enables the row only when
 * there is more than one gift, chooses the first gift not flagged unselected, and refreshes.
 * update handles a "has_data" EventCenter message naming one of these gifts: it flags every other
 * gift unselected, saves the list through JxcCacheManager and refreshes. Every refresh ends by
 * calling the DataChangeListener if one is set.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * DMS订单赠品控件
 *
 */
public class DMSGiftView extends LinearLayout implements Observer {
    private TextView titleText;
    private TextView countText;
    private ImageView arrowImage;
    private View dividerLine;
    /**
     * Owned by this view: setItems copies entries into it rather than keeping the caller's list.
     */
    List<CartItem> gifts = new ArrayList<CartItem>();
    /**
     * Either one of the entries in gifts or null; refresh draws from it.
     */
    CartItem selectedGift;
    
    public interface DataChangeListener {
        void onDataChanged();
    }

    /** 数据变化回调（checkData） */
    public interface OnDataChangeListener extends DataChangeListener {
        /**
         * Lets a caller implement only checkData, which this default calls.
         */
        @Override
        default void onDataChanged() {
            checkData();
        }

        void checkData();
    }
    
    private DataChangeListener dataChangeListener;

    public DMSGiftView(Context context) {
        super(context);
        init();
    }

    public DMSGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DMSGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With this as root the layout is attached to this view and the call returns this view, so
        // the click listener covers the whole row.
        View view = View.inflate(getContext(), R.layout.dms_order_gift_item, this);
        titleText = (TextView) view.findViewById(R.id.giftTitle);
        countText = (TextView) view.findViewById(R.id.giftCount);
        arrowImage = (ImageView) view.findViewById(R.id.ivArrow);
        dividerLine = view.findViewById(R.id.line);
        
        view.setOnClickListener(new DMSGiftClickListener(this));
    }

    private void refresh() {
        // Both texts are blanked when there is no selected gift or its product is missing offline.
        if (selectedGift != null) {
            Product product = OfflineProductStore.getInstance(getContext()).getProductById(
                    selectedGift.getProductId());
            if (product != null) {
                SpannableStringBuilder prodName = new SpannableStringBuilder();
                prodName.append(ProductPriceHelper.buildProductLabelWithTags(getContext(), product,
                        false, true));
                // The tag image is appended after the product label built by ProductPriceHelper.
                prodName = TextSpanUtil.appendTagSpan(getContext(), prodName,
                        R.drawable.icon_cu);
                titleText.setText(prodName);
                // The unit is appended straight after the formatted quantity, with no space in
                // between.
                countText.setText("x "
                        + ProductPriceHelper.formatQuantityValue(selectedGift.getQuantity(), true)
                        + selectedGift.getUnit());
            } else {
                titleText.setText("");
                countText.setText("");
            }
        } else {
            titleText.setText("");
            countText.setText("");
        }
        
        // Runs on every refresh, including when the texts were just blanked.
        if(dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * 设置变更监听器
     * @param listener
     */
    public void setDataChangeListener(DataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    /**
     * 设置赠品列表数据
     * @param items
     */
    public void setItems(List<CartItem> items) {
        // A null argument just empties the list.
        gifts.clear();
        if (items != null) {
            gifts.addAll(items);
        }
        
        // With one gift or none there is nothing to choose, so the arrow is hidden and the row
        // disabled; two or more gifts enable it.
        if (gifts.size() > 1) {
            arrowImage.setVisibility(View.VISIBLE);
            setEnabled(true);
            
        } else {
            arrowImage.setVisibility(View.GONE);
            setEnabled(false);
        }

        // The first gift not marked unselected becomes the selection. If all are marked, or the
        // list is empty, there is no selection.
        selectedGift = null;
        for(CartItem item:gifts){
        	 // StringUtils.toBoolean falls back to false, so a gift whose flag cannot be read
        	 // counts as selected. For flags true, false, false, the second gift is chosen.
        	 if(!StringUtils.toBoolean(item.getUnselected(), false)){
        		 selectedGift = item;
        		 break;
        	 }
        }
        refresh();
        
    }
    
    /**
     * set the isLineShow of the item, if true, the bottomline of the view will be shown, otherwise gone
     */
    public void setLineStatus(boolean isLineShow){
    	dividerLine.setVisibility(isLineShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        if(arg instanceof EventCenter.EventMessage) {
            EventCenter.EventMessage event = (EventCenter.EventMessage)arg;
            // Accepts the message when it lists no target classes or lists this class. The check
            // uses getClass, so a subclass must be listed under its own class.
            if("has_data".equals(event.name) && (event.targetClasses.size() == 0 || event.targetClasses.contains(getClass()))) {
            	CartItem item = (CartItem)event.data;
            	// Gifts from another list are ignored, so other views' items do not change this
            	// selection.
            	boolean ownGift = false;
            	for(CartItem data :gifts){
            		// Ids are compared by their string form, so, for example, 42 matches 42
            		// whatever number type getId returns.
            		if(("" + data.getId()).equals("" + item.getId()))
            			ownGift = true;
            	}
            	if(!ownGift)
            		return;
            	// Exactly the gift with the matching id is left selected, and every other gift is
            	// flagged unselected.
            	for(CartItem data :gifts){
            		if(("" + data.getId()).equals("" + item.getId()))
            			data.setUnselected(false);
            		else
            			data.setUnselected(true);
            	}
            	// Saved before refresh, so the cache already reflects the new choice when the
            	// data-change listener runs.
            	JxcCacheManager.getInstance(getContext()).savePdCaches(gifts); 
            	selectedGift = item;
            	refresh();
            	
            }
        }
    }

}
