/*
 * Parses the product-list reply into products and into the shared SyOrderCart singleton. On code
 * "1" it rebuilds products and refills the cart's promotion units from the first product that has
 * stock units. It also replaces the cart's goods, gift, discount and product-type lists and
 * several single-value cart fields from the matching keys. Because the cart is written during
 * parsing, a failure midway leaves the cart partly updated even though accepts returns false. A
 * reply without code, or with a null code, returns false; any other code only stores message.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.model.TreeNode;
import com.wellavan.lightapp.syorder.SyOrderCart;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.net.OrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1013
 */
public class ProdInfosResponse extends OrderResponse {

    public String code, message;
    /**
     * hasMore and isLastPage are set by createResponse from the request's flags, not from the
     * reply.
     */
    public boolean hasMore;
    public boolean isLastPage;

    public List<OrderLine> products = new ArrayList<OrderLine>();

    public ProdInfosResponse() {
        super(102);
    }

    @Override
    public boolean accepts(String json) {
        boolean flag = true;
        try {
            JSONObject response = new JSONObject(json);
            // isNull is true both when the key is missing and when it holds JSON null, so
            // {"code":null} is rejected like a body with no code.
            if (!response.isNull("code")) {
                this.code = response.getString("code");

                if ("1".equalsIgnoreCase(code)) {
                    // Both lists are cleared before parsing, so products holds only this reply's
                    // items, and the promotion units are emptied even when prods is absent.
                    products.clear();
                    SyOrderCart.getInstance().promotionList.clear();
                    if (!response.isNull("prods")) {
                        JSONArray array = response.getJSONArray("prods");
                        if (array != null) {// 获取全部商品信息
                            // isPromo stops collection after the first product that contributes
                            // units. If product 1 has no stock units and product 2 has three,
                            // promotionList gets copies of product 2's three units, and the units
                            // of later products are skipped.
                            boolean isPromo = false;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                OrderLine line = new OrderLine();
                                line.parse(object);
                                products.add(line);
                                if (!isPromo) {
                                    for (int j = 0; j < line.stockUnits.size(); j++) {
                                        SelectableItem item = (SelectableItem) line.stockUnits
                                                .get(j);
                                        // Each unit is copied into a new SelectableItem built from
                                        // its name and label, so the cart holds its own instances
                                        // rather than the ones inside the product line.
                                        SelectableItem item2 = new SelectableItem(
                                                item.name, item.label);
                                        SyOrderCart.getInstance().promotionList
                                                .add(item2);
                                    }
                                    if (SyOrderCart.getInstance().promotionList
                                            .size() > 0) {
                                        isPromo = true;
                                    }
                                }
                            }
                        }
                    }

                    if (!response.isNull("zycbf")) {
                        JSONArray array = response.getJSONArray("zycbf");
                        // The cart list is cleared only when the array is non-empty, so an empty
                        // zycbf array keeps the previous goods entries; the pkBusitype, payType
                        // and spType blocks below follow the same rule.
                        if (array.length() > 0) {
                            SyOrderCart.getInstance().goodsList.clear();
                        }
                        // Each entry must have id and name; a missing key throws and the whole
                        // reply is rejected after earlier entries were already added.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            SelectableItem item = new SelectableItem(
                                    object.getString("id"), object
                                    .getString("name"));
                            SyOrderCart.getInstance().goodsList.add(item);
                        }
                    }

                    if (!response.isNull("pkBusitype")) {
                        JSONArray array = response.getJSONArray("pkBusitype");
                        if (array.length() > 0) {
                            SyOrderCart.getInstance().giftList.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            SelectableItem item = new SelectableItem(
                                    object.getString("id"),
                                    object.getString("name"));
                            SyOrderCart.getInstance().giftList.add(item);
                        }
                    }

                    if (!response.isNull("payType")) {
                        JSONArray array = response.getJSONArray("payType");
                        if (array.length() > 0) {
                            SyOrderCart.getInstance().discountList.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            SelectableItem item = new SelectableItem(object
                                    .getString("id"), object.getString("name"));
                            SyOrderCart.getInstance().discountList.add(item);
                        }
                    }
                    // 获取商品类型树型 以list形式返回数据
                    if (!response.isNull("spType")) {
                        JSONArray array = response.getJSONArray("spType");
                        if (array.length() > 0) {
                            SyOrderCart.getInstance().productList.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            TreeNode node = new TreeNode();
                            node.id = object.getString("id");
                            node.name = object.getString("parent_id");
                            node.code = object.getString("name");
                            SyOrderCart.getInstance().productList.add(node);
                        }
                    }
                    // isOpenBill
                    if (!response.isNull("isOpenBill")) {
                        // These single-value keys are applied only when present and non-null, so a
                        // reply without them leaves the cart's earlier values in place.
                        SyOrderCart.getInstance().defaultInvoice = response
                                .getBoolean("isOpenBill");
                    }
                    if (!response.isNull("openBillCmId")) {
                        SyOrderCart.getInstance().orderStatus = response
                                .getString("openBillCmId");
                    }
                    if (!response.isNull("openBillCmSourceCode")) {
                        SyOrderCart.getInstance().orderNo = response
                                .getString("openBillCmSourceCode");
                    }
                    if (!response.isNull("openBillCmName")) {
                        SyOrderCart.getInstance().remark = response
                                .getString("openBillCmName");
                    }
                    if (!response.isNull("isPs")) {
                        // Only the exact value "是" counts as true; any other value sets
                        // defaultDelivery to false.
                        SyOrderCart.getInstance().defaultDelivery = "是"
                                .equals(response.getString("isPs"));
                    }
                } else {
                    // message is read only for a code other than "1".
                    if (!response.isNull("message")) {
                        this.message = response.getString("message");
                    }
                }
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
}
