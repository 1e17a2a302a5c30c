/*
 * Opens the adapter's detail activity for a promotion-group row, whose checkbox tag is a
 * ProductValidity rather than a Product. It reuses the adapter's cached CartItem for that id, or
 * builds a selected one whose amount is the group's quantity and whose unit is the group string.
 * It passes that item with the adapter's flags and current selection and starts the activity for
 * request code 1002.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.io.Serializable;

class OrderCuXiaoZuEditClickListener implements View.OnClickListener {
    final OrderSelectProductAdapter adapter;
    final CheckBox checkBox;

    OrderCuXiaoZuEditClickListener(OrderSelectProductAdapter selectproductadapter2, CheckBox checkbox) {
        adapter = selectproductadapter2;
        checkBox = checkbox;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when no detail activity is set or when it is the full product view
        // screen.
        if (adapter.getDetailActivity() != null && adapter.getDetailActivity() != ProductDetailFullViewActivity.class) {
            // The class names are compared exactly, so subclasses send no analytics event.
            if (adapter.getClass().getSimpleName().equals(OrderSelectProductAdapter.class.getSimpleName())) {
                MobclickAgent.onEvent(adapter.getContext(), "order_select_pd_view");
            }
            CartItem cartitem = adapter.getCache(((ProductValidity) checkBox.getTag()).getId());
            if (cartitem == null) {
                cartitem = new CartItem();
                cartitem.setProductId(((ProductValidity) checkBox.getTag()).getId());
                cartitem.setAmount(((ProductValidity) checkBox.getTag()).getQuantity());
                cartitem.setSelected(Boolean.valueOf(true));
                cartitem.setUnitName(adapter.getContext().getString(R.string.unit_zu));
                // The unit id is also the localized group string, so the stored id follows the
                // device language.
                cartitem.setUnitId(adapter.getContext().getString(R.string.unit_zu));
            }
            // The launch at the end casts the adapter's context to Activity, so the result for
            // code 1002 comes back there. That context must be an Activity.
            Intent intent = new Intent(adapter.getContext(), adapter.getDetailActivity());
            // The flag is added only when it is true, so otherwise the receiving screen finds no
            // extra at all rather than false.
            if (adapter.promoMode) {
                intent.putExtra("isHideCuXiaoZu", adapter.promoMode);
            }
            intent.putExtra("priceName", adapter.getPriceName());
            intent.putExtra("pdCache", cartitem);
            intent.putExtra("pdId", cartitem.getProductId());
            intent.putExtra("isRelInventory", adapter.isOrderEnabled());
            intent.putExtra("isShowHistory", adapter.isCheckable());
            intent.putExtra("isProductCountCanZero", adapter.isReadOnly());
            intent.putExtra("isProductCountCanLessThanZero", adapter.isZeroCountAllowed());
            intent.putExtra("isCanModifyPrice", adapter.isCountCanZero());
            intent.putExtra("isProductModifyPriceCanZero", adapter.isMultiSelect());
            intent.putExtra("titleName", adapter.getOrderLabel());
            // The cast requires the selection list to be a Serializable list type, or building the
            // intent throws.
            intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
            intent.putExtra("isJT", adapter.jt);
            intent.putExtra("cmId", adapter.cmId);
            intent.putExtra("isModify", false);
            ((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
        }
    }
}
